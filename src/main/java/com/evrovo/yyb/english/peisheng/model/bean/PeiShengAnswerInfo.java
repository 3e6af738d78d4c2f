/*
 * Holds one answer record's scores, counts, timing and result strings as a plain bean that is
 * filled through setters and read through getters. It can cross Android component boundaries as a
 * Parcelable: writeToParcel flattens every field in a fixed order, and the Parcel constructor
 * reads them back in that same order. CREATOR is the entry point Android uses to rebuild
 * instances, and PeiShengReportInfo carries one of these as its progress.
 */
package com.evrovo.yyb.english.peisheng.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PeiShengAnswerInfo implements Parcelable{

    /**
     * String fields may be null, and writeString and readString carry a null through the parcel
     * unchanged.
     */
    private String mPearsonPaperId;
    private String mExamId;
    private String mExamName;
    private String mQuestionIds;
    /**
     * Numeric fields hold 0 until set, and that 0 is what gets parcelled.
     */
    private int mTotalScore;
    private int mScore;
    private int mCostSecond;
    /**
     * Kept as a long and written with writeLong, unlike the int fields, so it must be read back
     * with readLong at the same position.
     */
    private long mCreateDate;
    private String mCompletionRate;
    private String mTf;
    /**
     * The true, false and half counts are stored independently, and nothing here checks them
     * against each other or against the score fields.
     */
    private int mTrueCount;
    private int mFalseCount;
    private int mHalfCount;
    private String mTfRate;
    private String mStudentResult;
    private String mSysResult;
    private String mQuestionScore;
    private int mExamDuration;
    private String mAnswerScore;
    private String mLevelName;
    private int mStarLevel;

    public String getAnswerScore() {
        return mAnswerScore;
    }

    public void setAnswerScore(String answerScore) {
        mAnswerScore = answerScore;
    }

    public String getCompletionRate() {
        return mCompletionRate;
    }

    public void setCompletionRate(String completionRate) {
        mCompletionRate = completionRate;
    }

    public int getCostSecond() {
        return mCostSecond;
    }

    public void setCostSecond(int costSecond) {
        mCostSecond = costSecond;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public int getExamDuration() {
        return mExamDuration;
    }

    public void setExamDuration(int examDuration) {
        mExamDuration = examDuration;
    }

    public String getExamId() {
        return mExamId;
    }

    public void setExamId(String examId) {
        mExamId = examId;
    }

    public String getExamName() {
        return mExamName;
    }

    public void setExamName(String examName) {
        mExamName = examName;
    }

    public int getFalseCount() {
        return mFalseCount;
    }

    public void setFalseCount(int falseCount) {
        mFalseCount = falseCount;
    }

    public int getHalfCount() {
        return mHalfCount;
    }

    public void setHalfCount(int halfCount) {
        mHalfCount = halfCount;
    }

    public String getLevelName() {
        return mLevelName;
    }

    public void setLevelName(String levelName) {
        mLevelName = levelName;
    }

    public String getPearsonPaperId() {
        return mPearsonPaperId;
    }

    public void setPearsonPaperId(String pearsonPaperId) {
        mPearsonPaperId = pearsonPaperId;
    }

    public String getQuestionIds() {
        return mQuestionIds;
    }

    public void setQuestionIds(String questionIds) {
        mQuestionIds = questionIds;
    }

    public String getQuestionScore() {
        return mQuestionScore;
    }

    public void setQuestionScore(String questionScore) {
        mQuestionScore = questionScore;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public int getStarLevel() {
        return mStarLevel;
    }

    public void setStarLevel(int starLevel) {
        mStarLevel = starLevel;
    }

    public String getStudentResult() {
        return mStudentResult;
    }

    public void setStudentResult(String studentResult) {
        mStudentResult = studentResult;
    }

    public String getSysResult() {
        return mSysResult;
    }

    public void setSysResult(String sysResult) {
        mSysResult = sysResult;
    }

    public String getTf() {
        return mTf;
    }

    public void setTf(String tf) {
        mTf = tf;
    }

    public String getTfRate() {
        return mTfRate;
    }

    public void setTfRate(String tfRate) {
        mTfRate = tfRate;
    }

    public int getTotalScore() {
        return mTotalScore;
    }

    public void setTotalScore(int totalScore) {
        mTotalScore = totalScore;
    }

    public int getTrueCount() {
        return mTrueCount;
    }

    public void setTrueCount(int trueCount) {
        mTrueCount = trueCount;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels are positional, not keyed, so each write here pairs with the read at the same
     * position in PeiShengAnswerInfo(Parcel). The sequence is 4 strings, 3 ints, 1 long, 2
     * strings, 3 ints, 4 strings, 1 int, 2 strings and 1 int, 21 values in all. Adding, removing
     * or reordering a field here without the same change there shifts every later read onto the
     * wrong value or type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPearsonPaperId);
        dest.writeString(this.mExamId);
        dest.writeString(this.mExamName);
        dest.writeString(this.mQuestionIds);
        dest.writeInt(this.mTotalScore);
        dest.writeInt(this.mScore);
        dest.writeInt(this.mCostSecond);
        dest.writeLong(this.mCreateDate);
        dest.writeString(this.mCompletionRate);
        dest.writeString(this.mTf);
        dest.writeInt(this.mTrueCount);
        dest.writeInt(this.mFalseCount);
        dest.writeInt(this.mHalfCount);
        dest.writeString(this.mTfRate);
        dest.writeString(this.mStudentResult);
        dest.writeString(this.mSysResult);
        dest.writeString(this.mQuestionScore);
        dest.writeInt(this.mExamDuration);
        dest.writeString(this.mAnswerScore);
        dest.writeString(this.mLevelName);
        dest.writeInt(this.mStarLevel);
    }

    /**
     * The public no-arg constructor builds an empty bean to be filled through setters, which is
     * how fastjson creates the nested progress object when PeiShengModel parses a report.
     */
    public PeiShengAnswerInfo() {
    }

    /**
     * Rebuilds an instance by reading the values in exactly the order writeToParcel wrote them;
     * CREATOR.createFromParcel calls it.
     */
    protected PeiShengAnswerInfo(Parcel in) {
        this.mPearsonPaperId = in.readString();
        this.mExamId = in.readString();
        this.mExamName = in.readString();
        this.mQuestionIds = in.readString();
        this.mTotalScore = in.readInt();
        this.mScore = in.readInt();
        this.mCostSecond = in.readInt();
        this.mCreateDate = in.readLong();
        this.mCompletionRate = in.readString();
        this.mTf = in.readString();
        this.mTrueCount = in.readInt();
        this.mFalseCount = in.readInt();
        this.mHalfCount = in.readInt();
        this.mTfRate = in.readString();
        this.mStudentResult = in.readString();
        this.mSysResult = in.readString();
        this.mQuestionScore = in.readString();
        this.mExamDuration = in.readInt();
        this.mAnswerScore = in.readString();
        this.mLevelName = in.readString();
        this.mStarLevel = in.readInt();
    }

    /**
     * Android looks this static field up by name to unparcel the type, and readParcelable in
     * PeiShengReportInfo relies on it. newArray only allocates an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<PeiShengAnswerInfo> CREATOR = new Parcelable.Creator<PeiShengAnswerInfo>() {
        @Override
        public PeiShengAnswerInfo createFromParcel(Parcel source) {
            return new PeiShengAnswerInfo(source);
        }

        @Override
        public PeiShengAnswerInfo[] newArray(int size) {
            return new PeiShengAnswerInfo[size];
        }
    };
}
