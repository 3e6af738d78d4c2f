/*
 * Holds one practice record for a chapter and parcels all thirteen fields: ids and name, right and
 * wrong counts, time spent, a long creation date, a rate, several result strings and a selection
 * flag. writeToParcel fixes the order, and the Parcel constructor (via CREATOR) and readFromParcel
 * must read it identically. Instances travel inside MARecordDateInfo's typed list, so a mismatch
 * here would also corrupt every record after it in that list.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 口算章节记录Bean
 */
public class MARecordInfo implements Parcelable {
    /** 记录id */
    private String mId;
    /** 类目Id */
    private String mChapterId;
    /** 类目名 */
    private String mChapterName;
    /** 答对题数 */
    private int mTrueCount;
    /** 答错题数 */
    private int mFailCount;
    /** 总用时 */
    private int mSpendTime;
    /** 创建时间 */
    private long mCreateDate;
    /** 正确率 */
    private int mTrueRate;
    /** 记录 */
    private String mDetail;
    /** 用户答案 */
    private String mStudentResult;
    /** 是否正确 true false */
    private String mIsTrue;
    /** 题目ids */
    private String mQuestionIds;
    /** 是否被选中 */
    private boolean isChecked;

    /**
     * Leaves the strings null, the numbers zero and the selection flag false.
     */
    public MARecordInfo() {
    }


    /**
     * Order: three strings, three ints, one long, one int, four strings, one byte. The single long
     * in the middle must be read with readLong at that position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mChapterId);
        dest.writeString(this.mChapterName);
        dest.writeInt(this.mTrueCount);
        dest.writeInt(this.mFailCount);
        dest.writeInt(this.mSpendTime);
        dest.writeLong(this.mCreateDate);
        dest.writeInt(this.mTrueRate);
        dest.writeString(this.mDetail);
        dest.writeString(this.mStudentResult);
        dest.writeString(this.mIsTrue);
        dest.writeString(this.mQuestionIds);
        // The selection flag is parcelled too, so a copy passed through a Parcel keeps its checked
        // state; true is written as byte 1, false as byte 0.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills this instance in the same sequence as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mChapterId = source.readString();
        this.mChapterName = source.readString();
        this.mTrueCount = source.readInt();
        this.mFailCount = source.readInt();
        this.mSpendTime = source.readInt();
        this.mCreateDate = source.readLong();
        this.mTrueRate = source.readInt();
        this.mDetail = source.readString();
        this.mStudentResult = source.readString();
        this.mIsTrue = source.readString();
        this.mQuestionIds = source.readString();
        // Any nonzero byte is taken as true.
        this.isChecked = source.readByte() != 0;
    }

    /**
     * Reached through CREATOR, including when MARecordDateInfo rebuilds its list with
     * createTypedArrayList.
     */
    protected MARecordInfo(Parcel in) {
        this.mId = in.readString();
        this.mChapterId = in.readString();
        this.mChapterName = in.readString();
        this.mTrueCount = in.readInt();
        this.mFailCount = in.readInt();
        this.mSpendTime = in.readInt();
        this.mCreateDate = in.readLong();
        this.mTrueRate = in.readInt();
        this.mDetail = in.readString();
        this.mStudentResult = in.readString();
        this.mIsTrue = in.readString();
        this.mQuestionIds = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MARecordInfo> CREATOR = new Parcelable.Creator<MARecordInfo>() {
        @Override
        public MARecordInfo createFromParcel(Parcel source) {
            return new MARecordInfo(source);
        }

        @Override
        public MARecordInfo[] newArray(int size) {
            return new MARecordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public String getDetail() {
        return mDetail;
    }

    public int getFailCount() {
        return mFailCount;
    }

    public String getId() {
        return mId;
    }

    /**
     * Returns the correctness as the raw string held, not a boolean; nothing is parsed here.
     */
    public String getIsTrue() {
        return mIsTrue;
    }

    public String getQuestionIds() {
        return mQuestionIds;
    }

    public int getSpendTime() {
        return mSpendTime;
    }

    public String getStudentResult() {
        return mStudentResult;
    }

    public int getTrueCount() {
        return mTrueCount;
    }

    /**
     * The rate is returned as it was set; this class does not derive it from the true and fail
     * counts.
     */
    public int getTrueRate() {
        return mTrueRate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        mChapterName = chapterName;
    }

    /**
     * Changes only the in-memory flag; a parcelled copy reflects it only if it is written after
     * this call.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }

    public void setFailCount(int failCount) {
        mFailCount = failCount;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIsTrue(String isTrue) {
        mIsTrue = isTrue;
    }

    public void setQuestionIds(String questionIds) {
        mQuestionIds = questionIds;
    }

    public void setSpendTime(int spendTime) {
        mSpendTime = spendTime;
    }

    public void setStudentResult(String studentResult) {
        mStudentResult = studentResult;
    }

    public void setTrueCount(int trueCount) {
        mTrueCount = trueCount;
    }

    public void setTrueRate(int trueRate) {
        mTrueRate = trueRate;
    }
}
