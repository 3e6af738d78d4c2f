/*
 * One entry of a chapter's printable question list, either a tips entry or a group of questions,
 * depending on which constructor builds it.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.item;

import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo;

public class MAQuestionPrintInfoItem {

    private String mChapterId;
    private String mPrintTips;
    private MAQuestionInfo[] mQuestionInfoArray;
    private int mItemType;


    /**
     * The type comes from the caller and the question array stays null.
     */
    public MAQuestionPrintInfoItem(String mChapterId, String mPrintTips, int mItemType) {
        this.mChapterId = mChapterId;
        this.mPrintTips = mPrintTips;
        this.mItemType = mItemType;
    }


    /**
     * Always sets item type 1 and leaves print tips null; the array is kept by reference, not
     * copied.
     */
    public MAQuestionPrintInfoItem(String mChapterId, MAQuestionInfo[] mQuestionInfoArray) {
        this.mChapterId = mChapterId;
        this.mQuestionInfoArray = mQuestionInfoArray;
        this.mItemType = 1;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public int getItemType() {
        return mItemType;
    }

    public String getPrintTips() {
        return mPrintTips;
    }

    public MAQuestionInfo[] getQuestionInfoArray() {
        return mQuestionInfoArray;
    }
}
