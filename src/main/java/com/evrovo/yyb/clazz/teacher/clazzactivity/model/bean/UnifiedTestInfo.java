/*
 * Describes one unified test paper: id, exam name and type, total score, mDifficultyCot, region,
 * status and volume structure, release state and its name, assigned score, type name, joint exam
 * name, question count, creator name, duration and grade. It is Parcelable with seventeen fields,
 * eleven strings and six ints, mixed together rather than grouped. The Parcel constructor,
 * readFromParcel and writeToParcel walk these fields in one identical order. UnifiedTestSeriesInfo
 * nests lists of this type through UnifiedTestInfo.CREATOR, so this layout is also part of every
 * series parcel. No method computes anything; values are stored and returned exactly as given.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 统测实体
 */
public class UnifiedTestInfo implements Parcelable {

    private String mId;
    private String mExamName;
    private String mExamType;
    /**
     * The total score is an int while mAssignedScore below is a String, so the two cannot be
     * compared or added without first parsing the string.
     */
    private int mTotalScore;
    private int mDifficultyCot;
    private String mDedicatedRegion;
    /**
     * Status and volume structure are plain ints with no constants or range checks in this class;
     * an unset value reads as 0, which cannot be told apart from a real 0.
     */
    private int mStatus;
    private int mVolumeStructure;
    private String mReleaseState;
    private String mReleaseStateName;
    /**
     * Stored as a String, so it can be null and survives the parcel round trip unchanged, while
     * the int fields can never be null.
     */
    private String mAssignedScore;
    private String mExamTypeName;
    private String mJointExamineName;
    private int mQuestionNum;
    private String mCreateByName;
    private int mExamDuration;
    private String mGrade;

    public UnifiedTestInfo() {

    }

    /**
     * Used directly, and also by UnifiedTestSeriesInfo when it rebuilds its nested paper list;
     * createFromParcel hands off to the protected constructor.
     */
    public static final Creator<UnifiedTestInfo> CREATOR = new Creator<UnifiedTestInfo>() {
        @Override
        public UnifiedTestInfo createFromParcel(Parcel source) {
            return new UnifiedTestInfo(source);
        }

        @Override
        public UnifiedTestInfo[] newArray(int size) {
            return new UnifiedTestInfo[size];
        }
    };

    protected UnifiedTestInfo(Parcel in) {
        this.mId = in.readString();
        this.mExamName = in.readString();
        this.mExamType = in.readString();
        // Strings and ints alternate in a fixed pattern: three strings, two ints, one string, two
        // ints, five strings, one int, one string, one int, one string. writeToParcel emits the
        // same pattern, so reading the wrong type at any slot misaligns every value after it.
        this.mTotalScore = in.readInt();
        this.mDifficultyCot = in.readInt();
        this.mDedicatedRegion = in.readString();
        this.mStatus = in.readInt();
        this.mVolumeStructure = in.readInt();
        this.mReleaseState = in.readString();
        this.mReleaseStateName = in.readString();
        this.mAssignedScore = in.readString();
        this.mExamTypeName = in.readString();
        this.mJointExamineName = in.readString();
        this.mQuestionNum = in.readInt();
        this.mCreateByName = in.readString();
        this.mExamDuration = in.readInt();
        this.mGrade = in.readString();
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.mId);
        parcel.writeString(this.mExamName);
        parcel.writeString(this.mExamType);
        parcel.writeInt(this.mTotalScore);
        parcel.writeInt(this.mDifficultyCot);
        parcel.writeString(this.mDedicatedRegion);
        parcel.writeInt(this.mStatus);
        parcel.writeInt(this.mVolumeStructure);
        parcel.writeString(this.mReleaseState);
        parcel.writeString(this.mReleaseStateName);
        parcel.writeString(this.mAssignedScore);
        parcel.writeString(this.mExamTypeName);
        parcel.writeString(this.mJointExamineName);
        parcel.writeInt(this.mQuestionNum);
        parcel.writeString(this.mCreateByName);
        parcel.writeInt(this.mExamDuration);
        parcel.writeString(this.mGrade);
    }

    /**
     * Overwrites all seventeen fields of this instance from the parcel's read position. It reads
     * the same sequence as the constructor, so the two must always be changed together.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mExamName = source.readString();
        this.mExamType = source.readString();
        this.mTotalScore = source.readInt();
        this.mDifficultyCot = source.readInt();
        this.mDedicatedRegion = source.readString();
        this.mStatus = source.readInt();
        this.mVolumeStructure = source.readInt();
        this.mReleaseState = source.readString();
        this.mReleaseStateName = source.readString();
        this.mAssignedScore = source.readString();
        this.mExamTypeName = source.readString();
        this.mJointExamineName = source.readString();
        this.mQuestionNum = source.readInt();
        this.mCreateByName = source.readString();
        this.mExamDuration = source.readInt();
        this.mGrade = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAssignedScore() {
        return mAssignedScore;
    }

    public String getCreateByName() {
        return mCreateByName;
    }

    public String getDedicatedRegion() {
        return mDedicatedRegion;
    }

    public int getDifficultyCot() {
        return mDifficultyCot;
    }

    public int getExamDuration() {
        return mExamDuration;
    }

    public String getExamName() {
        return mExamName;
    }

    public String getExamType() {
        return mExamType;
    }

    public String getExamTypeName() {
        return mExamTypeName;
    }

    public String getGrade() {
        return mGrade;
    }

    public String getId() {
        return mId;
    }

    public String getJointExamineName() {
        return mJointExamineName;
    }

    public int getQuestionNum() {
        return mQuestionNum;
    }

    public String getReleaseState() {
        return mReleaseState;
    }

    public String getReleaseStateName() {
        return mReleaseStateName;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public int getVolumeStructure() {
        return mVolumeStructure;
    }

    public void setAssignedScore(String mAssignedScore) {
        this.mAssignedScore = mAssignedScore;
    }

    public void setCreateByName(String mCreateByName) {
        this.mCreateByName = mCreateByName;
    }

    public void setDedicatedRegion(String mDedicatedRegion) {
        this.mDedicatedRegion = mDedicatedRegion;
    }

    public void setDifficultyCot(int mDifficultyCot) {
        this.mDifficultyCot = mDifficultyCot;
    }

    public void setExamDuration(int mExamDuration) {
        this.mExamDuration = mExamDuration;
    }

    public void setExamName(String mExamName) {
        this.mExamName = mExamName;
    }

    public void setExamType(String mExamType) {
        this.mExamType = mExamType;
    }

    public void setExamTypeName(String mExamTypeName) {
        this.mExamTypeName = mExamTypeName;
    }

    public void setGrade(String mGrade) {
        this.mGrade = mGrade;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setJointExamineName(String mJointExamineName) {
        this.mJointExamineName = mJointExamineName;
    }

    public void setQuestionNum(int mQuestionNum) {
        this.mQuestionNum = mQuestionNum;
    }

    public void setReleaseState(String mReleaseState) {
        this.mReleaseState = mReleaseState;
    }

    public void setReleaseStateName(String mReleaseStateName) {
        this.mReleaseStateName = mReleaseStateName;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setTotalScore(int mTotalScore) {
        this.mTotalScore = mTotalScore;
    }

    public void setVolumeStructure(int mVolumeStructure) {
        this.mVolumeStructure = mVolumeStructure;
    }
}
