/*
 * Holds one practice-review record (counts, a rate, a duration and result strings) and lets it
 * cross Android component boundaries as a Parcelable. Setters store values unchanged.
 * writeToParcel flattens the nine fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. A Parcel carries no field names, so any
 * added or reordered field must change both methods together; otherwise values land in the wrong
 * fields.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CZReviewPracticeInfo implements Parcelable{
    public int getCostSecond() {
        return mCostSecond;
    }

    public int getFalseCount() {
        return mFalseCount;
    }

    public int getHalfCount() {
        return mHalfCount;
    }

    public String getQuestionIds() {
        return mQuestionIds;
    }

    public String getStudentResult() {
        return mStudentResult;
    }

    public String getSysResult() {
        return mSysResult;
    }

    public String getTf() {
        return mTf;
    }

    public int getTfRate() {
        return mTfRate;
    }

    public int getTrueCount() {
        return mTrueCount;
    }

    public void setCostSecond(int costSecond) {
        this.mCostSecond = costSecond;
    }

    public void setFalseCount(int falseCount) {
        this.mFalseCount = falseCount;
    }

    public void setHalfCount(int halfCount) {
        this.mHalfCount = halfCount;
    }

    public void setQuestionIds(String questionIds) {
        this.mQuestionIds = questionIds;
    }

    public void setStudentResult(String studentResult) {
        this.mStudentResult = studentResult;
    }

    public void setSysResult(String sysResult) {
        this.mSysResult = sysResult;
    }

    public void setTf(String tf) {
        this.mTf = tf;
    }

    public void setTfRate(int tfRate) {
        this.mTfRate = tfRate;
    }

    public void setTrueCount(int trueCount) {
        this.mTrueCount = trueCount;
    }

    /**
     * The ints default to 0 and the strings to null until set or read from a Parcel. Null strings
     * survive the round trip because writeString and readString both accept null.
     */
    private int mFalseCount;
    private int mHalfCount;
    private int mTrueCount;
    private int mTfRate;
    private int mCostSecond;
    private String mTf;
    private String mStudentResult;
    private String mSysResult;
    private String mQuestionIds;



    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is mTf, then the five ints, then the three remaining strings, which is
        // not the declaration order. The Parcel constructor mirrors this order exactly.
        dest.writeString(this.mTf);
        dest.writeInt(this.mFalseCount);
        dest.writeInt(this.mTrueCount);
        dest.writeInt(this.mHalfCount);
        dest.writeInt(this.mTfRate);
        dest.writeInt(this.mCostSecond);
        dest.writeString(this.mStudentResult);
        dest.writeString(this.mSysResult);
        dest.writeString(this.mQuestionIds);
    }

    public CZReviewPracticeInfo() {
    }

    /**
     * Each read must use the same type and position as its write. Reading a string where an int
     * was written would misread that value and every one after it.
     */
    protected CZReviewPracticeInfo(Parcel in) {
        this.mTf = in.readString();
        this.mFalseCount = in.readInt();
        this.mTrueCount = in.readInt();
        this.mHalfCount = in.readInt();
        this.mTfRate = in.readInt();
        this.mCostSecond = in.readInt();
        this.mStudentResult = in.readString();
        this.mSysResult = in.readString();
        this.mQuestionIds = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. newArray only allocates an
     * array of the requested size filled with nulls.
     */
    public static final Creator<CZReviewPracticeInfo> CREATOR = new Creator<CZReviewPracticeInfo>() {
        @Override
        public CZReviewPracticeInfo createFromParcel(Parcel source) {
            return new CZReviewPracticeInfo(source);
        }

        @Override
        public CZReviewPracticeInfo[] newArray(int size) {
            return new CZReviewPracticeInfo[size];
        }
    };
}
