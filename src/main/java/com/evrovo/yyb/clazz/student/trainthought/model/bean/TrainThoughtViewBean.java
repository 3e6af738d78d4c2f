/*
 * Bundles the results of one view update, namely a success flag, book chapter and version lists,
 * one question and a question list, into a single object. Each setter returns this, so a caller
 * can chain calls, for example new TrainThoughtViewBean().setSuccess(true).setQuestionInfo(info).
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import java.util.List;

public class TrainThoughtViewBean {
    private boolean isSuccess;
    private List<TTBookChapterInfo> mBookChapterInfoList;
    private List<TTBookVersionInfo> mBookVersionInfoList;
    private TTQuestionInfo mQuestionInfo;
    private List<TTQuestionInfo> mQuestionInfoList;

    public List<TTBookChapterInfo> getBookChapterInfoList() {
        return mBookChapterInfoList;
    }

    public List<TTBookVersionInfo> getBookVersionInfoList() {
        return mBookVersionInfoList;
    }

    public TTQuestionInfo getQuestionInfo() {
        return mQuestionInfo;
    }

    public List<TTQuestionInfo> getQuestionInfoList() {
        return mQuestionInfoList;
    }

    /**
     * False by default, so a bean built without setSuccess(true) reports failure.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Stores the list reference as given and returns this for chaining; fields that are never set
     * stay null.
     */
    public TrainThoughtViewBean setBookChapterInfoList(List<TTBookChapterInfo> bookChapterInfoList) {
        mBookChapterInfoList = bookChapterInfoList;
        return this;
    }

    public TrainThoughtViewBean setBookVersionInfoList(List<TTBookVersionInfo> bookVersionInfoList) {
        mBookVersionInfoList = bookVersionInfoList;
        return this;
    }

    public TrainThoughtViewBean setQuestionInfo(TTQuestionInfo questionInfo) {
        mQuestionInfo = questionInfo;
        return this;
    }

    public TrainThoughtViewBean setQuestionInfoList(List<TTQuestionInfo> questionInfoList) {
        mQuestionInfoList = questionInfoList;
        return this;
    }

    public TrainThoughtViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }
}
