/*
 * Holds one item's ids, unit and resource names, texts, path strings, three int counters, two
 * selection flags and a list of QuestionType entries, and makes it Parcelable. The mp3File,
 * userMp3, wordImg and wordMp3 setters pass their argument through Common.getOssUrl before storing
 * it. The Parcel path assigns stored values directly, so a round trip does not send them through
 * that call again. writeToParcel, readFromParcel and the Parcel constructor share one fixed order
 * of 23 values, ending with the nested QuestionType list, and must be edited together. getXfText
 * chooses between two text fields, and the nested QuestionType class follows the same Parcelable
 * pattern.
 */
package com.evrovo.yyb.clazz.student.minegames.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.base.Common;

import java.util.List;

@SuppressWarnings("ALL")
public class WordMineDataBean implements Parcelable {

    private String unitName;
    private String wordId;
    private String mp3File;
    private int audioTimes;
    private int score;
    private String translate;
    private String userMp3;
    private String resourceId;
    private String resourcesId;
    private String unitId;
    private String resourcesName;
    private List<QuestionType> list;
    private String mSoundText;
    private String tf;
    private String tfRate;
    private String wordImg;
    private String wordMp3;
    private String explain;
    private String mXfText;
    private int waitTimes;
    private String bookId;
    /**
     * Both flags start true for an instance made with the no-argument constructor; the Parcel
     * constructor replaces them with whatever was written.
     */
    private boolean isSelect = true;
    private boolean isEnable = true;
    public WordMineDataBean() {

    }

    /**
     * The value stored is whatever Common.getOssUrl returns for the argument, not the argument
     * itself; readFromParcel does not go through this setter.
     */
    public void setMp3File(String mp3File) {
        this.mp3File = Common.getOssUrl(mp3File);
    }

    public void setUserMp3(String userMp3) {
        this.userMp3 = Common.getOssUrl(userMp3);
    }

    /**
     * Prefers mXfText and falls back to mSoundText when mXfText is null or empty. With mXfText ""
     * and mSoundText "apple" the result is "apple"; with mXfText "aple" it is "aple".
     */
    public String getXfText() {
        return !TextUtils.isEmpty(mXfText) ? mXfText : mSoundText;
    }

    public void setWordImg(String wordImg) {
        this.wordImg = Common.getOssUrl(wordImg);
    }

    public void setWordMp3(String wordMp3) {
        this.wordMp3 = Common.getOssUrl(wordMp3);
    }

    /**
     * Writes 17 strings, three ints, two flag bytes and the QuestionType list, 23 values in all.
     * The three ints sit between mp3File and userMp3, so a new field must have its read inserted
     * at the same spot in both readers.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(bookId);
        out.writeString(unitId);
        out.writeString(unitName);
        out.writeString(resourcesId);
        out.writeString(resourceId);
        out.writeString(resourcesName);
        out.writeString(translate);
        out.writeString(mSoundText);
        out.writeString(mXfText);
        out.writeString(mp3File);
        out.writeInt(audioTimes);
        out.writeInt(waitTimes);
        out.writeInt(score);
        out.writeString(userMp3);
        out.writeString(wordId);
        out.writeString(tf);
        out.writeString(tfRate);
        out.writeString(wordImg);
        out.writeString(wordMp3);
        out.writeString(explain);
        // Each boolean goes as one byte, 1 for true and 0 for false; readers treat any nonzero
        // byte as true.
        out.writeByte((byte) (isSelect ? 1 : 0));
        out.writeByte((byte) (isEnable ? 1 : 0));
        // Written last with writeTypedList, which stores a count, or -1 for null, ahead of the
        // entries. The readers rebuild it with QuestionType.CREATOR and get null back for a null
        // list.
        out.writeTypedList(list);
    }

    /**
     * Restores every field of an existing instance, flags and list included, from the same layout.
     * Stored paths are assigned directly rather than through the Common.getOssUrl setters.
     */
    public void readFromParcel(Parcel in) {
        bookId = in.readString();
        unitId = in.readString();
        unitName = in.readString();
        resourcesId = in.readString();
        resourceId = in.readString();
        resourcesName = in.readString();
        translate = in.readString();
        mSoundText = in.readString();
        mXfText = in.readString();
        mp3File = in.readString();
        audioTimes = in.readInt();
        waitTimes = in.readInt();
        score = in.readInt();
        userMp3 = in.readString();
        wordId = in.readString();
        tf = in.readString();
        tfRate = in.readString();
        wordImg = in.readString();
        wordMp3 = in.readString();
        explain = in.readString();
        isSelect = in.readByte() != 0;
        isEnable = in.readByte() != 0;
        list = in.createTypedArrayList(QuestionType.CREATOR);
    }

    /**
     * Same reads as readFromParcel; CREATOR uses this to build a new instance.
     */
    protected WordMineDataBean(Parcel in) {
        bookId = in.readString();
        unitId = in.readString();
        unitName = in.readString();
        resourcesId = in.readString();
        resourceId = in.readString();
        resourcesName = in.readString();
        translate = in.readString();
        mSoundText = in.readString();
        mXfText = in.readString();
        mp3File = in.readString();
        audioTimes = in.readInt();
        waitTimes = in.readInt();
        score = in.readInt();
        userMp3 = in.readString();
        wordId = in.readString();
        tf = in.readString();
        tfRate = in.readString();
        wordImg = in.readString();
        wordMp3 = in.readString();
        explain = in.readString();
        isSelect = in.readByte() != 0;
        isEnable = in.readByte() != 0;
        list = in.createTypedArrayList(QuestionType.CREATOR);
    }

    /**
     * Zero means the flattened data holds no file descriptors; every value here is a string, int,
     * byte or typed list.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; MineClearanceInfo uses it to
     * read back its two lists.
     */
    public static final Creator<WordMineDataBean> CREATOR = new Creator<WordMineDataBean>() {
        public WordMineDataBean createFromParcel(Parcel in) {
            return new WordMineDataBean(in);
        }

        public WordMineDataBean[] newArray(int size) {
            return new WordMineDataBean[size];
        }
    };

    public int getAudioTimes() {
        return audioTimes;
    }

    public String getBookId() {
        return bookId;
    }

    public String getExplain() {
        return explain;
    }

    public List<QuestionType> getList() {
        return list;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourcesId() {
        return resourcesId;
    }

    public String getResourcesName() {
        return resourcesName;
    }

    public int getScore() {
        return score;
    }

    public String getSoundText() {
        return mSoundText;
    }

    public String getTf() {
        return tf;
    }

    public String getTfRate() {
        return tfRate;
    }

    public String getTranslate() {
        return translate;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUserMp3() {
        return userMp3;
    }

    public int getWaitTimes() {
        return waitTimes;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWordImg() {
        return wordImg;
    }

    public String getWordMp3() {
        return wordMp3;
    }

    /**
     * Returns the raw mXfText, possibly null or empty, unlike getXfText, which falls back to
     * mSoundText.
     */
    public String getXfText2() {
        return mXfText;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAudioTimes(int audioTimes) {
        this.audioTimes = audioTimes;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * setList and setWordLists both replace the same list reference without copying it.
     */
    public void setList(List<QuestionType> list) {
        this.list = list;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourcesId(String resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setResourcesName(String resourcesName) {
        this.resourcesName = resourcesName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSoundText(String soundText) {
        this.mSoundText = soundText;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWaitTimes(int waitTimes) {
        this.waitTimes = waitTimes;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    /**
     * Same effect as setList.
     */
    public void setWordLists(List<QuestionType> list) {
        this.list = list;
    }

    public void setXfText(String XfText) {
        this.mXfText = XfText;
    }

    /**
     * Pairs an id with a type string, parcelled as id then type in writeToParcel, readFromParcel
     * and the Parcel constructor.
     */
    public static class QuestionType implements Parcelable {

        private String id;
        private String type;
        public QuestionType() {

        }


        public void writeToParcel(Parcel out, int flags) {
            out.writeString(id);
            out.writeString(type);
        }

        public void readFromParcel(Parcel in) {
            id = in.readString();
            type = in.readString();
        }

        protected QuestionType(Parcel in) {
            id = in.readString();
            type = in.readString();
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<QuestionType> CREATOR = new Creator<QuestionType>() {
            public QuestionType createFromParcel(Parcel in) {
                return new QuestionType(in);
            }

            public QuestionType[] newArray(int size) {
                return new QuestionType[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Writes id, the same field setId writes; type changes only through setType or by reading
         * a Parcel.
         */
        public void setTypeId(String id) {
            this.id = id;
        }
    }
}
