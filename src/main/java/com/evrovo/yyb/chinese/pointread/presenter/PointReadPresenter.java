/*
 * Bridges the Chinese point-read screens and their data model. Each load or save method asks
 * PointReadModel for data through a BaseHttpModelListener, wraps the result in a PointReadViewBean
 * and hands it to the view's onSuccess or onFailure with a string tag such as "CATALOG_LIST" that
 * tells the view which request finished. Most requests show the view's loading state before the
 * call and hide it in both callbacks, and each callback that touches the view first checks mView
 * for null, so a response that arrives with no view attached is dropped. The static helpers do
 * four jobs: open web pages and dialogs using parameter maps or formatted URLs, store per-user
 * progress and evaluation text locally, pick text sizes and backgrounds from the current book's
 * grade, and rewrite rich-text paragraph markup for display. Shared state is limited to the model
 * and view pair set in the constructor and the global user and book data read from GloableParams.
 */
package com.evrovo.yyb.chinese.pointread.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.evrovo.book.bean.ListreciteuserBean;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.chinese.pointread.model.PointReadModel;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadAddPointsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadCatalogInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadExtraInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadFullContentInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadParagraphInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPointsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPreviewResp;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadRankingInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadReviewInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadTextDetailsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadTextInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;
import com.evrovo.yyb.picturebook.dialog.PictureBookConfirmDialog;
import com.evrovo.yyb.webpager.WebActivity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 点读业务功能处理类
 */
public class PointReadPresenter extends BasePresenter<PointReadModel, PointReadView<PointReadViewBean>> {

    /**
     * Prefix of the local key for review progress; saveReviewStudyProgress and
     * getReviewStudyProgress append the current user id and the resource id, so each user and each
     * text keeps a separate entry.
     */
    private static final String CHINESE_PR_REVIEW_PROGRESS = "chinese_pr_review_progress"; // 复习学习当前页码和进度

    /**
     * setVM supplies the mModel and mView that every request method below reads; the view is typed
     * to receive PointReadViewBean results.
     */
    public PointReadPresenter(PointReadView<PointReadViewBean> view) {
        setVM(new PointReadModel(), view);
    }

    /**
     * 点读页面-课文目录列表请求
     */
    public void loadPointReadCatalogList(String pictureBookId) {
        // Loading is shown before the request and hidden in both the success and error callbacks,
        // so a failed request does not leave the indicator up.
        if (mView != null) {
            mView.showLoading();
        }
        // The second argument is the literal "0". The catalog arrives as a list through
        // setListData; the item and message callbacks do nothing for this request.
        mModel.queryChinesePointReadCatalogList(pictureBookId, "0", new BaseHttpModelListener<PointReadCatalogInfo>() {
            @Override
            public void setListData(List<PointReadCatalogInfo> data, int page) {
                if (mView != null) {
                    mView.hideLoading();
                    // The tag "CATALOG_LIST" is how the view tells this result apart from the
                    // other requests that share the same onSuccess entry point.
                    mView.onSuccess(new PointReadViewBean().setCatalogInfoList(data), null, "CATALOG_LIST");
                }
            }

            @Override
            public void setItem(PointReadCatalogInfo data) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "CATALOG_LIST");
                }
            }
        });
    }

    /**
     * 点读页面-课文文章列表请求
     */
    public void loadChinesePointReadTextInfo(String pictureBookId, String bookCatalogId, String typeId) {
        // No loading state is shown before this request. In both the success and failure paths,
        // typeId goes back to the view as an extra argument, so the view learns which type each
        // text list belongs to.
        mModel.queryChinesePointReadTextInfo(pictureBookId, bookCatalogId, typeId, GloableParams.getCurrUserId(), new BaseHttpModelListener<PointReadTextInfo>() {
            @Override
            public void setListData(List<PointReadTextInfo> data, int page) {
                if (mView != null) {
                    mView.onSuccess(new PointReadViewBean().setTextInfoList(data), null, "TEXT_INFO_LIST", typeId);
                }
            }

            @Override
            public void setItem(PointReadTextInfo obj) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "TEXT_INFO_LIST", typeId);
                }
            }
        });
    }

    /**
     * 语文背诵-课文已背记录
     */
    public void loadChinesePointReadRecitedParagraphsInfo(String moduleUnitConfigId) {
        if (mView != null) {
            mView.showLoading();
        }
        // The record is looked up for the current global user id and the given unit config id; the
        // result is delivered as a list under the tag "RECITED_PARAGRAPHS_LIST".
        mModel.queryChinesePointReadRecitedParagraphsInfo(GloableParams.getCurrUserId(), moduleUnitConfigId, new BaseHttpModelListener<ListreciteuserBean>() {
            @Override
            public void setListData(List<ListreciteuserBean> data, int page) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PointReadViewBean().setRecitedParagraphsInfoList(data), null, "RECITED_PARAGRAPHS_LIST");
                }
            }

            @Override
            public void setItem(ListreciteuserBean obj) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "RECITED_PARAGRAPHS_LIST");
                }
            }
        });
    }

    /**
     * 语文背诵-保存课文背过的段落记录请求
     */
    public void saveChinesePointReadRecitedParagraphs(String moduleUnitConfigId, List<String> resIdList) {
        // The outcome is not passed on. All four callbacks are empty, and the view is neither put
        // into its loading state nor told of success or error.
        mModel.saveChinesePointReadRecitedParagraphs(GloableParams.getCurrUserId(), moduleUnitConfigId, resIdList, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int page) {

            }

            @Override
            public void setItem(Boolean obj) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }
        });
    }

    /**
     * 语文背诵-获取课文附加内容请求
     */
    public void loadChinesePointReadExtraInfo(String moduleUnitConfigId) {
        // The extra info arrives as a single object through setItem, not as a list; no loading
        // state is shown, so neither callback hides one.
        mModel.queryChinesePointReadExtraInfo(GloableParams.getCurrUserId(), moduleUnitConfigId, new BaseHttpModelListener<PointReadExtraInfo>() {
            @Override
            public void setListData(List<PointReadExtraInfo> data, int page) {

            }

            @Override
            public void setItem(PointReadExtraInfo data) {
                if (mView != null) {
                    mView.onSuccess(new PointReadViewBean().setExtraInfo(data), null, "EXTRA_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "EXTRA_INFO");
                }
            }
        });
    }

    /**
     * 语文背诵-课文内容请求（针对单篇课文）
     */
    public void loadChinesePointReadTextDetailsInfo(final String moduleUnitConfigId, final String resId, final boolean isUpdateResult) {
        if (mView != null) {
            mView.showLoading();
        }

        // isUpdateResult is not sent to the server. It is returned unchanged with both the success
        // and the failure result, so the view can tell a refresh after an evaluation from a first
        // load.
        mModel.queryChinesePointReadTextDetailsInfo(GloableParams.getCurrUserId(), moduleUnitConfigId, resId, new BaseHttpModelListener<PointReadTextDetailsInfo>() {
            @Override
            public void setListData(List<PointReadTextDetailsInfo> data, int page) {

            }

            @Override
            public void setItem(PointReadTextDetailsInfo data) {
                if (mView != null) {
                    if (data != null) {
                        PointReadFullContentInfo reciteVo = data.getReciteVo();
                        // The full-text HTML is rewritten in place with replaceContentTag(...,
                        // true), which indents plain paragraphs and turns paragraph tags into line
                        // breaks before the view renders them.
                        if (reciteVo != null && !TextUtils.isEmpty(reciteVo.getContent())) {
                            reciteVo.setContent(PointReadPresenter.replaceContentTag(reciteVo.getContent(), true));
                        }
                    }

                    // 去掉自己的记录
                    try {
                        // Ranking clean-up. When the first entry of a ranking belongs to the
                        // current user, one later duplicate of that user is removed. If the user
                        // id were null, userId.equals would throw; the catch swallows any such
                        // failure, so the details still reach the view with the lists unchanged.
                        String userId = GloableParams.getCurrUserId();
                        List<PointReadRankingInfo> data1 = data != null ? data.getReadList() : null; // 朗读排行榜
                        PointReadRankingInfo info = !TextTools.isEmpty(data1) ? data1.get(0) : null;
                        // Clean-up runs only when index 0 is the current user; a list whose first
                        // entry is someone else is left untouched even if it contains the user
                        // further down.
                        if (info != null && userId.equals(info.getUserId())) {
                            // The loop scans from the end down to index 1 and removes only the
                            // last matching entry, keeping index 0. For example, [me, A, me, B]
                            // checks B, then finds me at index 2 and becomes [me, A, B].
                            for (int i = data1.size() - 1; i > 0; i--) {
                                PointReadRankingInfo i_info = data1.get(i);
                                if (i_info != null && userId.equals(i_info.getUserId())) {
                                    data1.remove(i);
                                    break;
                                }
                            }
                        }

                        // The recitation ranking follows the same rule as the reading ranking: a
                        // leading self-entry is kept and only its last later duplicate is removed.
                        List<PointReadRankingInfo> data2 = data != null ? data.getReciteList() : null; // 背诵排行榜
                        PointReadRankingInfo info2 = !TextTools.isEmpty(data2) ? data2.get(0) : null;
                        if (info2 != null && userId.equals(info2.getUserId())) {
                            for (int i = data2.size() - 1; i > 0; i--) {
                                PointReadRankingInfo i_info2 = data2.get(i);
                                if (i_info2 != null && userId.equals(i_info2.getUserId())) {
                                    data2.remove(i);
                                    break;
                                }
                            }
                        }
                    } catch (Throwable throwable) {

                    }

                    mView.hideLoading();
                    // data may be null here; a null response still goes to onSuccess wrapped in a
                    // bean, so the view has to handle missing details.
                    mView.onSuccess(new PointReadViewBean().setTextDetailsInfo(data), null, "TEXT_DETAILS_INFO", isUpdateResult);
                }

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "TEXT_DETAILS_INFO", isUpdateResult);
                }

            }
        });
    }

    /**
     * 语文背诵-预习单音配图请求（针对单篇课文）
     */
    public void loadChinesePointReadPreviewInfo(final String resId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Preview content for one text is loaded by resource id only, with no user id, and is
        // delivered as a single item tagged "PREVIEW_INFO".
        mModel.queryChinesePointReadPreviewInfo(resId, new BaseHttpModelListener<PointReadPreviewResp>() {
            @Override
            public void setListData(List<PointReadPreviewResp> data, int page) {

            }

            @Override
            public void setItem(PointReadPreviewResp data) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PointReadViewBean().setPreviewResp(data), null, "PREVIEW_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PREVIEW_INFO");
                }
            }
        });
    }

    /**
     * 语文背诵-复习研学内容请求（针对单篇课文）
     */
    public void loadChinesePointReadReviewInfo(final String resId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Review content is loaded by resource id only, without the user id, and is returned
        // through setItem under the tag "REVIEW_INFO".
        mModel.queryChinesePointReadReviewInfo(resId, new BaseHttpModelListener<PointReadReviewInfo>() {
            @Override
            public void setListData(List<PointReadReviewInfo> data, int page) {

            }

            @Override
            public void setItem(PointReadReviewInfo data) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PointReadViewBean().setReviewInfo(data), null, "REVIEW_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "REVIEW_INFO");
                }
            }
        });
    }

    /**
     * 语文朗读-功能介绍请求
     */
    public void loadChinesePointReadIntroduce() {
        // The introduction arrives as a list of strings placed into the bean's result list. The
        // success path hides loading; the error path reports failure only.
        mModel.queryChinesePointReadIntroduce(new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> data, int page) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PointReadViewBean().setResultList(data), null, "INTRODUCE_INFO");
                }
            }

            @Override
            public void setItem(String obj) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "INTRODUCE_INFO");
                }
            }
        });
    }

    /**
     * 语文朗读-积分信息
     */
    public void loadChinesePointReadUserPointsInfo() {
        if (mView != null) {
            mView.showLoading();
        }
        // Points are fetched for the current global user id; the single result is delivered under
        // the tag "POINTS_INFO".
        mModel.queryChinesePointReadUserPointsInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<PointReadPointsInfo>() {
            @Override
            public void setListData(List<PointReadPointsInfo> data, int page) {

            }

            @Override
            public void setItem(PointReadPointsInfo data) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PointReadViewBean().setPointsInfo(data), null, "POINTS_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "POINTS_INFO");
                }
            }
        });
    }

    /**
     * 保存评测结果请求
     */
    public void saveChinesePointReadEvaluationResult(String moduleUnitConfigId, String resId, String userScore, String resultJson, String userMp3Url, String reciteType, String reciteState, int userContent, BaseHttpModelListener<Boolean> listener) {
        if (mView != null) {
            mView.showLoading();
        }

        // The result goes to two places: the view first, tagged "SAVE_EVALUATION_RESULT", then the
        // caller's optional listener, which receives the same Boolean or the same error. Passing a
        // null listener limits delivery to the view.
        mModel.saveChinesePointReadEvaluationResult(GloableParams.getCurrUserId(), moduleUnitConfigId, resId, userScore, resultJson, userMp3Url, reciteType, reciteState, userContent, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int page) {

            }

            @Override
            public void setItem(Boolean success) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PointReadViewBean().setSuccess(success), null, "SAVE_EVALUATION_RESULT");
                }
                // Only setItem and onError are forwarded to the caller's listener; its setListData
                // and setMsg are never invoked from here.
                if (listener != null) {
                    listener.setItem(success);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "SAVE_EVALUATION_RESULT");
                }
                if (listener != null) {
                    listener.onError(httpErrorItem);
                }
            }
        });
    }

    /**
     * 根据段落id添加积分
     */
    public void addChinesePointReadPoints(String moduleUnitConfigId, String resId) {
        // Points are added for the current user against one paragraph. No loading state is shown,
        // and the returned award info is tagged "ADD_POINTS".
        mModel.addChinesePointReadPoints(GloableParams.getCurrUserId(), moduleUnitConfigId, resId, new BaseHttpModelListener<PointReadAddPointsInfo>() {
            @Override
            public void setListData(List<PointReadAddPointsInfo> data, int page) {

            }

            @Override
            public void setItem(PointReadAddPointsInfo data) {
                if (mView != null) {
                    mView.onSuccess(new PointReadViewBean().setAddPointsInfo(data), null, "ADD_POINTS");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "ADD_POINTS");
                }
            }
        });
    }

    /**
     * 全文分享信息请求
     */
    public void loadChinesePointFullTextShareInfo(String resId) {
        if (mView != null) {
            mView.showLoading();
        }

        // The share content is returned as delivered. Unlike the details and dynamics requests,
        // its content is not passed through replaceContentTag.
        mModel.queryChinesePointFullTextShareInfo(resId, new BaseHttpModelListener<PointReadFullContentInfo>() {
            @Override
            public void setListData(List<PointReadFullContentInfo> data, int page) {

            }

            @Override
            public void setItem(PointReadFullContentInfo data) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PointReadViewBean().setFullContentInfo(data), null, "FULL_TEXT_SHARE_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "FULL_TEXT_SHARE_INFO");
                }
            }
        });
    }

    /**
     * 动态内容请求
     */
    public void loadChinesePointDynamicsInfo(String pictureBookId, String bookCatalogId, String typeId, String pageId) {
        if (mView != null) {
            mView.showLoading();
        }

        mModel.queryChinesePointDynamicsInfo(pictureBookId, bookCatalogId, typeId, pageId, new BaseHttpModelListener<PointReadFullContentInfo>() {
            @Override
            public void setListData(List<PointReadFullContentInfo> data, int page) {

            }

            @Override
            public void setItem(PointReadFullContentInfo data) {
                if (mView != null) {
                    // Non-empty dynamic content is rewritten with replaceContentTag(..., true)
                    // before display. Null or empty content is passed on unchanged.
                    if (data != null && !TextUtils.isEmpty(data.getContent())) {
                        data.setContent(PointReadPresenter.replaceContentTag(data.getContent(), true));
                    }

                    mView.hideLoading();
                    mView.onSuccess(new PointReadViewBean().setFullContentInfo(data), null, "DYNAMICS_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "DYNAMICS_INFO");
                }
            }
        });
    }

    /**
     * 打开开通VIP窗口
     */
    public static BaseDialogFragment showVipDialog(final Activity activity, final String moduleUnitConfigId) {
        // Returns the dialog that was shown, or null when nothing was shown or a page was opened
        // directly, so callers must handle a null result.
        if (GloableParams.isIsTeacherApp()) {
            // 教师等级不足LV1时，经验值达到2000则直接打开对应页面
            boolean isLevelEnough = false;
            try {
                // The level is read from the member name after its first two characters, so a name
                // whose remainder is "3" gives 3, which counts as enough. A null user, a shorter
                // name or non-numeric text throws, and the catch leaves isLevelEnough false.
                String currMeMberName = GloableParams.getCurrUser().getMemberName().substring(2);
                isLevelEnough = Integer.parseInt(currMeMberName) >= 1;
            } catch (Throwable throwable) {

            }

            // A teacher below the level threshold who has at least 2000 experience skips the
            // dialog. The page with code 114 is opened instead and null is returned.
            if (!isLevelEnough && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                BroadcastUtils.openActivity(activity, 114, null);
                return null;
            }

            // Teachers who reach this point, including those whose level is enough, see the
            // confirm dialog only when TchConfirmDialog.needShow allows it for this unit.
            if (TchConfirmDialog.needShow(moduleUnitConfigId)) {
                // Both buttons return true; the right button also opens the page with code 113
                // before the dialog is dismissed.
                return PictureBookConfirmDialog.showDialog(activity, 0, "认证教师特权提醒", "LV1及以上等级教师，才可访问此项资源。是否去了解教师等级权益。", "我再想想", "现在就去", new PictureBookConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean onClickRightBtn() {
                        BroadcastUtils.openActivity(activity, 113, null);
                        return true;
                    }

                    @Override
                    public boolean onClickLeftBtn() {
                        return true;
                    }
                });
            }
        } else {
            // Outside the teacher app, the recharge dialog is shown. Its callback passes the
            // chosen value on as the type parameter of the VIP page.
            return RechargeVipDialog.showDialog(activity, "chinese", "", noMoreHPoint -> openVipPage(activity, moduleUnitConfigId, noMoreHPoint));
        }

        // Reached by teachers for whom needShow is false, so no dialog is created.
        return null;
    }

    // 打开会员中心的开通VIP页面
    public static void openVipPage(Activity activity, String moduleUnitConfigId, String noHPoint) {
        try {
            // The map becomes the web page's parameters. moduleConfigId and promote_group both
            // carry the unit config id, and type carries the value chosen in the recharge dialog.
            SerializableMap serializableMap = new SerializableMap();
            HashMap hashMap = new HashMap();
            hashMap.put("moduleConfigId", moduleUnitConfigId);
            hashMap.put("type", noHPoint);
            hashMap.put("channel", GloableParams.getChannel());

            String promote_group = moduleUnitConfigId;
            hashMap.put("promote_group", promote_group);
            hashMap.put("promote_plan", "2");
            // moduleType is "1" when AppManager reports the "aivip" module enabled and "0"
            // otherwise.
            hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0"); // ai功能是否开启1为开启 0未开启
            serializableMap.setMap(hashMap);

            // The intent is built from the application context but started from the activity. Any
            // exception while building or starting it is swallowed, so a failure opens nothing and
            // gives no error.
            Intent intent = WebActivity.newIntent(activity.getApplicationContext(),
                    "会员中心", "20", true,
                    true, true, false, false, serializableMap, "", "");
            activity.startActivity(intent);
        } catch (Throwable throwable) {

        }
    }

    /**
     * 弹出练习页面
     */
    public static void openPracticePage(final Activity activity, String moduleUnitConfigId, String unitName) {
        // Unlike the other page openers, this method is not wrapped in a try/catch, so an
        // exception while building or opening the page reaches the caller.
        SerializableMap serializableMap = new SerializableMap();
        HashMap hashMap = new HashMap();
        hashMap.put("userId", GloableParams.getCurrUserId());
        hashMap.put("moduleUnitConfigId", moduleUnitConfigId);
        // unitName goes through TextTools.toString before it is put in the map, while pathType is
        // always sent as an empty string.
        hashMap.put("unitName", TextTools.toString(unitName));
        hashMap.put("pathType", "");
        serializableMap.setMap(hashMap);
        BroadcastUtils.openWebActivity(activity, "课文背诵练习", "67", false, true, true, serializableMap, "", "exercises.html");
    }

    /**
     * 弹出语文背诵和朗读结果页面，isReadAloud-是否为语文朗读
     * trueOrFalse："1"对应reciteType"0"，"2"对应"2"，其余对应"1"
     */
    public static void openResultPage(final Activity activity, final String moduleUnitConfigId, final String resId, final String userScore, final String resultJson, final String userMp3Url, final String trueOrFalse, final boolean isReadAloud) {
        try {

            SerializableMap serializableMap = new SerializableMap();
            HashMap hashMap = new HashMap();
            hashMap.put("type", "0");
            // grade is sent as null when no Chinese book info is set.
            BookInfoItem cnBookInfoItem = GloableParams.getCnBookInfoItem();
            hashMap.put("grade", cnBookInfoItem != null ? cnBookInfoItem.getGrade() : null);
            hashMap.put("moduleUnitConfigId", moduleUnitConfigId);
            hashMap.put("resId", resId);
            // Maps trueOrFalse to reciteType: "1" gives "0", "2" gives "2", and any other value,
            // including null, gives "1".
            String reciteType = "0";
            if (!"1".equals(trueOrFalse)) {
                if ("2".equals(trueOrFalse)) {
                    reciteType = "2";
                } else {
                    reciteType = "1";
                }
            }
            hashMap.put("reciteType", reciteType);
            // reciteState is "2" for read-aloud. For recitation it ends up "1" both when
            // trueOrFalse is "1" (kept) and for any other value (overwritten).
            String reciteState = trueOrFalse;
            if (isReadAloud) {
                reciteState = "2";
            } else {
                if (!"1".equals(trueOrFalse)) {
                    reciteState = "1";
                }
            }
            hashMap.put("reciteState", reciteState);
            hashMap.put("score", userScore);
            hashMap.put("resultJson", resultJson);
            hashMap.put("userMp3Url", userMp3Url);
            hashMap.put("moduleType", "chinese_pr_recite"); // 模块类型
            serializableMap.setMap(hashMap);
            // The page title depends on isReadAloud. Any exception while building the map or
            // opening the page is swallowed.
            BroadcastUtils.openWebActivity(activity, isReadAloud ? "课文朗读" : "课文背诵", "67", false, true, true, serializableMap, "", "");
        } catch (Throwable throwable) {

        }
    }

    /**
     * 弹出朗读作品结果详情页面
     */
    public static void openWorkDetailsPage(final Activity activity, final String moduleUnitConfigId, final String resId, final String score, final String userId, final String userMp3Url, final String trueOrFalse, final String resultJson, final String unitName, final String grade, final boolean isReadAloud) {
        try {
            // All values are placed positionally into the Constants.CHINESE_PR_WORK_DETAILS
            // template, so their order must match the template's placeholders. isReadAloud becomes
            // "1" or "0", and "1" and "UTF-8" are passed as fixed values.
            Intent intent = WebActivity.newIntent(activity,
                    "", "", false, true, true,
                    String.format(Constants.CHINESE_PR_WORK_DETAILS, moduleUnitConfigId, GloableParams.getAppId(), userId, resId, "1", unitName, isReadAloud ? "1" : "0", grade, resultJson, userMp3Url, trueOrFalse, score, "UTF-8"), "");
            activity.startActivity(intent);
        } catch (Throwable throwable) {

        }
    }

    /**
     * 弹出朗读分享结果页面
     */
    public static void openReadAloudSharePage(final Activity activity, final String moduleUnitConfigId, final String resId, final String isFull, final String courseText, final String userMp3Url) {
        try {
            // The values fill the CHINESE_PR_READ_ALOUD_SHARE template in order. isFull maps "1"
            // to "0", "2" to "2" and any other value to "1"; member code and grade fall back to ""
            // when missing. The course text is sent as Base64 of its UTF-8 bytes, so characters
            // that would break the URL are not inserted raw.
            Intent intent = WebActivity.newIntent(activity,
                    "", "", false, true, true,
                    String.format(Constants.CHINESE_PR_READ_ALOUD_SHARE, moduleUnitConfigId, resId, GloableParams.getCurrUserId(), GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getMemberCode() : "", "1", "1".equals(isFull) ? "0" : "2".equals(isFull) ? "2" : "1", GloableParams.getCnBookInfoItem() != null ? GloableParams.getCnBookInfoItem().getGrade() : "", Base64Utils.encode(TextTools.toString(courseText).getBytes(StandardCharsets.UTF_8)), userMp3Url, "UTF-8"), "");
            activity.startActivity(intent);
        } catch (Throwable throwable) {

        }
    }

    /**
     * 设置TextView文本对齐方式
     */
    public static void setTextAlign(TextView tv, /*左:1 居中:2 右:3*/int align) {
        if (tv == null) {
            return;
        }

        // Only 1, 2 and 3 are handled; any other value, or a null view, leaves the current gravity
        // unchanged.
        if (align == 1) {
            tv.setGravity(Gravity.LEFT);
        } else if (align == 2) {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (align == 3) {
            tv.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * 保存复习学习课文进度
     */
    public static void saveReviewStudyProgress(Context mContext, String resId, int position, float percentage) {
        // Stored as "position,percentage" under prefix_user_resId; for example position 3 and
        // percentage 0.5f are saved as "3,0.5".
        Utils.putValue(mContext, String.format("%s_%s_%s", CHINESE_PR_REVIEW_PROGRESS, GloableParams.getCurrUserId(), resId), position + "," + percentage);
    }

    /**
     * 获取复习学习课文进度记录
     */
    public static String[] getReviewStudyProgress(Context mContext, String resId) {
        String progress = Utils.getValue(mContext, String.format("%s_%s_%s", CHINESE_PR_REVIEW_PROGRESS, GloableParams.getCurrUserId(), resId), "");
        // Returns the split parts, for example ["3", "0.5"], leaving parsing to the caller. Null
        // is returned when nothing is stored or the comma is missing or first.
        return !TextUtils.isEmpty(progress) && progress.indexOf(",") > 0 ? progress.split(",") : null;
    }

    /**
     * 保存评测结果
     */
    public static void saveEvaluationResultText(String evalId, boolean isFullReadAloud, String evaluationResult) {
        // Nothing is written when either the id or the result text is empty.
        if (TextUtils.isEmpty(evalId) || TextUtils.isEmpty(evaluationResult)) {
            return;
        }

        String path = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.chineseRecite, "evaluation", GloableParams.getCurrUserId());
        // The file name is the evaluation directory plus the id and a suffix: full read-aloud
        // gives "<dir>abc_1.txt" for id "abc", otherwise "<dir>abc_2.txt".
        FileHelper.writeFile(String.format("%s_%s.txt", path + evalId, isFullReadAloud ? "1" : "2"), evaluationResult, true);
    }

    /**
     * 获取本地评测结果
     */
    public static String getEvaluationResultText(String evalId, boolean isFullReadAloud) {
        // An empty id returns "" without touching the file system.
        if (TextUtils.isEmpty(evalId)) {
            return "";
        }

        String path = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.chineseRecite, "evaluation", GloableParams.getCurrUserId());
        // Reads the same file name that saveEvaluationResultText writes, so the id and
        // isFullReadAloud flag must match those used when saving.
        return FileHelper.readFile(String.format("%s_%s.txt", path + evalId, isFullReadAloud ? "1" : "2"));
    }

    /**
     * 获取默认文本大小，一、二年级使用较大字号
     */
    public static int getDefaultTextSize() {
        BookInfoItem cnBookInfoItem = GloableParams.getCnBookInfoItem();
        // Returns 23 for "oneGrade" and "twoGrade" books and 21 for any other grade, including
        // when no book info is set.
        return cnBookInfoItem != null && ("oneGrade".equals(cnBookInfoItem.getGrade()) || "twoGrade".equals(cnBookInfoItem.getGrade())) ? 23 : 21;
    }

    /**
     * 保存用户上次学习单元id
     */
    public static void saveLastStudyUnitConfigId(Context mContext, String moduleUnitConfigId, String recordStudyUnitConfigIdID) {
        // Saving is skipped when the context is null or either id is empty, so an empty value
        // cannot overwrite a stored one.
        if (mContext == null || TextUtils.isEmpty(moduleUnitConfigId) || TextUtils.isEmpty(recordStudyUnitConfigIdID)) {
            return;
        }

        // The key is "<userId>_<moduleUnitConfigId>", so each user keeps a separate last-studied
        // unit per module.
        Utils.putValue(mContext, String.format("%s_%s", GloableParams.getCurrUserId(), moduleUnitConfigId), TextTools.toString(recordStudyUnitConfigIdID));
    }

    /**
     * 获取用户上次学习单元id
     */
    public static String getLastStudyUnitConfigId(Context mContext, String moduleUnitConfigId) {
        // Returns null for a null context or empty module id, and "" when nothing has been saved,
        // so callers must handle both.
        return mContext != null && !TextUtils.isEmpty(moduleUnitConfigId) ? Utils.getValue(mContext, String.format("%s_%s", GloableParams.getCurrUserId(), moduleUnitConfigId), "") : null;
    }

    /**
     * 替换富文本内容
     */
    public static String replaceContentTag(String content, boolean isAddBlank) {
        // A null input is first turned into text by TextTools.toString; empty text is returned as
        // is.
        String originContent = TextTools.toString(content);
        if (TextUtils.isEmpty(originContent)) {
            return originContent;
        }

        // The indent is added only when no paragraph already starts with two full-width spaces, so
        // content that is already indented is not indented twice. The replace matches only bare
        // "<p>", not paragraphs that carry a class.
        String tempContent = originContent;
        // 自动追加空格
        if (isAddBlank && tempContent.indexOf("<p>　　") < 0) {
            tempContent = tempContent.replace("<p>", "<p>　　");
        }
        // Editor alignment classes become inline styles. The steps also remove non-breaking-space
        // entities and unescape "<\/p>", and empty "<p><br></p>" paragraphs become a single space.
        tempContent = tempContent.replace("<p class=\"ql-align-left\">", "<p style=\"text-align: left;\">")
                .replace("<p class=\"ql-align-center\">", "<p style=\"text-align: center;\">")
                .replace("<p class=\"ql-align-right\">", "<p style=\"text-align: right;\">")
                .replace("&nbsp;", "").replace("<\\/p>", "</p>")
                .replace("<p><br></p>", "<p> </p>"); // 空段落输出空格
        // Splitting on "</p>" yields one piece per paragraph, each still holding its opening tag.
        // Text made only of "</p>" tags yields no pieces, so the builder stays unused.
        String[] texts = tempContent.split("</p>");
        StringBuilder builder = null;
        if (texts != null && texts.length > 0) {

            builder = new StringBuilder();
            for (String str : texts) {
                builder.append(str);
                // Bare "<p>" paragraphs end with a line break, while styled "<p style=...>" pieces
                // get their "</p>" back, so aligned blocks remain real paragraphs.
                if (str.indexOf("<p>") >= 0) {
                    builder.append("<br />");
                } else {
                    builder.append("</p>");
                }
            }
        }

        // Falls back to the unsplit text when the split produced nothing.
        tempContent = builder != null && builder.length() > 0 ? builder.toString() : tempContent;
        return tempContent.replace("<p>", "");
    }


    /**
     * 将段落信息转换成全文信息
     */
    public static PointReadFullContentInfo onParagraphToFullContentInfo(PointReadParagraphInfo data) {
        // Null input gives null output, so callers can pass an optional paragraph straight
        // through.
        if (data == null) {
            return null;
        }

        // Copies eleven fields one by one; fields not set here keep their defaults. The content is
        // copied raw, without replaceContentTag.
        PointReadFullContentInfo fullContentInfo = new PointReadFullContentInfo();
        fullContentInfo.setId(data.getId());
        fullContentInfo.setModuleUnitConfigId(data.getModuleUnitConfigId());
        fullContentInfo.setContent(data.getContent());
        fullContentInfo.setMp3Url(data.getMp3Url());
        fullContentInfo.setMp3Time(data.getMp3Time());
        fullContentInfo.setReciteTime(data.getReciteTime());
        fullContentInfo.setType(data.getType());
        fullContentInfo.setUserMp3Url(data.getUserMp3Url());
        fullContentInfo.setUserScore(data.getUserScore());
        fullContentInfo.setResultJson(data.getResultJson());
        fullContentInfo.setHasMp3(data.getHasMp3());
        return fullContentInfo;
    }

    /**
     * 获取朗读模式底图
     */
    public static int getReadAloudBgResId() {
        // Chooses the background by grade: grades one and two, three and four, and everything
        // else, including a missing book or unknown grade, which falls to the 5–6 image.
        BookInfoItem cnBookInfoItem = GloableParams.getCnBookInfoItem();
        String grade = cnBookInfoItem != null ? cnBookInfoItem.getGrade() : null;
        if ("oneGrade".equals(grade) || "twoGrade".equals(grade)) {
            return R.drawable.chinese_pr_read_aloud_12_bg;
        } else if ("threeGrade".equals(grade) || "fourGrade".equals(grade)) {
            return R.drawable.chinese_pr_read_aloud_34_bg;
        } else {
            return R.drawable.chinese_pr_read_aloud_56_bg;
        }
    }

    /**
     * 获取背诵模式底图
     */
    public static int getReciteBgResId() {
        // Uses the same grade grouping as getReadAloudBgResId, with the recitation images; a
        // missing book also falls back to the 5–6 image.
        BookInfoItem cnBookInfoItem = GloableParams.getCnBookInfoItem();
        String grade = cnBookInfoItem != null ? cnBookInfoItem.getGrade() : null;
        if ("oneGrade".equals(grade) || "twoGrade".equals(grade)) {
            return R.drawable.chinese_pr_recite_12_bg;
        } else if ("threeGrade".equals(grade) || "fourGrade".equals(grade)) {
            return R.drawable.chinese_pr_recite_34_bg;
        } else {
            return R.drawable.chinese_pr_recite_56_bg;
        }
    }

    /**
     * 播放svga动画
     */
    public static void playSvga(Context context, SVGAImageView svgaIV, String svgaName, SVGACallback svgaCallback) {
        try {
            SVGAParser parser = new SVGAParser(context);
            // The named file is read from the app's assets; the drawable is set and the animation
            // started only in onComplete, and a decode error is silently ignored.
            parser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {
                @RequiresApi(api = Build.VERSION_CODES.P)
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaIV.setImageDrawable(drawable);
                    svgaIV.startAnimation();
                }

                @Override
                public void onError() {

                }
            }, null);

            // The callback is attached right after the decode request, not inside onComplete; any
            // exception thrown while setting up is swallowed, so a failure leaves the view without
            // animation.
            svgaIV.setCallback(svgaCallback);
        } catch (Throwable throwable) {

        }
    }

    public void loadChinesePointReadNewWordInfo(String resId) {
    }

}
