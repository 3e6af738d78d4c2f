/*
 * Holds one vocabulary entry as a mutable record of eight strings and four ints, and lets it pass
 * through an Android Parcel. writeToParcel flattens the fields in a fixed sequence. The Parcel
 * constructor, reached through CREATOR, and readFromParcel read them back in that same sequence,
 * because a Parcel stores only raw values and no field names. The getters and setters pass values
 * straight through without checks or copies.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PictureBookVocabularyInfo implements Parcelable {

    /**
     * The order of these declarations does not affect parceling; only the sequence inside
     * writeToParcel and the two readers does. Any string here may be null, because Parcel writes a
     * null string and readString gives back null.
     */
    private String mId;
    private String mWordId;
    private String mWordAsk;
    private int mSort;
    private String mWordName;
    private String mMeaningNames;
    private String mFilePath;
    private int mType;
    private int mAppStatus;
    private int mAnswerTime;
    private String isShow;
    private String mSourceType;

    /**
     * Leaves every string null and every int 0 until setters or readFromParcel fill them.
     */
    public PictureBookVocabularyInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mWordId);
        dest.writeString(this.mWordAsk);
        dest.writeInt(this.mSort);
        dest.writeString(this.mWordName);
        dest.writeString(this.mMeaningNames);
        dest.writeString(this.mFilePath);
        dest.writeInt(this.mType);
        dest.writeInt(this.mAppStatus);
        dest.writeInt(this.mAnswerTime);
        dest.writeString(this.isShow);
        dest.writeString(this.mSourceType);
    }

    /**
     * Refills an existing instance in place and overwrites all twelve fields. It repeats the
     * Parcel constructor step for step, so the two must stay identical.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mWordId = source.readString();
        this.mWordAsk = source.readString();
        this.mSort = source.readInt();
        this.mWordName = source.readString();
        this.mMeaningNames = source.readString();
        this.mFilePath = source.readString();
        this.mType = source.readInt();
        this.mAppStatus = source.readInt();
        this.mAnswerTime = source.readInt();
        this.isShow = source.readString();
        this.mSourceType = source.readString();
    }

    /**
     * Protected, so other code builds instances from a Parcel through CREATOR.createFromParcel
     * rather than calling this directly.
     */
    protected PictureBookVocabularyInfo(Parcel in) {
        this.mId = in.readString();
        this.mWordId = in.readString();
        this.mWordAsk = in.readString();
        this.mSort = in.readInt();
        this.mWordName = in.readString();
        this.mMeaningNames = in.readString();
        this.mFilePath = in.readString();
        this.mType = in.readInt();
        this.mAppStatus = in.readInt();
        this.mAnswerTime = in.readInt();
        this.isShow = in.readString();
        this.mSourceType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this public static field by the name CREATOR when it rebuilds the object, so
     * the name must not change.
     */
    public static final Creator<PictureBookVocabularyInfo> CREATOR = new Creator<PictureBookVocabularyInfo>() {
        @Override
        public PictureBookVocabularyInfo createFromParcel(Parcel source) {
            return new PictureBookVocabularyInfo(source);
        }

        @Override
        public PictureBookVocabularyInfo[] newArray(int size) {
            return new PictureBookVocabularyInfo[size];
        }
    };

    /**
     * The accessors below have no range or null checks, so any int and any null string reach
     * callers unchanged.
     */
    public int getAnswerTime() {
        return mAnswerTime;
    }

    public int getAppStatus() {
        return mAppStatus;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getId() {
        return mId;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getMeaningNames() {
        return mMeaningNames;
    }

    public int getSort() {
        return mSort;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public int getType() {
        return mType;
    }

    public String getWordAsk() {
        return mWordAsk;
    }

    public String getWordId() {
        return mWordId;
    }

    public String getWordName() {
        return mWordName;
    }

    public void setAnswerTime(int answerTime) {
        mAnswerTime = answerTime;
    }

    public void setAppStatus(int appStatus) {
        mAppStatus = appStatus;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * isShow is a String and not a boolean, so whatever text is passed is stored and parceled as
     * written.
     */
    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setMeaningNames(String meaningNames) {
        mMeaningNames = meaningNames;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setWordAsk(String wordAsk) {
        mWordAsk = wordAsk;
    }

    public void setWordId(String wordId) {
        mWordId = wordId;
    }

    public void setWordName(String wordName) {
        mWordName = wordName;
    }
}
