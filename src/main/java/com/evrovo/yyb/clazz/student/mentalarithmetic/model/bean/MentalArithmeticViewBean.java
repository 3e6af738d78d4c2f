/*
 * Gathers the results of one mental-arithmetic data load into a single mutable object: a success
 * flag plus chapter, question, ranking-share, record, report, unit and wrong-topic payloads.
 * Callers fill it by chaining setters, which all return the same instance, and read it back
 * through getters. Fields the caller never sets keep their defaults.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import java.util.List;

public class MentalArithmeticViewBean {
    public List<MAChapterInfo> getChapterInfoList() {
        return mChapterInfoList;
    }

    public List<MAQuestionInfo> getQuestionInfoList() {
        return mQuestionInfoList;
    }

    public MARankingShareInfo getRankingShareInfo() {
        return mRankingShareInfo;
    }

    public MARecordInfo getRecordInfo() {
        return mRecordInfo;
    }

    public MARecordResp getRecordResp() {
        return mRecordResp;
    }

    public MAReportInfo getReportInfo() {
        return mReportInfo;
    }

    public MAUnitResp getUnitResp() {
        return mUnitResp;
    }

    public List<MAQuestionPrintInfo> getWrongQuestionPrintInfoList() {
        return mWrongQuestionPrintInfoList;
    }

    public MAWrongTopicResp getWrongTopicResp() {
        return mWrongTopicResp;
    }

    /**
     * Reports whatever setSuccess last stored; a new bean reads false, so a result built without
     * setSuccess(true) looks failed.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    private boolean isSuccess;

    /**
     * Each payload field starts null and nothing here checks it, so any getter can return null
     * when its setter was never called or was given null.
     */
    private List<MAChapterInfo> mChapterInfoList;
    private List<MAQuestionInfo> mQuestionInfoList;
    private MARankingShareInfo mRankingShareInfo;
    private MARecordInfo mRecordInfo;
    private MARecordResp mRecordResp;
    private MAReportInfo mReportInfo;
    private MAUnitResp mUnitResp;
    private List<MAQuestionPrintInfo> mWrongQuestionPrintInfoList;
    private MAWrongTopicResp mWrongTopicResp;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through the getter; the other list setter works the same way.
     */
    public MentalArithmeticViewBean setChapterInfoList(List<MAChapterInfo> mChapterInfoList) {
        this.mChapterInfoList = mChapterInfoList;
        return this;
    }

    public MentalArithmeticViewBean setQuestionInfoList(List<MAQuestionInfo> mQuestionInfoList) {
        this.mQuestionInfoList = mQuestionInfoList;
        return this;
    }

    public MentalArithmeticViewBean setRankingShareInfo(MARankingShareInfo mRankingShareInfo) {
        this.mRankingShareInfo = mRankingShareInfo;
        return this;
    }

    public MentalArithmeticViewBean setRecordInfo(MARecordInfo mRecordInfo) {
        this.mRecordInfo = mRecordInfo;
        return this;
    }

    public MentalArithmeticViewBean setRecordResp(MARecordResp mRecordResp) {
        this.mRecordResp = mRecordResp;
        return this;
    }

    public MentalArithmeticViewBean setReportInfo(MAReportInfo mReportInfo) {
        this.mReportInfo = mReportInfo;
        return this;
    }

    /**
     * Returning this lets calls chain, e.g. new
     * MentalArithmeticViewBean().setSuccess(true).setUnitResp(resp) yields one bean with both
     * values set.
     */
    public MentalArithmeticViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public MentalArithmeticViewBean setUnitResp(MAUnitResp mUnitResp) {
        this.mUnitResp = mUnitResp;
        return this;
    }

    public MentalArithmeticViewBean setWrongQuestionPrintInfoList(List<MAQuestionPrintInfo> mWrongQuestionPrintInfoList) {
        this.mWrongQuestionPrintInfoList = mWrongQuestionPrintInfoList;
        return this;
    }

    public MentalArithmeticViewBean setWrongTopicResp(MAWrongTopicResp mWrongTopicResp) {
        this.mWrongTopicResp = mWrongTopicResp;
        return this;
    }
}
