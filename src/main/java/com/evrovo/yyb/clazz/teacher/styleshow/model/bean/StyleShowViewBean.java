/*
 * Mutable holder that carries review results to the UI: a success flag, a video id, the video list
 * and the question list. Each setter returns this, so calls chain, e.g. new
 * StyleShowViewBean().setSuccess(true).setVideoId(id). Fields start as false and null.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.model.bean;

import java.util.List;

/**
 * 展示活动老师审核功能 UI数据集bean
 */
public class StyleShowViewBean {

    /**
     * 是否处理成功
     */
    private boolean isSuccess;

    /**
     * 视频id
     */
    private String mVideoId;

    /**
     * 视频列表
     */
    private List<StyleShowVideoInfo> mVideoInfoList;

    /**
     * 审核问题列表
     */
    private List<StyleShowVideoReviewTextInfo> mReviewTextInfoList;

    //===================================================================
    // Getter/Setter
    //===================================================================

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Returns this so further setters can be chained on the same bean.
     */
    public StyleShowViewBean setSuccess(boolean success) {
        isSuccess = success;
        return this;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public StyleShowViewBean setVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
        return this;
    }

    public List<StyleShowVideoInfo> getVideoInfoList() {
        return mVideoInfoList;
    }

    /**
     * Stores the given list reference as is, and a null list is kept as null.
     */
    public StyleShowViewBean setVideoInfoList(List<StyleShowVideoInfo> videoInfoList) {
        mVideoInfoList = videoInfoList;
        return this;
    }

    public List<StyleShowVideoReviewTextInfo> getReviewTextInfoList() {
        return mReviewTextInfoList;
    }

    /**
     * Also stores the reference as is, without copying the list.
     */
    public StyleShowViewBean setReviewTextInfoList(List<StyleShowVideoReviewTextInfo> reviewTextInfoList) {
        mReviewTextInfoList = reviewTextInfoList;
        return this;
    }
}
