/*
 * Carries the result of a pan-listen request back to its caller as one object: a success flag plus
 * many optional payload slots, of which a caller fills only the ones its request produced. Every
 * setter stores its argument and returns this same instance, so a result can be built in one
 * chained expression, e.g. new PanListenViewBean().setSuccess(true).setHomeInfo(info). No setter
 * checks or clears any other slot, so a slot that was never set reads back as null and the flag as
 * false. Getters return the stored references themselves, so lists are shared with whoever set
 * them rather than copied.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentResp;

import java.util.List;

/**
 * 统一返回
 *
 */

public class PanListenViewBean {

    /**
     * Defaults to false, so a bean built without calling setSuccess reports failure even when
     * payload slots were filled.
     */
    private boolean isSuccess;

    private PanListenHomeInfo mHomeInfo;

    private List<PanListenFeaturedResp> mFeaturedRespList;

    private PanListenBoutiqueResp mBoutiqueResp;

    private PanListenLeaderboardResp mLeaderboardResp;

    /**
     * The single and list slots for the same kind of data are independent, such as mSeriesInfo and
     * mSeriesInfoList or mCompilationInfo and mCompilationInfoList; setting one leaves the other
     * as it was.
     */
    private List<PanListenAudioResInfo> mAudioResInfoList;

    private PanListenUpdateInfo mUpdateInfo;

    private PanListenCompilationInfo mCompilationInfo;

    private List<PanListenSubjectInfo> mSubjectInfoList;

    private PanListenSeriesInfo mSeriesInfo;

    private PanListenUserRankingResp mUserRankingResp;

    private PanListenAudioFavoritesRankingResp mAudioFavoritesRankingResp;

    private PanListenPlayDetailsInfo mPlayDetailsInfo;

    private PanListenMyAchievementInfo mMyAchievementInfo;

    private PanListenFavoriteDetailResp mFavoriteDetailResp;

    private PanListenEBeanResp mEBeanResp;

    private List<PanListenSeriesInfo> mSeriesInfoList;

    /**
     * This is the only slot whose type comes from the dubbing model package rather than this one.
     */
    private DubbingCommentResp mCommentResp;

    private List<PanListenCompilationInfo> mCompilationInfoList;

    /**
     * Holds plain strings rather than a typed response; what they mean depends on the caller that
     * sets them.
     */
    private List<String> mResultList;

    private PanListenResp mPanListenResp;

    /**
     * Like every getter here, this returns null until its setter has been called.
     */
    public PanListenAudioFavoritesRankingResp getAudioFavoritesRankingResp() {
        return mAudioFavoritesRankingResp;
    }

    public List<PanListenAudioResInfo> getAudioResInfoList() {
        return mAudioResInfoList;
    }

    public PanListenBoutiqueResp getBoutiqueResp() {
        return mBoutiqueResp;
    }

    public DubbingCommentResp getCommentResp() {
        return mCommentResp;
    }

    public PanListenCompilationInfo getCompilationInfo() {
        return mCompilationInfo;
    }

    public List<PanListenCompilationInfo> getCompilationInfoList() {
        return mCompilationInfoList;
    }

    public PanListenEBeanResp getEBeanResp() {
        return mEBeanResp;
    }

    public PanListenFavoriteDetailResp getFavoriteDetailResp() {
        return mFavoriteDetailResp;
    }

    public List<PanListenFeaturedResp> getFeaturedRespList() {
        return mFeaturedRespList;
    }

    public PanListenHomeInfo getHomeInfo() {
        return mHomeInfo;
    }

    public PanListenLeaderboardResp getLeaderboardResp() {
        return mLeaderboardResp;
    }

    public PanListenMyAchievementInfo getMyAchievementInfo() {
        return mMyAchievementInfo;
    }

    public PanListenResp getPanListenResp() {
        return mPanListenResp;
    }

    public PanListenPlayDetailsInfo getPlayDetailsInfo() {
        return mPlayDetailsInfo;
    }

    public List<String> getResultList() {
        return mResultList;
    }

    public PanListenSeriesInfo getSeriesInfo() {
        return mSeriesInfo;
    }

    public List<PanListenSeriesInfo> getSeriesInfoList() {
        return mSeriesInfoList;
    }

    public List<PanListenSubjectInfo> getSubjectInfoList() {
        return mSubjectInfoList;
    }

    public PanListenUpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    public PanListenUserRankingResp getUserRankingResp() {
        return mUserRankingResp;
    }

    /**
     * The boolean getter uses the is-prefix and pairs with setSuccess; there is no getSuccess.
     */
    public boolean isSuccess() {
        return isSuccess;
    }

    public PanListenViewBean setAudioFavoritesRankingResp(PanListenAudioFavoritesRankingResp audioFavoritesRankingResp) {
        mAudioFavoritesRankingResp = audioFavoritesRankingResp;
        return this;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getAudioResInfoList.
     */
    public PanListenViewBean setAudioResInfoList(List<PanListenAudioResInfo> audioResInfoList) {
        mAudioResInfoList = audioResInfoList;
        return this;
    }

    public PanListenViewBean setBoutiqueResp(PanListenBoutiqueResp boutiqueResp) {
        mBoutiqueResp = boutiqueResp;
        return this;
    }

    public PanListenViewBean setCommentResp(DubbingCommentResp commentResp) {
        mCommentResp = commentResp;
        return this;
    }

    public PanListenViewBean setCompilationInfo(PanListenCompilationInfo compilationInfo) {
        mCompilationInfo = compilationInfo;
        return this;
    }

    public PanListenViewBean setCompilationInfoList(List<PanListenCompilationInfo> compilationInfoList) {
        mCompilationInfoList = compilationInfoList;
        return this;
    }

    public PanListenViewBean setEBeanResp(PanListenEBeanResp EBeanResp) {
        mEBeanResp = EBeanResp;
        return this;
    }

    public PanListenViewBean setFavoriteDetailResp(PanListenFavoriteDetailResp favoriteDetailResp) {
        mFavoriteDetailResp = favoriteDetailResp;
        return this;
    }

    public PanListenViewBean setFeaturedRespList(List<PanListenFeaturedResp> featuredRespList) {
        mFeaturedRespList = featuredRespList;
        return this;
    }

    public PanListenViewBean setHomeInfo(PanListenHomeInfo homeInfo) {
        mHomeInfo = homeInfo;
        return this;
    }

    public PanListenViewBean setLeaderboardResp(PanListenLeaderboardResp leaderboardResp) {
        mLeaderboardResp = leaderboardResp;
        return this;
    }

    public PanListenViewBean setMyAchievementInfo(PanListenMyAchievementInfo myAchievementInfo) {
        mMyAchievementInfo = myAchievementInfo;
        return this;
    }

    public PanListenViewBean setPanListenResp(PanListenResp panListenResp) {
        mPanListenResp = panListenResp;
        return this;
    }

    public PanListenViewBean setPlayDetailsInfo(PanListenPlayDetailsInfo playDetailsInfo) {
        mPlayDetailsInfo = playDetailsInfo;
        return this;
    }

    public PanListenViewBean setResultList(List<String> resultList) {
        mResultList = resultList;
        return this;
    }

    public PanListenViewBean setSeriesInfo(PanListenSeriesInfo seriesInfo) {
        mSeriesInfo = seriesInfo;
        return this;
    }

    public PanListenViewBean setSeriesInfoList(List<PanListenSeriesInfo> seriesInfoList) {
        mSeriesInfoList = seriesInfoList;
        return this;
    }

    public PanListenViewBean setSubjectInfoList(List<PanListenSubjectInfo> subjectInfoList) {
        mSubjectInfoList = subjectInfoList;
        return this;
    }

    /**
     * Returning this lets setSuccess start or end a setter chain; calling it twice keeps only the
     * last value.
     */
    public PanListenViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public PanListenViewBean setUpdateInfo(PanListenUpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
        return this;
    }

    public PanListenViewBean setUserRankingResp(PanListenUserRankingResp userRankingResp) {
        mUserRankingResp = userRankingResp;
        return this;
    }
}
