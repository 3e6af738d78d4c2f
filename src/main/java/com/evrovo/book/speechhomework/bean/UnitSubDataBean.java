/*
 * Holds one unit's speech-practice data as a Parcelable tree: an outer record with a name, tips, a
 * tip video URL, a type and a list of ListBean entries, where each entry can hold its own ListBean
 * list. Fields are filled through the setters, and fastjson also uses them when the model parses
 * responses into these beans. So the URL setters convert their input with Common.getOssUrl, and
 * the wait-time setter scales its input once on the way in. Parceling writes every field in a
 * fixed order, and the Parcel constructor and readFromParcel read them back in that order straight
 * into the fields, so converted values are not converted a second time.
 */
package com.evrovo.book.speechhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.database.bean.SpokenInfo;

import java.util.List;

public class UnitSubDataBean implements Parcelable{

    private String name;
    private String tips;
    /**
     * 教学提示演示视频url
     */
    private String tipUrl;
    private String type;
    private List<ListBean> list;

    /**
     * Stores the result of Common.getOssUrl, not the raw argument, so getTipUrl returns the
     * converted URL; the Parcel paths assign the field directly and skip this conversion.
     */
    public void setTipUrl(String tipUrl) {
        this.tipUrl = Common.getOssUrl(tipUrl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: it must match the read order in the Parcel
        // constructor and readFromParcel field by field, or every later field is read from the
        // wrong slot.
        dest.writeString(this.name);
        dest.writeString(this.tips);
        dest.writeString(this.tipUrl);
        dest.writeString(this.type);
        // A null list is written as a marker that createTypedArrayList turns back into null, so
        // both null and empty lists survive the round trip unchanged.
        dest.writeTypedList(this.list);
    }

    /**
     * Mirrors the Parcel constructor so an existing instance can be refilled; any field added to
     * writeToParcel has to be added here and in the constructor at the same position.
     */
    public void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.tips = source.readString();
        this.tipUrl = source.readString();
        this.type = source.readString();
        this.list = source.createTypedArrayList(ListBean.CREATOR);
    }

    public UnitSubDataBean() {
    }

    /**
     * Reached through CREATOR; reads fields in exactly the order writeToParcel wrote them.
     */
    protected UnitSubDataBean(Parcel in) {
        this.name = in.readString();
        this.tips = in.readString();
        this.tipUrl = in.readString();
        this.type = in.readString();
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero means none of the written fields carry file descriptors.
        return 0;
    }

    /**
     * Android finds this field by name when unparceling, so it has to stay public, static and
     * named CREATOR.
     */
    public static final Creator<UnitSubDataBean> CREATOR = new Creator<UnitSubDataBean>() {
        @Override
        public UnitSubDataBean createFromParcel(Parcel source) {
            return new UnitSubDataBean(source);
        }

        @Override
        public UnitSubDataBean[] newArray(int size) {
            return new UnitSubDataBean[size];
        }
    };

    public List<ListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public String getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One entry of a unit list; its own list field makes the data a tree, and nested entries are
     * parceled recursively through the same CREATOR.
     */
    public static class ListBean implements Parcelable{

        private String id;
        private String content;
        private String mSoundText;
        private String mXfText;
        private String translate;
        private String voiceUrl;
        private String upperName;
        private String letterName;
        /**
         * Holds the already scaled value from setWaitTimes, which is 1000 times what was passed
         * in.
         */
        private int waitTimes;
        private int score;
        /**
         * 练习的时候，使用的换行信
         */
        private String evaluationPath;
        /**
         * 作业中跟读或者模仿录音的的断句评测的时候使用的换行信
         */
        private String homeworkEvaluationPath;
        private String name;
        private String tips;
        /**
         * 口语评测声韵调信息
         */
        private SpokenInfo spokenInfo;
        private List<ListBean> list;

        /**
         * Returns mSoundText unless it is null or empty, in which case content stands in; for
         * example, mSoundText "" with content "apple" gives "apple". The result is null only when
         * the chosen value is itself null.
         */
        public String getSoundText() {
            return !TextUtils.isEmpty(mSoundText) ? mSoundText : content;
        }


        public String getXfText() {
            // Same fallback as getSoundText but for mXfText; getXfText2 returns the field without
            // the fallback.
            return !TextUtils.isEmpty(mXfText) ? mXfText : content;
        }

        public void setVoiceUrl(String voiceUrl) {
            // Like setTipUrl, this stores the Common.getOssUrl result, so getVoiceUrl returns the
            // converted value.
            this.voiceUrl = Common.getOssUrl(voiceUrl);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.content);
            dest.writeString(this.mSoundText);
            dest.writeString(this.mXfText);
            dest.writeString(this.translate);
            dest.writeString(this.voiceUrl);
            dest.writeString(this.upperName);
            dest.writeString(this.letterName);
            dest.writeInt(this.waitTimes);
            dest.writeInt(this.score);
            dest.writeString(this.evaluationPath);
            dest.writeString(this.homeworkEvaluationPath);
            dest.writeString(this.name);
            dest.writeString(this.tips);
            // writeParcelable records the object's class name ahead of its data so the reading
            // side can recreate it; a null spokenInfo is written as null and reads back as null.
            dest.writeParcelable(this.spokenInfo, flags);
            dest.writeTypedList(this.list);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readString();
            this.content = source.readString();
            this.mSoundText = source.readString();
            this.mXfText = source.readString();
            this.translate = source.readString();
            this.voiceUrl = source.readString();
            this.upperName = source.readString();
            this.letterName = source.readString();
            this.waitTimes = source.readInt();
            this.score = source.readInt();
            this.evaluationPath = source.readString();
            this.homeworkEvaluationPath = source.readString();
            this.name = source.readString();
            this.tips = source.readString();
            // The class loader must be able to load SpokenInfo, because readParcelable resolves
            // the class from the name written in writeToParcel.
            this.spokenInfo = source.readParcelable(SpokenInfo.class.getClassLoader());
            // Recurses: each nested entry is read through this same CREATOR, down to entries whose
            // list is null or empty.
            this.list = source.createTypedArrayList(ListBean.CREATOR);
        }

        public ListBean() {
        }

        /**
         * Must read fields in writeToParcel's order, including the two ints between the strings.
         */
        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.content = in.readString();
            this.mSoundText = in.readString();
            this.mXfText = in.readString();
            this.translate = in.readString();
            this.voiceUrl = in.readString();
            this.upperName = in.readString();
            this.letterName = in.readString();
            this.waitTimes = in.readInt();
            this.score = in.readInt();
            this.evaluationPath = in.readString();
            this.homeworkEvaluationPath = in.readString();
            this.name = in.readString();
            this.tips = in.readString();
            this.spokenInfo = in.readParcelable(SpokenInfo.class.getClassLoader());
            this.list = in.createTypedArrayList(ListBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getContent() {
            return content;
        }

        public String getEvaluationPath() {
            return evaluationPath;
        }

        public String getHomeworkEvaluationPath() {
            return homeworkEvaluationPath;
        }

        public String getId() {
            return id;
        }

        public String getLetterName() {
            return letterName;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public int getScore() {
            return score;
        }

        public SpokenInfo getSpokenInfo() {
            return spokenInfo;
        }

        public String getTips() {
            return tips;
        }

        public String getTranslate() {
            return translate;
        }

        public String getUpperName() {
            return upperName;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public int getWaitTimes() {
            return waitTimes;
        }

        /**
         * 原始的讯飞评测文本，不回退到content
         */
        public String getXfText2() {
            return mXfText;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEvaluationPath(String evaluationPath) {
            this.evaluationPath = evaluationPath;
        }

        public void setHomeworkEvaluationPath(String homeworkEvaluationPath) {
            this.homeworkEvaluationPath = homeworkEvaluationPath;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLetterName(String letterName) {
            this.letterName = letterName;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * Sets the field read by getSoundText; passing an empty string makes getSoundText fall
         * back to content.
         */
        public void setSoundText(String soundText) {
            mSoundText = soundText;
        }

        public void setSpokenInfo(SpokenInfo spokenInfo) {
            this.spokenInfo = spokenInfo;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTranslate(String translate) {
            this.translate = translate;
        }

        public void setUpperName(String upperName) {
            this.upperName = upperName;
        }

        public void setWaitTimes(int waitTimes) {
            // Multiplies by 1000 before storing, so 3 is kept as 3000 and getWaitTimes returns
            // 3000; the Parcel paths do not scale again. Inputs above 2147483 go past the int
            // range after scaling.
            this.waitTimes = waitTimes * 1000;
        }

        public void setXfText(String xfText) {
            // Sets the field read by getXfText and getXfText2; an empty string here makes
            // getXfText return content instead.
            mXfText = xfText;
        }
    }
}
