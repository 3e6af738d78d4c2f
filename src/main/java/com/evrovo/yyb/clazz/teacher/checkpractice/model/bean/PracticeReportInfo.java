/*
 * Plain holder for one report summary: a title, an end time kept as text, several counts, a status
 * code, content text and a class name. Unlike its sibling beans it does not implement Parcelable,
 * and every field is read and written only through its getter and setter.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

/**
 * 查看周报月报信息
 */
 public class PracticeReportInfo {

    private String mTitle;
    /**
     * The end time is a String here, unlike the long end times in PracticeInfo and
     * PracticeWeeklyInfo, so any date comparison needs parsing first.
     */
    private String mEndTime;
    /**
     * The counts are stored as given; nothing here keeps mCompleteCount, mCommentCount or
     * mNotCommentCount within mTotalCount or in step with each other.
     */
    private int mTotalCount;
    private int mCompleteCount;
    private int mCommentCount;
    /**
     * A raw int code; this class defines no constants for its values.
     */
    private int mStatus;
    private int mNotCommentCount;
    private String mContent;
    private String mClassName;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }

    public int getCompleteCount() {
        return mCompleteCount;
    }

    public void setCompleteCount(int mCompleteCount) {
        this.mCompleteCount = mCompleteCount;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public void setCommentCount(int mCommentCount) {
        this.mCommentCount = mCommentCount;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public int getNotCommentCount() {
        return mNotCommentCount;
    }

    public void setNotCommentCount(int mNotCommentCount) {
        this.mNotCommentCount = mNotCommentCount;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }
}
