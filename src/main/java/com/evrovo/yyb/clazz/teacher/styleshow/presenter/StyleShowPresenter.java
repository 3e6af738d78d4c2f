/*
 * Runs four style-show requests through StyleShowModel and hands each result to the StyleShowView
 * wrapped in a StyleShowViewBean. The first entry of the params is a string tag ("VIDEO_LIST",
 * "REVIEW_TEXT_LIST", "SIGNUP_REVIEW" or "REVIEW_INFO"), so one view can tell the callbacks apart.
 * Each request calls showLoading first, and both its success path and onError call hideLoading
 * before reporting. List queries deliver through setListData, while Boolean actions deliver
 * through setItem. Every callback skips the view when mView is null.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.styleshow.model.StyleShowModel;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowVideoInfo;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowVideoReviewTextInfo;
import com.evrovo.yyb.clazz.teacher.styleshow.model.bean.StyleShowViewBean;
import com.evrovo.yyb.clazz.teacher.styleshow.view.StyleShowView;

import java.util.List;

/**
 * 风采秀MP
 */
public class StyleShowPresenter extends BasePresenter<StyleShowModel, StyleShowView<StyleShowViewBean>> {

    /**
     * Pairs a new StyleShowModel with the given view. Every load method below calls mModel without
     * a null check.
     */
    public StyleShowPresenter(StyleShowView<StyleShowViewBean> mView) {
        setVM(new StyleShowModel(), mView);
    }

    /**
     * 获取视频列表
     * @param useId
     */
    public void loadTchReviewVideoList(String useId) {
        // The spinner shown here is hidden by setListData or onError. setMsg does nothing, so a
        // request that ends only in setMsg leaves it visible.
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryTchReviewVideoList(useId, new BaseHttpModelListener<StyleShowVideoInfo>() {
            @Override
            public void setListData(List<StyleShowVideoInfo> beans, int code) {
                if (mView != null) {
                    mView.hideLoading();
                    // Only the video list field of the bean is filled, and the list argument is
                    // null. The view has to read the result from the bean and match the
                    // "VIDEO_LIST" tag.
                    mView.onSuccess(new StyleShowViewBean().setVideoInfoList(beans), null, "VIDEO_LIST");
                }
            }

            @Override
            public void setItem(StyleShowVideoInfo bean) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "VIDEO_LIST");
                }
            }
        });
    }

    /**
     * 查询测评语
     */
    public void loadTchVideoReviewText() {
        if (mView != null) {
            mView.showLoading();
        }
        // The two fixed codes are sent exactly as written. The result reaches the view under the
        // "REVIEW_TEXT_LIST" tag.
        mModel.queryTchVideoReviewText(new String[] {"20", "21"}, new BaseHttpModelListener<StyleShowVideoReviewTextInfo>() {
            @Override
            public void setListData(List<StyleShowVideoReviewTextInfo> beans, int code) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new StyleShowViewBean().setReviewTextInfoList(beans), null, "REVIEW_TEXT_LIST");
                }
            }

            @Override
            public void setItem(StyleShowVideoReviewTextInfo bean) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "REVIEW_TEXT_LIST");
                }
            }
        });
    }

    /**
     * 添加报名视频
     */
    public void addTchSignUpVideoReview(String signUpId) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.addTchSignUpVideoReview(signUpId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> beans, int code) {

            }

            // For Boolean requests, success arrives through setItem and the list callback is
            // ignored. A null value is passed to the view as false.
            @Override
            public void setItem(Boolean bean) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new StyleShowViewBean().setSuccess(bean != null && bean), null, "SIGNUP_REVIEW");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "SIGNUP_REVIEW");
                }
            }
        });
    }

    /**
     * 添加视频点评与测评
     */
    public void addTchVideoReviewInfo(String teacherID, String videoId, int actionType, String remarkContent, List<String> supplementaryTextID) {
        if (mView != null) {
            mView.showLoading();
        }
        // videoId and actionType are captured by the listener so the view learns which video and
        // which action the reply belongs to.
        mModel.addTchVideoReviewInfo(teacherID, videoId, actionType, remarkContent, supplementaryTextID, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> beans, int code) {

            }

            @Override
            public void setItem(Boolean bean) {
                if (mView != null) {
                    mView.hideLoading();
                    // The params become ("REVIEW_INFO", actionType): params[0] is the tag and
                    // params[1] is the action. The bean also carries videoId. onError uses the
                    // same layout, so the view can read the action on failure as well.
                    mView.onSuccess(new StyleShowViewBean().setSuccess(bean != null && bean).setVideoId(videoId), null, "REVIEW_INFO", actionType);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "REVIEW_INFO", actionType);
                }
            }
        });
    }

}
