/*
 * One row of a list that mixes date rows and practice rows. mItemType is set to ITEM_TYPE_DATE or
 * ITEM_TYPE_PRACTICE and tells which of mDateInfo or mPracticeInfo the row carries.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

/**
 * 练习周报列表item
 */
public class PracticeReportItem {

    public static final int ITEM_TYPE_DATE=1;//日期条目
    public static final int ITEM_TYPE_PRACTICE=2;//练习条目

    /**
     * Nothing enforces that pairing: setItemType accepts any int and does not clear the other
     * entity, so readers should branch on the type before using either field.
     */
    private int mItemType;
    private PracticeDateItem mDateInfo;//日期实体
    private PracticeInfo mPracticeInfo;//练习实体
    private boolean isFoldStatus;//折叠状态

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int mItemType) {
        this.mItemType = mItemType;
    }

    public PracticeDateItem getDateInfo() {
        return mDateInfo;
    }

    public void setDateInfo(PracticeDateItem mDateInfo) {
        this.mDateInfo = mDateInfo;
    }

    public PracticeInfo getPracticeInfo() {
        return mPracticeInfo;
    }

    public void setPracticeInfo(PracticeInfo mPracticeInfo) {
        this.mPracticeInfo = mPracticeInfo;
    }

    public boolean isFoldStatus() {
        return isFoldStatus;
    }

    public void setFoldStatus(boolean foldStatus) {
        isFoldStatus = foldStatus;
    }
}
