/*
 * Gathers what one picture-book screen needs for browsing or answering questions: the book, its
 * pages, the grading info, the question list and answers, the works detail, the works list and a
 * single work. It is a plain holder and not Parcelable. Each setter assigns a field and returns
 * this, so a bean can be filled in one chained expression such as new
 * PictureBookViewBean().setSuccess(true).setPictureBookInfo(info).
 */
package com.evrovo.yyb.picturebook.model.bean;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

/**
 * 用于保存浏览或者做题的数据接口
 */
public class PictureBookViewBean {

    private boolean isSuccess;                                  // 默认false，如果遇到数据错误，则不进行界面操作
    private PictureBookInfo mPictureBookInfo;                   // 绘本资料
    private List<PictureBookResInfo> mPictureBookResInfoList;   // 绘本页列表

    private PictureBookQuestionAnswerInfo mQuestionAnswerInfo;  // 绘本批改(null标示题型没有客观题)
    private List<QuestionItem> mQuestionInfoList;               // 题目数据

    private String[] mResultArray;              // 答案集合（index和题目列表对应）
    private PictureBookWorksDetailsInfo mWorksDetailsInfo;      // 《右侧下方》关于该绘本的作品详情（留言详情）
    private List<PictureBookWorksInfo> mWorksInfoList;          // 作品列表
    private PictureBookWorksInfo mWorksInfo;                    // 作品（只用于显示通知绿色通知条）

    /**
     * All references start null and isSuccess starts false, so a bean built without
     * setSuccess(true) reads as failed.
     */
    public PictureBookViewBean() {

    }

    public PictureBookInfo getPictureBookInfo() {
        return mPictureBookInfo;
    }

    public List<PictureBookResInfo> getPictureBookResInfoList() {
        return mPictureBookResInfoList;
    }

    public PictureBookQuestionAnswerInfo getQuestionAnswerInfo() {
        return mQuestionAnswerInfo;
    }

    public List<QuestionItem> getQuestionInfoList() {
        return mQuestionInfoList;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean's answers in place.
     */
    public String[] getResultArray() {
        return mResultArray;
    }

    public PictureBookWorksDetailsInfo getWorksDetailsInfo() {
        return mWorksDetailsInfo;
    }

    public PictureBookWorksInfo getWorksInfo() {
        return mWorksInfo;
    }

    public List<PictureBookWorksInfo> getWorksInfoList() {
        return mWorksInfoList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public PictureBookViewBean setPictureBookInfo(PictureBookInfo pictureBookInfo) {
        mPictureBookInfo = pictureBookInfo;
        return this;
    }

    /**
     * Stores the list reference as given, so later changes to that list by its owner show up here
     * too.
     */
    public PictureBookViewBean setPictureBookResInfoList(List<PictureBookResInfo> pictureBookResInfoList) {
        mPictureBookResInfoList = pictureBookResInfoList;
        return this;
    }

    public PictureBookViewBean setQuestionAnswerInfo(PictureBookQuestionAnswerInfo questionAnswerInfo) {
        mQuestionAnswerInfo = questionAnswerInfo;
        return this;
    }

    public PictureBookViewBean setQuestionInfoList(List<QuestionItem> questionInfoList) {
        mQuestionInfoList = questionInfoList;
        return this;
    }

    /**
     * Keeps the caller's array reference without copying it, and its length is not checked against
     * the question list.
     */
    public PictureBookViewBean setResultArray(String[] resultArray) {
        mResultArray = resultArray;
        return this;
    }

    public PictureBookViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public PictureBookViewBean setWorksDetailsInfo(PictureBookWorksDetailsInfo worksDetailsInfo) {
        mWorksDetailsInfo = worksDetailsInfo;
        return this;
    }

    public PictureBookViewBean setWorksInfo(PictureBookWorksInfo worksInfo) {
        mWorksInfo = worksInfo;
        return this;
    }

    public PictureBookViewBean setWorksInfoList(List<PictureBookWorksInfo> worksInfoList) {
        mWorksInfoList = worksInfoList;
        return this;
    }
}
