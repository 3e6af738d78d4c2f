/*
 * Holds one text's data and carries it between Android components through a Parcel. The data
 * covers ids, segment type, audio path and time, record time, content, word and question counts, a
 * list of recite paragraphs, a recite count, a unit name and three string flags. writeToParcel
 * writes the fields in a fixed order, and both the Parcel constructor (reached through CREATOR)
 * and readFromParcel read them back in that same order, so all three must change together. Getters
 * and setters give plain access with no checks.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 课文
 */

public class PointReadTextInfo implements Parcelable {

    private String mId;
    private String mModuleConfigId;
    private String mModuleUnitConfigId;
    private String mSegmentType;
    private String mAudioPath;
    private int mAudioTime;
    private int mRecordTime;
    private String mContent;
    private int mWordCount;
    private int mQuestionCount;

    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList using
     * PointReadParagraphInfo.CREATOR, so each element must be that Parcelable type; a null list is
     * written as a -1 length and read back as null.
     */
    private List<PointReadParagraphInfo> mReciteList;
    /**
     * Kept separately from mReciteList; nothing in this class keeps the count equal to the list
     * size.
     */
    private int mReciteCount;
    private String mUnitName;
    /**
     * These flags are strings, not booleans, so null survives a Parcel round trip through
     * writeString/readString.
     */
    private String mIsPreview;
    private String mIsReview;
    private String mIsCourse;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mModuleConfigId);
        dest.writeString(this.mModuleUnitConfigId);
        dest.writeString(this.mSegmentType);
        dest.writeString(this.mAudioPath);
        dest.writeInt(this.mAudioTime);
        dest.writeInt(this.mRecordTime);
        dest.writeString(this.mContent);
        dest.writeInt(this.mWordCount);
        dest.writeInt(this.mQuestionCount);
        dest.writeTypedList(this.mReciteList);
        dest.writeInt(this.mReciteCount);
        dest.writeString(this.mUnitName);
        dest.writeString(this.mIsPreview);
        dest.writeString(this.mIsReview);
        dest.writeString(this.mIsCourse);
    }

    /**
     * Refills an existing instance in the same sequence as the Parcel constructor, so it must also
     * track any change to writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mModuleConfigId = source.readString();
        this.mModuleUnitConfigId = source.readString();
        this.mSegmentType = source.readString();
        this.mAudioPath = source.readString();
        this.mAudioTime = source.readInt();
        this.mRecordTime = source.readInt();
        this.mContent = source.readString();
        this.mWordCount = source.readInt();
        this.mQuestionCount = source.readInt();
        // Replaces the current list with a newly built one rather than adding to it.
        this.mReciteList = source.createTypedArrayList(PointReadParagraphInfo.CREATOR);
        this.mReciteCount = source.readInt();
        this.mUnitName = source.readString();
        this.mIsPreview = source.readString();
        this.mIsReview = source.readString();
        this.mIsCourse = source.readString();
    }

    /**
     * Leaves every string and the list null and every int zero until setters are called.
     */
    public PointReadTextInfo() {
    }

    /**
     * Reached through CREATOR.createFromParcel; its reads must stay in the same order as
     * writeToParcel.
     */
    protected PointReadTextInfo(Parcel in) {
        this.mId = in.readString();
        this.mModuleConfigId = in.readString();
        this.mModuleUnitConfigId = in.readString();
        this.mSegmentType = in.readString();
        this.mAudioPath = in.readString();
        this.mAudioTime = in.readInt();
        this.mRecordTime = in.readInt();
        this.mContent = in.readString();
        this.mWordCount = in.readInt();
        this.mQuestionCount = in.readInt();
        this.mReciteList = in.createTypedArrayList(PointReadParagraphInfo.CREATOR);
        this.mReciteCount = in.readInt();
        this.mUnitName = in.readString();
        this.mIsPreview = in.readString();
        this.mIsReview = in.readString();
        this.mIsCourse = in.readString();
    }

    /**
     * The static CREATOR field is what the Parcelable mechanism uses to rebuild instances and
     * arrays of this type.
     */
    public static final Creator<PointReadTextInfo> CREATOR = new Creator<PointReadTextInfo>() {
        @Override
        public PointReadTextInfo createFromParcel(Parcel source) {
            return new PointReadTextInfo(source);
        }

        @Override
        public PointReadTextInfo[] newArray(int size) {
            return new PointReadTextInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the Parcel.
        return 0;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public int getAudioTime() {
        return mAudioTime;
    }

    public String getContent() {
        return mContent;
    }

    public String getId() {
        return mId;
    }

    public String getIsCourse() {
        return mIsCourse;
    }

    public String getIsPreview() {
        return mIsPreview;
    }

    public String getIsReview() {
        return mIsReview;
    }

    public String getModuleConfigId() {
        return mModuleConfigId;
    }

    public String getModuleUnitConfigId() {
        return mModuleUnitConfigId;
    }

    public int getQuestionCount() {
        return mQuestionCount;
    }

    public int getReciteCount() {
        return mReciteCount;
    }

    /**
     * Returns the held list itself, so a caller's changes to it change this object too.
     */
    public List<PointReadParagraphInfo> getReciteList() {
        return mReciteList;
    }

    public int getRecordTime() {
        return mRecordTime;
    }

    public String getSegmentType() {
        return mSegmentType;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public int getWordCount() {
        return mWordCount;
    }

    public void setAudioPath(String audioPath) {
        mAudioPath = audioPath;
    }

    public void setAudioTime(int audioTime) {
        mAudioTime = audioTime;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIsCourse(String isCourse) {
        mIsCourse = isCourse;
    }

    public void setIsPreview(String isPreview) {
        mIsPreview = isPreview;
    }

    public void setIsReview(String isReview) {
        mIsReview = isReview;
    }

    public void setModuleConfigId(String moduleConfigId) {
        mModuleConfigId = moduleConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        mModuleUnitConfigId = moduleUnitConfigId;
    }

    public void setQuestionCount(int questionCount) {
        mQuestionCount = questionCount;
    }

    public void setReciteCount(int reciteCount) {
        mReciteCount = reciteCount;
    }

    public void setReciteList(List<PointReadParagraphInfo> reciteList) {
        mReciteList = reciteList;
    }

    public void setRecordTime(int recordTime) {
        mRecordTime = recordTime;
    }

    public void setSegmentType(String segmentType) {
        mSegmentType = segmentType;
    }

    public void setUnitName(String unitName) {
        mUnitName = unitName;
    }

    public void setWordCount(int wordCount) {
        mWordCount = wordCount;
    }
}
