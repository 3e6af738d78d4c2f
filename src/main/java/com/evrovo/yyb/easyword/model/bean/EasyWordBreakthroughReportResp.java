/*
 * Carries a level result as a Parcelable: three time values, a star count, a success rate, and two
 * lists of per-word entries. Each list element is a WordInfo, which parcels itself, so the outer
 * parcel layout nests each word's layout inside it. The order in the parcel is not the order the
 * fields are declared in. The write method, the Parcel constructor and readFromParcel must keep
 * that order together.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** 闯关结果 */
public class EasyWordBreakthroughReportResp implements Parcelable {
    /**
     * Rebuilds a report through the protected Parcel constructor. newArray only allocates the
     * array.
     */
    public static final Parcelable.Creator<EasyWordBreakthroughReportResp> CREATOR = new Parcelable.Creator<EasyWordBreakthroughReportResp>() {

        @Override
        public EasyWordBreakthroughReportResp createFromParcel(Parcel source) {
            return new EasyWordBreakthroughReportResp(source);
        }

        @Override
        public EasyWordBreakthroughReportResp[] newArray(int size) {
            return new EasyWordBreakthroughReportResp[size];
        }
    };
    private int mTotalSpends;
    private int mOneSpendMinute;
    private int mTwoSpendMinute;
    private int mStarNum;
    private float mSuccessRate;
    /**
     * Both lists hold WordInfo entries. Nothing in this class relates the two lists, checks their
     * sizes, or checks that one is contained in the other.
     */
    private List<WordInfo> mWordList;
    private List<WordInfo> mErrorList;

    public EasyWordBreakthroughReportResp() {
    }

    /**
     * Layout is three ints, the word list, the error list, the star count, then the rate, which
     * differs from declaration order. Read steps must follow writeToParcel exactly.
     */
    protected EasyWordBreakthroughReportResp(Parcel in) {
        this.mTotalSpends = in.readInt();
        this.mOneSpendMinute = in.readInt();
        this.mTwoSpendMinute = in.readInt();
        // createTypedArrayList builds each element through WordInfo.CREATOR. A list written as
        // null reads back as null, and an empty list reads back as an empty list.
        this.mWordList = in.createTypedArrayList(WordInfo.CREATOR);
        this.mErrorList = in.createTypedArrayList(WordInfo.CREATOR);
        this.mStarNum = in.readInt();
        this.mSuccessRate = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTotalSpends);
        dest.writeInt(this.mOneSpendMinute);
        dest.writeInt(this.mTwoSpendMinute);
        // writeTypedList writes the size and then calls each element's writeToParcel in list
        // order. A null list is written as a -1 marker.
        dest.writeTypedList(this.mWordList);
        dest.writeTypedList(this.mErrorList);
        dest.writeInt(this.mStarNum);
        dest.writeFloat(this.mSuccessRate);
    }

    /**
     * Replaces both lists with newly created ones instead of filling the existing lists, so
     * earlier references held by callers are not updated.
     */
    public void readFromParcel(Parcel source) {
        this.mTotalSpends = source.readInt();
        this.mOneSpendMinute = source.readInt();
        this.mTwoSpendMinute = source.readInt();
        this.mWordList = source.createTypedArrayList(WordInfo.CREATOR);
        this.mErrorList = source.createTypedArrayList(WordInfo.CREATOR);
        this.mStarNum = source.readInt();
        this.mSuccessRate = source.readFloat();
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this report.
     */
    public List<WordInfo> getErrorList() {
        return mErrorList;
    }

    public int getOneSpendMinute() {
        return mOneSpendMinute;
    }

    public int getStarNum() {
        return mStarNum;
    }

    public float getSuccessRate() {
        return mSuccessRate;
    }

    public int getTotalSpends() {
        return mTotalSpends;
    }

    public int getTwoSpendMinute() {
        return mTwoSpendMinute;
    }

    public List<WordInfo> getWordList() {
        return mWordList;
    }

    public void setErrorList(List<WordInfo> errorList) {
        mErrorList = errorList;
    }

    public void setOneSpendMinute(int oneSpendMinute) {
        mOneSpendMinute = oneSpendMinute;
    }

    public void setStarNum(int starNum) {
        mStarNum = starNum;
    }

    public void setSuccessRate(float successRate) {
        mSuccessRate = successRate;
    }

    public void setTotalSpends(int totalSpends) {
        mTotalSpends = totalSpends;
    }

    public void setTwoSpendMinute(int twoSpendMinute) {
        mTwoSpendMinute = twoSpendMinute;
    }

    public void setWordList(List<WordInfo> wordList) {
        mWordList = wordList;
    }

    /**
     * One word's entry in the report. It is written and read as an element of both lists above, so
     * if its own write and read orders differ, every later element and every later outer field is
     * misread.
     */
    public static class WordInfo implements Parcelable {
        public static final Parcelable.Creator<WordInfo> CREATOR = new Parcelable.Creator<WordInfo>() {

            @Override
            public WordInfo createFromParcel(Parcel source) {
                return new WordInfo(source);
            }

            @Override
            public WordInfo[] newArray(int size) {
                return new WordInfo[size];
            }
        };
        private String mWordId;
        private String mName;
        private String mWordMeans;
        /**
         * Kept as a String, not a boolean, and written with writeString, so a null value survives
         * the round trip.
         */
        private String isMaster;
        private float mMasterRate;
        private String mWordYipin;

        public WordInfo() {
        }

        /**
         * Order is id, name, meanings, mastery string, rate float, then the last string, matching
         * writeToParcel.
         */
        protected WordInfo(Parcel in) {
            this.mWordId = in.readString();
            this.mName = in.readString();
            this.mWordMeans = in.readString();
            this.isMaster = in.readString();
            this.mMasterRate = in.readFloat();
            this.mWordYipin = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mWordId);
            dest.writeString(this.mName);
            dest.writeString(this.mWordMeans);
            dest.writeString(this.isMaster);
            dest.writeFloat(this.mMasterRate);
            dest.writeString(this.mWordYipin);
        }

        /**
         * Repeats the constructor's reads into an existing entry, and must stay in step with
         * writeToParcel.
         */
        public void readFromParcel(Parcel source) {
            this.mWordId = source.readString();
            this.mName = source.readString();
            this.mWordMeans = source.readString();
            this.isMaster = source.readString();
            this.mMasterRate = source.readFloat();
            this.mWordYipin = source.readString();
        }

        public String getIsMaster() {
            return isMaster;
        }

        public float getMasterRate() {
            return mMasterRate;
        }

        public String getName() {
            return mName;
        }

        public String getWordId() {
            return mWordId;
        }

        public String getWordMeans() {
            return mWordMeans;
        }

        public String getWordYipin() {
            return mWordYipin;
        }

        public void setIsMaster(String isMaster) {
            this.isMaster = isMaster;
        }

        public void setMasterRate(float masterRate) {
            mMasterRate = masterRate;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setWordId(String wordId) {
            mWordId = wordId;
        }

        public void setWordMeans(String wordMeans) {
            mWordMeans = wordMeans;
        }

        public void setWordYipin(String wordYipin) {
            mWordYipin = wordYipin;
        }

    }
}
