/*
 * Carries the result of one screen or request in a single object: each field holds one kind of
 * response data, and a caller sets only the fields its case needs and leaves the rest at their
 * defaults. Every setter stores its argument and returns the same instance, so a result can be
 * built in one chained expression and then read back through the matching getters. No setter
 * checks or combines values, and no method reads more than one field.
 */
package com.evrovo.yyb.easyword.model.bean;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUserHeadBean;

import java.util.List;

/**
 * 满足各类接口响应
 */
public class EasyWordViewBean {

    private List<EasyWordCategoryInfo> mCategoryInfoList;            //分类列表
    private List<EasyWordUnitMapInfo> mUnitMapInfoList;              //单元地图列表
    private List<String> mResultList;                                //关卡结果列表
    private EasyWordUnitPassLevelInfo mUnitPassLevelInfo;            //单元过关信息
    private EasyWordWordInfo mWordInfo;                              //单词信息
    private String mResult;                                          //关卡结果
    private EasyWordUnitShareInfo mUnitShareInfo;                    //单元分享信息
    private EasyWordSuperKingShareInfo mSuperKingShareInfo;          //大神分享信息
    private EasyWordBreakthroughShareInfo mBreakthroughShareInfo;    //单元大黑板分享信息
    private List<ClazzInfoBean> mClazzInfoList;                      //班级列表
    private List<EasyWordWordInfo> mWordInfoList;                    //单词信息列表
    private List<QuestionItem> mQuestionItemList;                    //题目信息
    private EasyWordRankingShareInfo mRankingShareInfo;              //排行榜分享信息
    /**
     * Primitive int defaults to 0, so getCount cannot tell an unset count from a real count of
     * zero.
     */
    private int mCount;                                              //分享次数
    private EasyWordReviewReportResp mReviewReportResp;              //复习报告信息
    private EasyWordBreakthroughReportResp mBreakthroughReportResp;  //突破报告信息
    private EasyWordSuperKingRewardInfo mSuperKingRewardInfo;        //大神分享奖励信息
    private ExerciseUserHeadBean mDrawAvatarInfo;                    //头像信息
    private EasyWordWordQuestionsInfo mWordQuestionsInfo;            //错词信息
    private EasyWordLadderResp mWordLadderResp;                      //错词天梯页
    private EasyWordRankingResp mRankingResp;                       //错词闯关排行榜
    private EasyWordHomeInfo mEWHomeInfo;                            //小易背单词信息承载
    /**
     * Defaults to false, and only setSuccess changes it; nothing else here sets it as a side
     * effect of storing data.
     */
    private boolean isSuccess;

    /**
     * Leaves every reference field null, mCount at 0 and isSuccess at false, so readers of a
     * getter must expect null for any field the producer did not set.
     */
    public EasyWordViewBean() {
    }

    public List<EasyWordCategoryInfo> getCategoryInfoList() {
        // Returns the stored list itself, not a copy, so changes made through it also change what
        // later callers of this getter see.
        return mCategoryInfoList;
    }

    public List<EasyWordUnitMapInfo> getUnitMapInfoList() {
        return mUnitMapInfoList;
    }

    public List<String> getResultList() {
        return mResultList;
    }

    public EasyWordUnitPassLevelInfo getUnitPassLevelInfo() {
        return mUnitPassLevelInfo;
    }

    public EasyWordWordInfo getWordInfo() {
        return mWordInfo;
    }

    public String getResult() {
        return mResult;
    }

    public EasyWordUnitShareInfo getUnitShareInfo() {
        return mUnitShareInfo;
    }

    public EasyWordSuperKingShareInfo getSuperKingShareInfo() {
        return mSuperKingShareInfo;
    }

    public EasyWordBreakthroughShareInfo getBreakthroughShareInfo() {
        return mBreakthroughShareInfo;
    }

    public List<ClazzInfoBean> getClazzInfoList() {
        return mClazzInfoList;
    }

    public List<EasyWordWordInfo> getWordInfoList() {
        return mWordInfoList;
    }

    public List<QuestionItem> getQuestionItemList() {
        return mQuestionItemList;
    }

    public EasyWordRankingShareInfo getRankingShareInfo() {
        return mRankingShareInfo;
    }

    public int getCount() {
        return mCount;
    }

    public EasyWordReviewReportResp getReviewReportResp() {
        return mReviewReportResp;
    }

    public EasyWordBreakthroughReportResp getBreakthroughReportResp() {
        return mBreakthroughReportResp;
    }

    public EasyWordSuperKingRewardInfo getSuperKingRewardInfo() {
        return mSuperKingRewardInfo;
    }

    public ExerciseUserHeadBean getDrawAvatarInfo() {
        return mDrawAvatarInfo;
    }

    public EasyWordWordQuestionsInfo getWordQuestionsInfo() {
        return mWordQuestionsInfo;
    }

    public EasyWordLadderResp getWordLadderResp() {
        return mWordLadderResp;
    }

    /**
     * The boolean getter takes the field's own name, while the matching setter is setSuccess.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Returns this so calls chain, for example new EasyWordViewBean().setSuccess(true).setCount(3)
     * yields one bean with both values set.
     */
    public EasyWordViewBean setCategoryInfoList(List<EasyWordCategoryInfo> mCategoryInfoList) {
        // Keeps the caller's list reference without copying; passing null is accepted and clears
        // any earlier list.
        this.mCategoryInfoList = mCategoryInfoList;
        return this;
    }

    public EasyWordViewBean setUnitMapInfoList(List<EasyWordUnitMapInfo> mUnitMapInfoList) {
        this.mUnitMapInfoList = mUnitMapInfoList;
        return this;
    }

    public EasyWordViewBean setResultList(List<String> mResultList) {
        this.mResultList = mResultList;
        return this;
    }

    public EasyWordViewBean setUnitPassLevelInfo(EasyWordUnitPassLevelInfo mUnitPassLevelInfo) {
        this.mUnitPassLevelInfo = mUnitPassLevelInfo;
        return this;
    }

    public EasyWordViewBean setWordInfo(EasyWordWordInfo mWordInfo) {
        this.mWordInfo = mWordInfo;
        return this;
    }

    public EasyWordViewBean setResult(String mResult) {
        this.mResult = mResult;
        return this;
    }

    public EasyWordViewBean setUnitShareInfo(EasyWordUnitShareInfo mUnitShareInfo) {
        this.mUnitShareInfo = mUnitShareInfo;
        return this;
    }

    public EasyWordViewBean setSuperKingShareInfo(EasyWordSuperKingShareInfo mSuperKingShareInfo) {
        this.mSuperKingShareInfo = mSuperKingShareInfo;
        return this;
    }

    public EasyWordViewBean setBreakthroughShareInfo(EasyWordBreakthroughShareInfo mBreakthroughShareInfo) {
        this.mBreakthroughShareInfo = mBreakthroughShareInfo;
        return this;
    }

    public EasyWordViewBean setClazzInfoList(List<ClazzInfoBean> mClazzInfoList) {
        this.mClazzInfoList = mClazzInfoList;
        return this;
    }

    public EasyWordViewBean setWordInfoList(List<EasyWordWordInfo> mWordInfoList) {
        this.mWordInfoList = mWordInfoList;
        return this;
    }

    public EasyWordViewBean setQuestionItemList(List<QuestionItem> mQuestionItemList) {
        this.mQuestionItemList = mQuestionItemList;
        return this;
    }

    public EasyWordViewBean setRankingShareInfo(EasyWordRankingShareInfo mRankingShareInfo) {
        this.mRankingShareInfo = mRankingShareInfo;
        return this;
    }

    /**
     * No range check: a negative value is stored and returned unchanged.
     */
    public EasyWordViewBean setCount(int mCount) {
        this.mCount = mCount;
        return this;
    }

    public EasyWordViewBean setReviewReportResp(EasyWordReviewReportResp mReviewReportResp) {
        this.mReviewReportResp = mReviewReportResp;
        return this;
    }

    public EasyWordViewBean setBreakthroughReportResp(EasyWordBreakthroughReportResp mBreakthroughReportResp) {
        this.mBreakthroughReportResp = mBreakthroughReportResp;
        return this;
    }

    public EasyWordViewBean setSuperKingRewardInfo(EasyWordSuperKingRewardInfo mSuperKingRewardInfo) {
        this.mSuperKingRewardInfo = mSuperKingRewardInfo;
        return this;
    }

    public EasyWordViewBean setDrawAvatarInfo(ExerciseUserHeadBean mDrawAvatarInfo) {
        this.mDrawAvatarInfo = mDrawAvatarInfo;
        return this;
    }

    public EasyWordViewBean setWordQuestionsInfo(EasyWordWordQuestionsInfo mWordQuestionsInfo) {
        this.mWordQuestionsInfo = mWordQuestionsInfo;
        return this;
    }

    public EasyWordViewBean setWordLadderResp(EasyWordLadderResp mWordLadderResp) {
        this.mWordLadderResp = mWordLadderResp;
        return this;
    }

    /**
     * The parameter is named success, unlike the field isSuccess, so the assignment needs no this
     * qualifier.
     */
    public EasyWordViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    /**
     * The ranking and home accessors follow the success pair but work exactly like the other
     * getter and chained setter pairs.
     */
    public EasyWordRankingResp getRankingResp() {
        return mRankingResp;
    }

    public EasyWordViewBean setRankingResp(EasyWordRankingResp mRankingResp) {
        this.mRankingResp = mRankingResp;
        return this;
    }

    public EasyWordHomeInfo getEWHomeInfo() {
        return mEWHomeInfo;
    }

    /**
     * Same chaining rule as the other setters; the pair is named setEWHomeInfo and getEWHomeInfo,
     * without the m prefix.
     */
    public EasyWordViewBean setEWHomeInfo(EasyWordHomeInfo mEWHomeInfo) {
        this.mEWHomeInfo = mEWHomeInfo;
        return this;
    }
}
