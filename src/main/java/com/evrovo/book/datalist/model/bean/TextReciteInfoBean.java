/*
 * Holds one text-recitation item together with an optional result and a list of detail rows, and
 * lets the whole tree cross Android component or process boundaries as a Parcel. The outer bean
 * writes its scalar fields first, then the nested ReciteResultBean through writeParcelable, then
 * the ReciteDetailBean list through writeTypedList. The Parcel constructor, called by CREATOR, and
 * readFromParcel read them back in exactly that order. Both mp3File setters pass their input
 * through Common.getOssUrl, while the Parcel read paths assign the stored string as it is, so a
 * round trip keeps the already converted value.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

import java.util.List;

/**
 * All state is plain mutable data, and the accessors do no validation, so any String field and the
 * detail list may be null.
 */
public class TextReciteInfoBean implements Parcelable {

    private String id;
    private String moduleConfigId; //模块ID
    private String moduleUnitConfigId;  //单元ID

    private int sort;
    private int audioTimes;
    private String title;
    private String type;


    private String mp3File;
    /**
     * May be null: writeParcelable records a null marker for it, and readParcelable then returns
     * null.
     */
    private ReciteResultBean textReciteResultVO;
    /**
     * Detail rows keep their order across a Parcel through writeTypedList and
     * createTypedArrayList, and a null list comes back as null, not as an empty list.
     */
    private List<ReciteDetailBean> textReciteDetailApiVOList;

    /**
     * Leaves every field at its default (null or 0), for code that fills the bean through setters.
     */
    public TextReciteInfoBean() {
    }

    /**
     * Stores the result of Common.getOssUrl rather than the raw argument, so getMp3File returns
     * the converted form; the Parcel readers skip this call because the value they read was
     * written after conversion.
     */
    public void setMp3File(String mp3File) {
        this.mp3File = Common.getOssUrl(mp3File);
    }

    /**
     * This field order is the wire format: the Parcel constructor and readFromParcel must read the
     * same types in the same sequence, or every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.moduleConfigId);
        dest.writeString(this.moduleUnitConfigId);
        dest.writeInt(this.sort);
        dest.writeInt(this.audioTimes);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.mp3File);
        // flags is passed on so the nested bean is written in the same context as its parent.
        dest.writeParcelable(this.textReciteResultVO, flags);
        dest.writeTypedList(this.textReciteDetailApiVOList);
    }

    /**
     * Refills an existing instance by repeating the constructor's read sequence, so any layout
     * change must be made here, in the constructor and in writeToParcel together.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.moduleConfigId = source.readString();
        this.moduleUnitConfigId = source.readString();
        this.sort = source.readInt();
        this.audioTimes = source.readInt();
        this.title = source.readString();
        this.type = source.readString();
        this.mp3File = source.readString();
        // The class loader of ReciteResultBean lets readParcelable find that class's CREATOR.
        this.textReciteResultVO = source.readParcelable(ReciteResultBean.class.getClassLoader());
        // Builds a fresh ArrayList through ReciteDetailBean.CREATOR and replaces any list held
        // before.
        this.textReciteDetailApiVOList = source.createTypedArrayList(ReciteDetailBean.CREATOR);
    }

    /**
     * Called by CREATOR.createFromParcel; it reads the fields in writeToParcel order.
     */
    protected TextReciteInfoBean(Parcel in) {
        this.id = in.readString();
        this.moduleConfigId = in.readString();
        this.moduleUnitConfigId = in.readString();
        this.sort = in.readInt();
        this.audioTimes = in.readInt();
        this.title = in.readString();
        this.type = in.readString();
        this.mp3File = in.readString();
        this.textReciteResultVO = in.readParcelable(ReciteResultBean.class.getClassLoader());
        this.textReciteDetailApiVOList = in.createTypedArrayList(ReciteDetailBean.CREATOR);
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it has to stay
     * public, static, final and keep that name.
     */
    public static final Parcelable.Creator<TextReciteInfoBean> CREATOR = new Parcelable.Creator<TextReciteInfoBean>() {
        @Override
        public TextReciteInfoBean createFromParcel(Parcel source) {
            return new TextReciteInfoBean(source);
        }

        @Override
        public TextReciteInfoBean[] newArray(int size) {
            return new TextReciteInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Result of a recitation: four integer scores, a recite count, an audio file and two dates
     * kept as unparsed strings, all written as ten interleaved String and int slots.
     */
    public static class ReciteResultBean implements Parcelable {
        private String textReciteId;
        private String userId;
        private int reciteNum;

        private String mp3File;
        private int coherentScore;
        private int completeScore;
        private int accuracyScore;
        private int avgScore;
        private String createDate;
        private String updateDate;

        public ReciteResultBean() {
        }

        /**
         * Applies the same conversion as the outer setMp3File; this setter and the two Parcel
         * readers are the only places the shown code assigns this field.
         */
        public void setMp3File(String mp3File) {
            this.mp3File = Common.getOssUrl(mp3File);
        }

        /**
         * Order is id, user id, recite count, audio, four scores, two dates; reading in any other
         * order would mix up the int and String slots.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.textReciteId);
            dest.writeString(this.userId);
            dest.writeInt(this.reciteNum);
            dest.writeString(this.mp3File);
            dest.writeInt(this.coherentScore);
            dest.writeInt(this.completeScore);
            dest.writeInt(this.accuracyScore);
            dest.writeInt(this.avgScore);
            dest.writeString(this.createDate);
            dest.writeString(this.updateDate);
        }

        public void readFromParcel(Parcel source) {
            this.textReciteId = source.readString();
            this.userId = source.readString();
            this.reciteNum = source.readInt();
            this.mp3File = source.readString();
            this.coherentScore = source.readInt();
            this.completeScore = source.readInt();
            this.accuracyScore = source.readInt();
            this.avgScore = source.readInt();
            this.createDate = source.readString();
            this.updateDate = source.readString();
        }

        protected ReciteResultBean(Parcel in) {
            this.textReciteId = in.readString();
            this.userId = in.readString();
            this.reciteNum = in.readInt();
            this.mp3File = in.readString();
            this.coherentScore = in.readInt();
            this.completeScore = in.readInt();
            this.accuracyScore = in.readInt();
            this.avgScore = in.readInt();
            this.createDate = in.readString();
            this.updateDate = in.readString();
        }

        public static final Parcelable.Creator<ReciteResultBean> CREATOR = new Parcelable.Creator<ReciteResultBean>() {
            @Override
            public ReciteResultBean createFromParcel(Parcel source) {
                return new ReciteResultBean(source);
            }

            @Override
            public ReciteResultBean[] newArray(int size) {
                return new ReciteResultBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getTextReciteId() {
            return textReciteId;
        }

        public void setTextReciteId(String textReciteId) {
            this.textReciteId = textReciteId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getReciteNum() {
            return reciteNum;
        }

        public void setReciteNum(int reciteNum) {
            this.reciteNum = reciteNum;
        }

        public String getMp3File() {
            return mp3File;
        }


        public int getCoherentScore() {
            return coherentScore;
        }

        public void setCoherentScore(int coherentScore) {
            this.coherentScore = coherentScore;
        }

        public int getCompleteScore() {
            return completeScore;
        }

        public void setCompleteScore(int completeScore) {
            this.completeScore = completeScore;
        }

        public int getAccuracyScore() {
            return accuracyScore;
        }

        public void setAccuracyScore(int accuracyScore) {
            this.accuracyScore = accuracyScore;
        }

        public int getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(int avgScore) {
            this.avgScore = avgScore;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }

    /**
     * One detail row; score is the only float field, so it is written with writeFloat and must be
     * read with readFloat in the same last slot.
     */
    public static class ReciteDetailBean implements Parcelable {

        private String id;
        private int sort;
        private String nickName;
        private String sex;
        private String content;
        private String translate;
        private int audioStartTimes;
        private int audioEndTimes;
        private float score;

        public ReciteDetailBean() {
        }

        /**
         * These nine slots are read by readFromParcel, by the Parcel constructor and, through
         * CREATOR, by the outer bean's createTypedArrayList.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeInt(this.sort);
            dest.writeString(this.nickName);
            dest.writeString(this.sex);
            dest.writeString(this.content);
            dest.writeString(this.translate);
            dest.writeInt(this.audioStartTimes);
            dest.writeInt(this.audioEndTimes);
            dest.writeFloat(this.score);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.sort = source.readInt();
            this.nickName = source.readString();
            this.sex = source.readString();
            this.content = source.readString();
            this.translate = source.readString();
            this.audioStartTimes = source.readInt();
            this.audioEndTimes = source.readInt();
            this.score = source.readFloat();
        }

        protected ReciteDetailBean(Parcel in) {
            this.id = in.readString();
            this.sort = in.readInt();
            this.nickName = in.readString();
            this.sex = in.readString();
            this.content = in.readString();
            this.translate = in.readString();
            this.audioStartTimes = in.readInt();
            this.audioEndTimes = in.readInt();
            this.score = in.readFloat();
        }

        /**
         * The outer bean passes this creator to createTypedArrayList to rebuild its detail list,
         * so renaming or removing it breaks that read.
         */
        public static final Parcelable.Creator<ReciteDetailBean> CREATOR = new Parcelable.Creator<ReciteDetailBean>() {
            @Override
            public ReciteDetailBean createFromParcel(Parcel source) {
                return new ReciteDetailBean(source);
            }

            @Override
            public ReciteDetailBean[] newArray(int size) {
                return new ReciteDetailBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTranslate() {
            return translate;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }

        public int getAudioStartTimes() {
            return audioStartTimes;
        }

        public void setAudioStartTimes(int audioStartTimes) {
            this.audioStartTimes = audioStartTimes;
        }

        public int getAudioEndTimes() {
            return audioEndTimes;
        }

        public void setAudioEndTimes(int audioEndTimes) {
            this.audioEndTimes = audioEndTimes;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }

    /**
     * audioTimes travels as an int in the fifth Parcel slot, after sort.
     */
    public int getAudioTimes() {
        return audioTimes;
    }


    public void setAudioTimes(int audioTimes) {
        this.audioTimes = audioTimes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleConfigId() {
        return moduleConfigId;
    }

    public void setModuleConfigId(String moduleConfigId) {
        this.moduleConfigId = moduleConfigId;
    }

    public String getModuleUnitConfigId() {
        return moduleUnitConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        this.moduleUnitConfigId = moduleUnitConfigId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the converted value from setMp3File, or the string restored from a Parcel.
     */
    public String getMp3File() {
        return mp3File;
    }

    /**
     * Stores the caller's reference without copying, so later changes to that object show through
     * this bean.
     */
    public void setTextReciteResultVO(ReciteResultBean textReciteResultVO) {
        this.textReciteResultVO = textReciteResultVO;
    }

    public ReciteResultBean getTextReciteResultVO() {
        return textReciteResultVO;
    }


    public List<ReciteDetailBean> getTextReciteDetailApiVOList() {
        return textReciteDetailApiVOList;
    }

    /**
     * Keeps the caller's list reference as well; a null list is allowed and is parcelled as null.
     */
    public void setTextReciteDetailApiVOList(List<ReciteDetailBean> textReciteDetailApiVOList) {
        this.textReciteDetailApiVOList = textReciteDetailApiVOList;
    }
}
