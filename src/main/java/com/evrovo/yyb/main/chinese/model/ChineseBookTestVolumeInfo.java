/*
 * Holds one test paper as parsed by ChineseBookModel.queryChineseBookTestVolumeInfo, where
 * fastjson fills it through the public no-arg constructor and setters, and lets it travel between
 * Android components as a Parcelable. writeToParcel, the Parcel constructor and readFromParcel all
 * walk the nine fields in the same fixed order, and that order is the parcel format: adding or
 * moving a field means changing all three together.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 期末测试试卷
 */
public class ChineseBookTestVolumeInfo implements Parcelable{

    private String mId;//id
    private String mExamName;//试卷名称
    private int mTotalScore;//总分

    private String mExamPaperId;//试卷id
    private String mExamTypeName;//考试名称：单元测验
    private String mJointExamineName;//顶部名称，如《第二单元》
    /**
     * Parcelled with writeInt; this class sets no range or scale for it.
     */
    private int mAccuracy;
    /**
     * The question count is held as a String, not a number, so it is parcelled with writeString
     * and may be null.
     */
    private String mQuestionNum;
    /**
     * Parcelled with writeLong; no unit is fixed in this class.
     */
    private long mExamDuration;

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray supplies arrays when
     * Parcel reads typed arrays.
     */
    public static final Creator<ChineseBookTestVolumeInfo> CREATOR = new Creator<ChineseBookTestVolumeInfo>() {
        @Override
        public ChineseBookTestVolumeInfo createFromParcel(Parcel in) {
            return new ChineseBookTestVolumeInfo(in);
        }

        @Override
        public ChineseBookTestVolumeInfo[] newArray(int size) {
            return new ChineseBookTestVolumeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads field by field; a mismatch shifts every later value,
        // e.g. writing mAccuracy before mTotalScore would put the accuracy into mTotalScore on
        // read.
        dest.writeString(mId);
        dest.writeString(mExamName);
        dest.writeInt(mTotalScore);
        dest.writeString(mExamPaperId);
        dest.writeString(mExamTypeName);
        dest.writeString(mJointExamineName);
        dest.writeInt(mAccuracy);
        dest.writeString(mQuestionNum);
        dest.writeLong(mExamDuration);
    }

    /**
     * Refills an existing instance using the same order as the Parcel constructor, overwriting all
     * nine fields.
     */
    public void readFromParcel(Parcel source) {
        mId = source.readString();
        mExamName = source.readString();
        mTotalScore = source.readInt();
        mExamPaperId = source.readString();
        mExamTypeName = source.readString();
        mJointExamineName = source.readString();
        mAccuracy = source.readInt();
        mQuestionNum = source.readString();
        mExamDuration = source.readLong();
    }

    /**
     * Needed by fastjson's JSON.parseObject, which creates the object empty and then calls
     * setters, so a key such as examName reaches mExamName through setExamName.
     */
    public ChineseBookTestVolumeInfo() {

    }

    protected ChineseBookTestVolumeInfo(Parcel in) {
        mId = in.readString();
        mExamName = in.readString();
        mTotalScore = in.readInt();
        mExamPaperId = in.readString();
        mExamTypeName = in.readString();
        mJointExamineName = in.readString();
        mAccuracy = in.readInt();
        mQuestionNum = in.readString();
        mExamDuration = in.readLong();
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getExamName() {
        return mExamName;
    }

    public void setExamName(String examName) {
        mExamName = examName;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setTotalScore(int totalScore) {
        mTotalScore = totalScore;
    }

    public String getExamPaperId() {
        return mExamPaperId;
    }

    public void setExamPaperId(String examPaperId) {
        mExamPaperId = examPaperId;
    }

    public String getExamTypeName() {
        return mExamTypeName;
    }

    public void setExamTypeName(String examTypeName) {
        mExamTypeName = examTypeName;
    }

    public String getJointExamineName() {
        return mJointExamineName;
    }

    public void setJointExamineName(String jointExamineName) {
        mJointExamineName = jointExamineName;
    }

    public int getAccuracy() {
        return mAccuracy;
    }

    public void setAccuracy(int accuracy) {
        mAccuracy = accuracy;
    }

    public String getQuestionNum() {
        return mQuestionNum;
    }

    public void setQuestionNum(String questionNum) {
        mQuestionNum = questionNum;
    }

    public long getExamDuration() {
        return mExamDuration;
    }

    public void setExamDuration(long examDuration) {
        mExamDuration = examDuration;
    }
}
