/*
 * Drives the student dubbing screens by turning view requests into DubbingModel calls and turning
 * the replies back into DubbingView callbacks. Most instance methods follow the same path:
 * optionally show loading, call one model method with an anonymous BaseHttpModelListener, then
 * pass a DubbingViewBean to onSuccess or an HttpErrorItem to onFailure, each with a string tag
 * such as "D_LIST". The tag is how the view tells replies apart, since most requests share the
 * same two view callbacks. Four paged loaders share the mPageIndex counter, so paging state
 * carries over between them. The static helpers map scores, ranking types and role data onto
 * widgets, build error text and open related screens, and need no presenter instance.
 */
package com.evrovo.yyb.clazz.student.dubbing.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingSubmitItem;
import com.evrovo.activities.dubbing.model.bean.ScreeningConditionsBean;
import com.evrovo.activities.dubbing.model.bean.UserCurrentRankingBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.student.dubbing.model.DubbingModel;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingClassifyResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingDetailsResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRankingInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRankingResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResListResp;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResSimpleInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingRoleInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingUploadInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingWorksResp;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Presenter bound to a DubbingModel and a DubbingView that receives DubbingViewBean results;
 * mModel and mView come from BasePresenter and are set once in the constructor through setVM.
 */
@SuppressWarnings("all")
public class DubbingPresenter extends BasePresenter<DubbingModel, DubbingView<DubbingViewBean>> {

    /**
     * Shared page counter for loadDubbingList, loadDubbingComment, loadCooperateDubbingHotRanking
     * and loadCooperateWorks. Each of them sets it to 0 on refresh, then pre-increments it, so the
     * first page requested is 1. Because there is only one counter, a load-more on one list
     * continues from the page that another list reached last.
     */
    private int mPageIndex;

    // 配音结果 等级
    public static final int SCORE_LEVEL_EXCELLENT = 80;
    /**
     * These match the cut-offs setSeekBarBg uses, 80 and 60, although that method compares against
     * the literal numbers and not against these constants.
     */
    public static final int SCORE_LEVEL_GOOD = 60;
    public static final int SCORE_LEVEL_MEDIUM = 0;

    // 单人配音
    public static final int DUBBING_TYPE_SINGLE = 0;
    // 合作配音
    public static final int DUBBING_TYPE_COOPERATE = 1;
    // 展评配音
    public static final int DUBBING_TYPE_ZP = 3;

    // 全站
    public static final int RANKING_TYPE_WHOLE_STATION = 1;
    // 校内
    public static final int RANKING_TYPE_CAMPUS = 2;
    // 单人作品
    public static final int RANKING_TYPE_SINGLE_WORK = 3;
    // 全国热配
    public static final int RANKING_TYPE_NATIONWIDE_COOPERATE = 4;
    // 点赞
    public static final int RANKING_TYPE_LIKES = 5;

    // 与发起者合配
    public static final int RANKING_TYPE_COOPERATE = 6;

    public static final int DW_CATEGORY_GS = 1;
    public static final int DW_CATEGORY_ZX = 2;


    /**
     * Each presenter creates its own DubbingModel, so model state is never shared between screens
     * through this class.
     */
    public DubbingPresenter(DubbingView<DubbingViewBean> view) {
        setVM(new DubbingModel(), view);
    }

    /**
     * Loads the dubbing classification data under the tag "D_CLASSIFY". The loading indicator
     * shown first is hidden on both the success path and the error path.
     */
    public void loadDubbingClassifyInfo() {
        // mView is checked before each use because the request may be made, and its reply may
        // arrive, when no view is attached. The callbacks repeat the check at the moment the reply
        // lands.
        if (this.mView != null) {
            this.mView.showLoading();
        }

        this.mModel.queryDubbingClassifyInfo(new BaseHttpModelListener<DubbingClassifyResp>() {
            @Override
            public void setListData(List<DubbingClassifyResp> data, int total) {

            }

            @Override
            public void setItem(DubbingClassifyResp item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setClassifyResp(item), null,
                            "D_CLASSIFY");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_CLASSIFY");
                }
            }
        });

    }

    /**
     * Fetches the series for a grade and a set of scenarios and forwards the list under
     * "D_SERIES". No loading indicator is shown, so the view must handle its own busy state for
     * this call.
     */
    public void loadDubbingSeriesInfo(String grade, String[] scenarios) {
        this.mModel.queryDubbingSeriesInfo(grade, scenarios, new BaseHttpModelListener<DubbingResInfo>() {
            @Override
            public void setListData(List<DubbingResInfo> data, int total) {
                if (mView != null) {
                    mView.onSuccess(new DubbingViewBean().setResInfoList(data), null,
                            "D_SERIES");
                }
            }

            @Override
            public void setItem(DubbingResInfo item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "D_SERIES");
                }
            }
        });
    }

    /**
     * Paged resource list. isRefresh restarts paging, and every filter argument is passed through
     * to the model unchanged on each page. The callers must therefore send the same filters for
     * load-more that they sent on refresh.
     */
    public void loadDubbingList(boolean isRefresh, int classifyId, String seriesId, String difficultyLevel,
                                String dialogueFunction, String scenario, String duration, int order, String qid) {
        // Resets the shared counter on refresh and also clamps a negative value to 0. Example:
        // refresh leaves 0, and ++ below requests page 1; two later non-refresh calls request
        // pages 2 and 3.
        if (isRefresh) {
            mPageIndex = 0;
        } else if (mPageIndex < 0) {
            mPageIndex = 0;
        }
        // The counter is incremented as the request is built. The callbacks never change it, so
        // the page number stays advanced whatever the reply is.
        this.mModel.queryDubbingList(classifyId, seriesId, difficultyLevel, dialogueFunction, scenario,
                ++mPageIndex, duration, order, qid, new BaseHttpModelListener<DubbingResListResp>() {
                    @Override
                    public void setListData(List<DubbingResListResp> data, int total) {

                    }

                    @Override
                    public void setItem(DubbingResListResp item) {
                        if (mView != null) {
                            // isRefresh and the has-next-page flag follow the tag so the view can
                            // replace or append rows. A null reply gives a null list and false,
                            // which tells the view there are no more pages.
                            mView.onSuccess(
                                    new DubbingViewBean().setResInfoList(item != null ? item.getList() : null),
                                    null, "D_LIST",
                                    isRefresh, item != null && item.isHasNextPage());
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (mView != null) {
                            mView.onFailure(errorItem, "D_LIST");
                        }
                    }
                });
    }

    /**
     * Asks for all five filter groups in one request and hands the result to the view under
     * "D_FILTER_C", with no loading indicator.
     */
    public void loadDubbingFilterCondition() {
        // Each string names one condition group to fetch. Adding a group to the filter screen
        // means adding its key to this array.
        this.mModel.queryDubbingFilterCondition(new String[]{"grade", "difficulty_level", "scenario",
                        "dialogue_function", "dbdurationtype"},
                new BaseHttpModelListener<ScreeningConditionsBean>() {
                    @Override
                    public void setListData(List<ScreeningConditionsBean> data, int total) {

                    }

                    @Override
                    public void setItem(ScreeningConditionsBean item) {
                        if (mView != null) {
                            mView.onSuccess(new DubbingViewBean().setFilterCondition(item), null,
                                    "D_FILTER_C");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (mView != null) {
                            mView.onFailure(errorItem, "D_FILTER_C");
                        }
                    }
                });
    }

    /**
     * Loads one dubbing's details by dubbingId and musicId. expandParamMap is not sent to the
     * model; it is handed back unchanged after the "D_SINGLE_DETAILS" tag, so the caller can carry
     * its own context through the request.
     */
    public void loadSingleDubbingDetails(String dubbingId, String musicId, Map<String, String> expandParamMap) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.querySingleDubbingDetails(dubbingId, musicId, new BaseHttpModelListener<DubbingDetailsResp>() {
            @Override
            public void setListData(List<DubbingDetailsResp> data, int total) {

            }

            @Override
            public void setItem(DubbingDetailsResp item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setDubbingDetailsResp(item), null,
                            "D_SINGLE_DETAILS", expandParamMap);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_SINGLE_DETAILS");
                }
            }
        });
    }

    /**
     * The ranking is always fetched as page 1 with 10 rows. That matches the "10" shown by
     * setRankingTips for the whole-station and campus types. The list arrives through setListData
     * under "D_RANKING".
     */
    public void loadSingleDubbingRanking(int rankingType, String dubbingId) {
        this.mModel.querySingleDubbingRanking(rankingType, dubbingId, 1, 10, new BaseHttpModelListener<DubbingRankingInfo>() {
            @Override
            public void setListData(List<DubbingRankingInfo> data, int total) {
                if (mView != null) {
                    mView.onSuccess(new DubbingViewBean().setRankingInfoList(data), null, "D_RANKING");
                }
            }

            @Override
            public void setItem(DubbingRankingInfo item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "D_RANKING");
                }
            }
        });
    }

    /**
     * Sets or clears the favourite for a dubbing. status 0 produces the cancel toast and any other
     * value produces the success toast, after onSuccess is called with a null bean and the tag
     * "D_COLLECTION".
     */
    public void collectionDubbingRes(String dubbingId, int status, String musicId) {
        if (mView != null) {
            mView.showLoading();
        }
        this.mModel.collectionDubbingRes(dubbingId, status, musicId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(null, null,
                            "D_COLLECTION");
                    mView.showToast((status == 0 ? "取消收藏" : "收藏成功"));
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    // Errors here go to showErrorTips instead of onFailure, so the view's
                    // onFailure is not called for this request; the user sees only a toast.
                    showErrorTips(errorItem);
                }
            }
        });
    }

    /**
     * Reports a share count to the server without any loading indicator. Every listener method is
     * empty, so neither the view nor the user learns whether it worked.
     */
    public void addDubbingShareNum(String dubbingId, int type) {
        this.mModel.addDubbingShareNum(dubbingId, type, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }

    /**
     * Loads one work's details for a given user and delivers them as a UserDubbingInfoItem under
     * "D_WORKS_DETAILS".
     */
    public void loadWorksDetails(String worksId, String userId) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.queryWorksDetails(worksId, userId, new BaseHttpModelListener<UserDubbingInfoItem>() {
            @Override
            public void setListData(List<UserDubbingInfoItem> data, int total) {

            }

            @Override
            public void setItem(UserDubbingInfoItem item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setUserDubbingInfo(item), null,
                            "D_WORKS_DETAILS");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_WORKS_DETAILS");
                }
            }
        });
    }

    /**
     * Paged comments, 50 per page, using the shared mPageIndex the same way loadDubbingList does.
     * The constant 0 is passed to the model as it stands.
     */
    public void loadDubbingComment(boolean isRefresh, String dubbingId) {
        if (isRefresh) {
            mPageIndex = 0;
        } else if (mPageIndex < 0) {
            mPageIndex = 0;
        }
        this.mModel.queryDubbingComment(dubbingId, 0, ++mPageIndex, 50, new BaseHttpModelListener<DubbingCommentResp>() {
            @Override
            public void setListData(List<DubbingCommentResp> data, int total) {

            }

            @Override
            public void setItem(DubbingCommentResp item) {
                if (mView != null) {
                    // A null reply produces a null bean and false for has-next. Otherwise the bean
                    // carries both the page's list and the overall total from the reply.
                    mView.onSuccess(item != null ? new DubbingViewBean()
                                    .setCommentInfoList(item.getList()).setTotal(item.getTotal()) : null,
                            null, "D_COMMENT",
                            isRefresh, item != null ? item.isHasNextPage() : false);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    // isRefresh is passed with the failure as well, so the view can tell a failed
                    // refresh from a failed load-more.
                    mView.onFailure(errorItem, "D_COMMENT", isRefresh);
                }
            }
        });
    }

    /**
     * Searches the user's own resources as page 1 with 50 rows. Null filter arrays are replaced by
     * empty arrays before the call, while keyWords is passed through even if it is null.
     */
    public void loadMyResouce(String[] grades, String keyWords, String[] showTypes, String[] scenarios) {
        this.mModel.queryMyResouce(grades != null ? grades : new String[]{}, keyWords,
                showTypes != null ? showTypes : new String[]{}, scenarios != null ? scenarios : new String[]{},
                1, 50, new BaseHttpModelListener<MyResourceItem>() {
                    @Override
                    public void setListData(List<MyResourceItem> data, int total) {
                        if (mView != null) {
                            // total is taken from the setListData callback and stored in the bean
                            // next to the list.
                            mView.onSuccess(new DubbingViewBean().setMyResourceInfoList(data).setTotal(total), null,
                                    "D_MY_RES");
                        }
                    }

                    @Override
                    public void setItem(MyResourceItem item) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (mView != null) {
                            mView.onFailure(errorItem, "D_MY_RES");
                        }
                    }
                });
    }

    /**
     * Looks up one word and shows loading until the WordDetailBean or the error arrives under
     * "D_WORD_DETAILS".
     */
    public void loadDubbingWordDetails(String word) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.queryDubbingWordDetails(word, new BaseHttpModelListener<WordDetailBean>() {
            @Override
            public void setListData(List<WordDetailBean> data, int total) {

            }

            @Override
            public void setItem(WordDetailBean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setWordDetailInfo(item), null,
                            "D_WORD_DETAILS");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_WORD_DETAILS");
                }
            }
        });
    }


    /**
     * Lists the classes the user has joined. The reply comes as a list through setListData, unlike
     * most single-object replies here.
     */
    public void loadJoinedClazzList() {
        if (this.mView != null) {
            this.mView.showLoading();
        }

        this.mModel.queryJoinedClazzList(new BaseHttpModelListener<ClazzInfoBean>() {
            @Override
            public void setListData(List<ClazzInfoBean> data, int total) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setClazzInfoList(data), null, "D_JOINED_CLAZZ");
                }
            }

            @Override
            public void setItem(ClazzInfoBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_JOINED_CLAZZ");
                }
            }
        });

    }

    /**
     * Posts a comment on targetId with an optional secondId. The leading 0 and 2 are fixed values
     * passed to the model as they stand, and the server's Boolean is wrapped with setIsSuccess
     * under "D_SUBMIT_COMMENT".
     */
    public void submitDubbingReview(String targetId, String secondId, String content) {
        if (this.mView != null) {
            this.mView.showLoading();
        }

        this.mModel.submitDubbingReview(0, 2, targetId, secondId, content, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setIsSuccess(item), null, "D_SUBMIT_COMMENT");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_SUBMIT_COMMENT");
                }
            }
        });

    }

    /**
     * Likes a work. position is not sent to the server; it is echoed after the "D_LIKES" tag so
     * the view can update that row.
     */
    public void addDubbingUserLikes(String worksId, int position) {
        if (this.mView != null) {
            this.mView.showLoading();
        }

        this.mModel.addDubbingUserLikes(worksId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setIsSuccess(item), null,
                            "D_LIKES", position);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_LIKES");
                }
            }
        });

    }

    /**
     * Submits a finished dubbing. The resource id, the uploaded audio URL, the image and the
     * resource address are packed into one JSON text, and the ids and source fields are passed
     * alongside it.
     */
    public void submitDubbing(String userId, String dubbingResId, String dubbingFileUrl, String sourceId, String imageUrl, String resourceUrl, String sourceType) {
        if (this.mView != null) {
            this.mView.showLoading();
        }

        // The payload keys are the names the model receives inside the JSON text.
        // updateSingleDubbingInfoForShare builds the same four fields through DubbingUploadInfo
        // instead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resourceId", dubbingResId);
            jsonObject.put("audioFilePath", dubbingFileUrl);
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("resourceAddress", resourceUrl);

        } catch (Throwable e) {

        }
        // The two trailing empty strings fill model parameters that this path does not use.
        this.mModel.submitDubbing(userId, dubbingResId, TextTools.toString(jsonObject), sourceType, sourceId, "", "",
                new BaseHttpModelListener<String>() {
                    @Override
                    public void setListData(List<String> data, int total) {

                    }

                    @Override
                    public void setItem(String item) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The server's reply string and the local dubbingFileUrl both follow
                            // the tag, so the view receives the new record's reply together with
                            // the file it submitted.
                            mView.onSuccess(new DubbingViewBean(), null, "D_SUBMIT",
                                    item, dubbingFileUrl);
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(errorItem, "D_SUBMIT");
                        }
                    }
                });

    }

    /**
     * Uses the same setDubbingDetailsResp slot as loadSingleDubbingDetails. Only the tag
     * "D_COOPERATE_DETAILS" lets the view tell a cooperate detail from a single one.
     */
    public void loadCooperateDubbingDetails(String cooperateId) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.queryCooperateDubbingDetails(cooperateId, new BaseHttpModelListener<DubbingDetailsResp>() {
            @Override
            public void setListData(List<DubbingDetailsResp> data, int total) {

            }

            @Override
            public void setItem(DubbingDetailsResp item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setDubbingDetailsResp(item), null,
                            "D_COOPERATE_DETAILS");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_COOPERATE_DETAILS");
                }
            }
        });
    }

    /**
     * Ranking for a cooperate dubbing, selected by type, musicId and cooperateId. There is no
     * loading indicator, and the list arrives through setListData.
     */
    public void loadCooperateDubbingRanking(int type, String musicId, String cooperateId) {
        this.mModel.queryCooperateDubbingRanking(type, musicId, cooperateId, new BaseHttpModelListener<DubbingRankingInfo>() {
            @Override
            public void setListData(List<DubbingRankingInfo> data, int total) {
                if (mView != null) {
                    mView.onSuccess(new DubbingViewBean().setRankingInfoList(data), null, "D_COOPERATE_RANKING");
                }
            }

            @Override
            public void setItem(DubbingRankingInfo item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "D_COOPERATE_RANKING");
                }
            }
        });
    }

    /**
     * Loads the given user's cooperate dubbing for a music item and returns it as a DubbingInfo
     * under "D_DUBBING_INFO".
     */
    public void loadUserCooperateDubbingInfo(String musicId, String userId) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.queryUserCooperateDubbingInfo(musicId, userId, new BaseHttpModelListener<DubbingInfo>() {
            @Override
            public void setListData(List<DubbingInfo> data, int total) {

            }

            @Override
            public void setItem(DubbingInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setDubbingInfo(item), null, "D_DUBBING_INFO");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_DUBBING_INFO");
                }
            }
        });
    }

    /**
     * Likes a cooperater for a user. As in addDubbingUserLikes, position is echoed back after the
     * tag for the view's row update.
     */
    public void addCooperaterLikes(String cooperaterId, String userId, int position) {
        if (this.mView != null) {
            this.mView.showLoading();
        }

        this.mModel.addCooperaterLikes(cooperaterId, userId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setIsSuccess(item), null, "D_COOPERATER_LIKES",
                            position);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_COOPERATER_LIKES");
                }
            }
        });
    }

    /**
     * Fetches the user's cooperate count. It is delivered twice, as the bean's total and as the
     * argument after the tag, so the view can read either.
     */
    public void loadUserCooperateNum() {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.queryUserCooperateNum(new BaseHttpModelListener<Integer>() {
            @Override
            public void setListData(List<Integer> data, int total) {

            }

            @Override
            public void setItem(Integer item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setTotal(item), null, "D_COOPERATER_NUM", item);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_COOPERATER_NUM");
                }
            }
        });
    }

    /**
     * Submits a cooperate dubbing. uploadInfo is serialised with fastjson before the call, and
     * every other argument goes to the model unchanged and in this order.
     */
    public void submitCooperaterDubbing(String userId, String musicId, String clazzId, int type, DubbingUploadInfo uploadInfo,
                                        String inviteUserIds, int score, String review, String title, String imageUrl,
                                        String reassDeUserIds, String rids, String activityId,
                                        String sourceType, String sourceId) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.submitCooperaterDubbing(userId, musicId, clazzId, type, JSON.toJSONString(uploadInfo),
                inviteUserIds, score, review, title, imageUrl, reassDeUserIds, rids, activityId,
                sourceType, sourceId, new BaseHttpModelListener<String>() {

                    @Override
                    public void setListData(List<String> data, int total) {

                    }

                    @Override
                    public void setItem(String item) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The bean is null here. The reply string and the audio path, or ""
                            // when uploadInfo is null, follow the tag instead.
                            mView.onSuccess(null, null, "D_SUBMIT_COOPERATER",
                                    item, uploadInfo != null ? uploadInfo.getAudioFilePath() : "");
                        }
                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(errorItem, "D_SUBMIT_COOPERATER");
                        }
                    }
                });
    }

    /**
     * Sends cooperate invitations. The three agree ids and the userIds list reach the model
     * separately, and the Boolean result is passed after the tag with a null bean.
     */
    public void sendCooperateInviteUserIds(String agreeUserId1, String agreeUserId2, String agreeUserId3, String msgType,
                                           String musicCoopid, String teamId, List<String> userIds) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.sendCooperateInviteUserIds(agreeUserId1, agreeUserId2, agreeUserId3,
                msgType, musicCoopid, teamId, userIds, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setListData(List<Boolean> data, int total) {

                    }

                    @Override
                    public void setItem(Boolean item) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onSuccess(null, null, "D_SEND_COOPERATER_INVITE", item);
                        }

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onFailure(errorItem, "D_SEND_COOPERATER_INVITE");
                        }
                    }
                });
    }

    /**
     * Paged hot-cooperate ranking, 30 per page, using the shared counter. Unlike the other paged
     * loaders it shows the loading indicator.
     */
    public void loadCooperateDubbingHotRanking(boolean isRefresh, int classes) {
        if (isRefresh) {
            mPageIndex = 0;
        } else if (mPageIndex < 0) {
            mPageIndex = 0;
        }

        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.queryCooperateDubbingHotRanking(classes, ++mPageIndex, 30, new BaseHttpModelListener<DubbingRankingResp>() {
            @Override
            public void setListData(List<DubbingRankingResp> data, int total) {

            }

            @Override
            public void setItem(DubbingRankingResp item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(
                            new DubbingViewBean().setRankingInfoList(item != null ? item.getList() : null),
                            null, "D_COOPERATER_HOT_RANKING",
                            isRefresh, item != null ? item.isHasNextPage() : false);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_COOPERATER_HOT_RANKING");
                }
            }
        });


    }

    /**
     * Loads the resources belonging to one cooperate item and returns the list through setListData
     * under "D_COOPERATER_RES_INFO".
     */
    public void loadCooperateDubbingResList(String musicCoopId) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.queryCooperateDubbingResList(musicCoopId, new BaseHttpModelListener<DubbingResSimpleInfo>() {
            @Override
            public void setListData(List<DubbingResSimpleInfo> data, int total) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setResSimpleInfoList(data), null,
                            "D_COOPERATER_RES_INFO");
                }
            }

            @Override
            public void setItem(DubbingResSimpleInfo item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_COOPERATER_RES_INFO");
                }
            }
        });
    }

    /**
     * Paged works for one cooperate item, 30 per page, with no loading indicator. Here musicCoopId
     * is an int, while loadCooperateDubbingResList takes it as a String.
     */
    public void loadCooperateWorks(boolean isRefresh, int musicCoopId) {
        if (isRefresh) {
            mPageIndex = 0;
        } else if (mPageIndex < 0) {
            mPageIndex = 0;
        }

        this.mModel.queryCooperateWorks(musicCoopId, ++mPageIndex, 30, new BaseHttpModelListener<DubbingWorksResp>() {
            @Override
            public void setListData(List<DubbingWorksResp> data, int total) {

            }

            @Override
            public void setItem(DubbingWorksResp item) {
                if (mView != null) {
                    mView.onSuccess(new DubbingViewBean()
                                    .setDubbingWorksInfoList(item != null ? item.getList() : null),
                            null, "D_COOPERATER_WORKS_LIST", isRefresh,
                            item != null ? item.isHasNextPage() : false);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "D_COOPERATER_WORKS_LIST");
                }
            }
        });
    }

    /**
     * Fetches up to 100 members of one class in a single page, with an empty string as the last
     * filter. clazzId is echoed after the tag on both the success and the error path so the view
     * can match the reply to the class that was asked for.
     */
    public void loadMemberByStudent(String clazzId) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.queryMemberByStudent(clazzId, 1, 100, "", new BaseHttpModelListener<NewStudentClassMemberListBean>() {
            @Override
            public void setListData(List<NewStudentClassMemberListBean> data, int total) {

            }

            @Override
            public void setItem(NewStudentClassMemberListBean item) {
                if (mView != null) {
                    mView.onSuccess(new DubbingViewBean()
                                    .setClassMemberInfoList(item != null ? item.getList() : null),
                            null, "D_CLASS_MEMBER_INFO", clazzId);
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_CLASS_MEMBER_INFO", clazzId);
                }
            }
        });
    }

    /**
     * Fetches the invited user ids for a list and a class as a list of strings. clazzId is echoed
     * on both paths, as in loadMemberByStudent.
     */
    public void loadCooperateInviteUserIds(String userListId, String clazzId) {
        this.mModel.queryCooperateInviteUserIds(userListId, clazzId, new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> data, int total) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setStrList(data), null,
                            "D_COOPERATER_INVITE_USER", clazzId);
                }
            }

            @Override
            public void setItem(String item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_COOPERATER_INVITE_USER", clazzId);
                }
            }
        });
    }

    /**
     * Sends the share with a null listener, so nothing is reported back to this presenter or the
     * view.
     */
    public void sendShareMyDubbing(String agreeUserId, String msgGroupId, int type) {
        this.mModel.sendShareMyDubbing(agreeUserId, msgGroupId, type, null);
    }

    /**
     * Checks the submission state for a source. The success flag is true only when the returned
     * number is 0: 0 gives true, and 3 gives false.
     */
    public void loadSubmitDubbingRanking(String sourceType, String sourceId) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.querySubmitDubbingRanking(sourceType, sourceId, new BaseHttpModelListener<Integer>() {
            @Override
            public void setListData(List<Integer> data, int total) {

            }

            @Override
            public void setItem(Integer item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setIsSuccess(item == 0), null,
                            "D_SUBMIT_DUBBING_RANKING");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_SUBMIT_DUBBING_RANKING");
                }
            }
        });
    }

    /**
     * Share flow: upload the local dubbing video first, then call updateDubbingInfo with the
     * uploaded file's URL, which reports under "D_UPDATE_DUBBING".
     */
    public void updateSingleDubbingInfoForShare(final Activity activity, final String dubbingId, final String dubbingResId, final String videoCove,
                                                final String resourceAddress, final String dubbingVideoPath) {
        // 分享, 先上传配音
        if (activity == null || TextUtils.isEmpty(dubbingId)
                || TextUtils.isEmpty(dubbingResId) || TextUtils.isEmpty(dubbingVideoPath)) {
            if (this.mView != null) {
                this.mView.showToast("分享配音失败, 参数错误");
            }
            return;
        }

        // The upload is given exactly one path, so at most one result entry is expected back.
        final ArrayList<String> filePathList = new ArrayList<>();
        filePathList.add(dubbingVideoPath);
        UpLoadProgressDialog2.showDialog(activity, filePathList, OssUploadItem.DUBBING_SHOW_TEMP, false,
                (success, resultMap, failedList) -> {
                    // Success needs an empty failure list and a non-empty result map. Anything
                    // else goes to the retry dialog in the else branch.
                    if (TextTools.isEmpty(failedList) && !resultMap.isEmpty()) {
                        String fileUrl = null;
                        // The loop keeps the value of the last entry; with one uploaded file, that
                        // is that file's result.
                        for (Map.Entry<String, String> item : resultMap.entrySet()) {
                            fileUrl = item.getValue();
                        }

                        // An entry without a value counts as a failed upload and shows the same
                        // toast as the parameter check, without the retry dialog.
                        if (TextUtils.isEmpty(fileUrl)) {
                            // 上传失败
                            if (mView != null) {
                                mView.showToast("分享配音失败, 参数错误");
                            }
                            return;
                        }

                        // Mirrors the payload submitDubbing builds, with the uploaded file placed
                        // in audioFilePath.
                        DubbingUploadInfo uploadInfo = new DubbingUploadInfo();
                        uploadInfo.setResourceId(dubbingResId);
                        uploadInfo.setImageUrl(videoCove);
                        uploadInfo.setResourceAddress(resourceAddress);
                        uploadInfo.setAudioFilePath(fileUrl);
                        updateDubbingInfo(dubbingId, uploadInfo);
                    } else {
                        ConfirmDialog.showDialog(activity, "上传失败",
                                "音频上传失败!",
                                "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doRightBtn() {
                                        // Retry re-runs the whole method with the original
                                        // arguments, so validation and the upload start from
                                        // scratch. A further failure opens a new dialog.
                                        updateSingleDubbingInfoForShare(activity, dubbingId, dubbingResId, videoCove,
                                                resourceAddress, dubbingVideoPath);
                                        return true;
                                    }

                                    @Override
                                    public boolean doLeftBtn() {
                                        // Choosing exit sends no update and does not notify the
                                        // view.
                                        return true;
                                    }
                                });
                    }
                });
    }

    /**
     * Updates an existing dubbing record with the fastjson form of uploadInfo. The audio path, or
     * "" when uploadInfo is null, follows the "D_UPDATE_DUBBING" tag so the share flow can use the
     * uploaded file.
     */
    public void updateDubbingInfo(String id, DubbingUploadInfo uploadInfo) {
        if (this.mView != null) {
            this.mView.showLoading();
        }
        this.mModel.updateDubbingInfo(id, JSON.toJSONString(uploadInfo), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> data, int total) {

            }

            @Override
            public void setItem(Boolean item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setIsSuccess(item), null, "D_UPDATE_DUBBING"
                            , uploadInfo != null ? uploadInfo.getAudioFilePath() : "");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "D_UPDATE_DUBBING");
                }
            }
        });
    }

    /**
     * Loads one resource by id and delivers it as a DubbingResourceInfo under "DUBBING_RESOURE",
     * with loading shown until the reply arrives.
     */
    public void loadDubbingResoureById(String resId) {
        if (this.mView != null) {
            this.mView.showLoading();
        }

        this.mModel.queryDubbingResoureById(resId, new BaseHttpModelListener<DubbingResourceInfo>() {
            @Override
            public void setListData(List<DubbingResourceInfo> data, int total) {

            }

            @Override
            public void setItem(DubbingResourceInfo item) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setResourceInfo(item), null, "DUBBING_RESOURE");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "DUBBING_RESOURE");
                }
            }
        });
    }

    /**
     * Fetches the user's current ranking for an activity and class without a loading indicator,
     * under "DUBBING_SHOW_RANKING".
     */
    public void loadActivityDubbingRanking(String rankingNo, String clazzId, String userId) {
        this.mModel.queryActivityDubbingRanking(rankingNo, clazzId, userId, new BaseHttpModelListener<UserCurrentRankingBean>() {
            @Override
            public void setListData(List<UserCurrentRankingBean> data, int total) {

            }

            @Override
            public void setItem(UserCurrentRankingBean item) {
                if (mView != null) {
                    mView.onSuccess(new DubbingViewBean().setDubbingRankingInfo(item), null, "DUBBING_SHOW_RANKING");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.onFailure(errorItem, "DUBBING_SHOW_RANKING");
                }
            }
        });
    }

    /**
     * Submits an activity answer built by the caller and calls hideLoading on both paths without
     * first showing it here, so the caller is expected to show loading.
     */
    public void addActivityDubbingAnswerInfo(InterestDubbingSubmitItem item) {
        this.mModel.addActivityDubbingAnswerInfo(item, new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> data, int total) {

            }

            @Override
            public void setItem(String item) {
                // Inside setItem, item is the server's String reply and not the submitted
                // InterestDubbingSubmitItem, because the callback parameter hides the method's
                // parameter of the same name.
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new DubbingViewBean().setResult(item), null, "ADD_DUBBING_SHOW_ANSWER");
                }
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(errorItem, "ADD_DUBBING_SHOW_ANSWER");
                }
            }
        });
    }


    /**
     * Turns an HttpErrorItem into a toast. It does nothing when the item is null, its message is
     * empty or no view is attached.
     */
    public void showErrorTips(HttpErrorItem item) {
        if (item == null || TextUtils.isEmpty(item.getMsg())
                || mView == null) {
            return;
        }

        // The match is on substrings, so any message containing either phrase gets the network
        // toast. Every other message is shown word for word.
        if (item.getMsg().contains("连接超时")) {
            mView.showNetErrorToast("网络不给力,请稍后再试");
        } else if (item.getMsg().contains("请连接网络")) {
            mView.showNetErrorToast("没有连接到网络");
        } else {
            mView.showToast(item.getMsg());
        }
    }

    /**
     * 获取 异常文本提示
     *
     * @param msg
     * @return
     */
    public static String getErrorTipsMsg(String msg) {
        // Returns the same friendly texts as showErrorTips for the two network phrases and the
        // message itself otherwise. A null or empty message gives "".
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        if (msg.contains("连接超时")) {
            return "网络不给力, 请稍后再试";
        } else if (msg.contains("请连接网络")) {
            return "没有连接到网络";
        }

        return msg;
    }

    /**
     * Picks one of three progress backgrounds by score band, at 80 and above, at 60 and above, and
     * below 60, then sets the progress. It returns early on a null SeekBar.
     */
    public static void setSeekBarBg(Context context, SeekBar seekBar, double score) {
        if (seekBar == null) {
            return;
        }

        if (score >= 80) {
            seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.cf5f5f5_c5bdca4_5_seekbar_bg));
        } else if (score >= 60) {
            seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.cf5f5f5_c87f1c3_5_seekbar_bg));
        } else {
            seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.cf5f5f5_cbff9e0_5_seekbar_bg));
        }

        // The cast truncates the score. Example: 79.9 chooses the middle background because it is
        // below 80 and sets progress 79.
        seekBar.setProgress((int) score);
    }

    /**
     * Maps a score to half-star steps: 90 and above gives 3.0, 80 gives 2.5, 70 gives 2.0, 60
     * gives 1.5, and anything lower, negative scores included, gives 1.0. Example: 85 → 2.5.
     */
    public static void setRatingBar(RatingBar ratingBar, double score) {
        if (ratingBar == null) {
            return;
        }

        if (score >= 90) {
            ratingBar.setRating(3.0f);
        } else if (score >= 80) {
            ratingBar.setRating(2.5f);
        } else if (score >= 70) {
            ratingBar.setRating(2.0f);
        } else if (score >= 60) {
            ratingBar.setRating(1.5f);
        } else {
            ratingBar.setRating(1.0f);
        }
    }

    /**
     * 设置排行榜 文案
     *
     * @param type
     * @param tvRankingTips
     */
    public static void setRankingTips(TextView tvRankingTips, int type) {
        // A null TextView is ignored; otherwise the text and visibility are always updated
        // together.
        if (tvRankingTips == null) {
            return;
        }

        Spanned spanned = null;
        // Each RANKING_TYPE constant chooses one HTML line with a highlighted count. Whole-station
        // and campus share the same text, and types 4 to 6 use 50. A type with no case, such as 0,
        // leaves spanned null.
        switch (type) {
            case RANKING_TYPE_WHOLE_STATION:
                spanned = Utils.fromHtml(
                        "排行榜只保留前" + "<font color='#FE3B14'>10</font>" + "名最新成绩和配音作品");
                break;
            case RANKING_TYPE_CAMPUS:
                spanned = Utils.fromHtml(
                        "排行榜只保留前" + "<font color='#FE3B14'>10</font>" + "名最新成绩和配音作品");
                break;
            case RANKING_TYPE_SINGLE_WORK:
                spanned = Utils.fromHtml(
                        "显示前" + "<font color='#FE3B14'>10</font>" + "点赞最多的同配此视频的作品");
                break;
            case RANKING_TYPE_NATIONWIDE_COOPERATE:
                spanned = Utils.fromHtml(
                        "显示前" + "<font color='#FE3B14'>50</font>" + "个合配最多的作品");
                break;
            case RANKING_TYPE_LIKES:
                spanned = Utils.fromHtml(
                        "显示前" + "<font color='#FE3B14'>50</font>" + "个点赞人数最多的作品");
                break;
            case RANKING_TYPE_COOPERATE:
                spanned = Utils.fromHtml(
                        "显示前" + "<font color='#FE3B14'>50</font>" + "个与\"发起人\"合配此视频的作品");
                break;
        }

        // A null spanned clears the text and hides the view with GONE. Visibility is only changed
        // when it differs, which avoids needless layout passes.
        tvRankingTips.setText(spanned != null ? spanned : "");
        if (spanned != null) {
            if (tvRankingTips.getVisibility() != View.VISIBLE) {
                tvRankingTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvRankingTips.getVisibility() != View.GONE) {
                tvRankingTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取角色信息
     *
     * @param roles
     * @param userId
     * @param isSelf true 取该用户的角色, false 取其他角色
     * @return
     */
    public static DubbingRoleInfo getDubbingRoleInfo(List<DubbingRoleInfo> roles, String userId,
                                                     boolean isSelf) {
        // Empty roles, an empty userId or "all" in any case produce a new placeholder role whose
        // name, reader and sex fields mean everyone. Callers such as getCooperateInviteBtnText
        // test its "all" sex.
        if (TextTools.isEmpty(roles) || TextUtils.isEmpty(userId)
                || "all".equalsIgnoreCase(userId)) {
            DubbingRoleInfo info = new DubbingRoleInfo();
            info.setReadPeopleName("全部");
            info.setReadPeople("all");
            info.setReadSex("all");
            return info;
        }

        // The match on getReadPeople ignores case, and the first match in list order wins.
        for (DubbingRoleInfo row : roles) {
            if (isSelf) {
                if (userId.equalsIgnoreCase(row.getReadPeople())) {
                    return row;
                }
            } else {
                if (userId.equalsIgnoreCase(row.getReadPeople())) {
                    continue;
                }
                return row;
            }
        }

        return null;
    }

    /**
     * 求合配文案
     *
     * @param roles
     * @param userId
     * @return
     */
    public static String getCooperateInviteBtnText(List<DubbingRoleInfo> roles, String userId) {
        // Empty input falls back to the general cooperate text without looking at the roles.
        if (TextTools.isEmpty(roles) || TextUtils.isEmpty(userId)) {
            return "求合作";
        }

        // The button asks for the partner's voice, so the lookup uses isSelf false to get the
        // other role and not the user's own.
        DubbingRoleInfo info = getDubbingRoleInfo(roles, userId, false);
        // A missing partner role or the placeholder "all" role keeps the general text.
        if (info == null || "all".equalsIgnoreCase(info.getReadSex())) {
            return "求合作";
        }

        // Only "B" in any case gives the female-voice text. Every other value, including "A", an
        // empty string or null, gives the male-voice text.
        if ("B".equalsIgnoreCase(info.getReadSex())) {
            return "求女声";
        }
        return "求男声";
    }

    /**
     * 设置合配/炫配 tag 文案与样式
     *
     * @param context
     * @param tvTag
     * @param roles
     * @param userId
     */
    public static void setCooperateTagStyle(Context context, TextView tvTag, List<DubbingRoleInfo> roles,
                                            String userId) {
        // Returns early on a null context or TextView; the styling itself is done by the
        // four-argument overload.
        if (context == null || tvTag == null) {
            return;
        }

        DubbingRoleInfo info = null;
        // The user's own role is looked up with isSelf true. With no roles or no userId the sex
        // becomes "", which selects the default style.
        if (!TextTools.isEmpty(roles) && !TextUtils.isEmpty(userId)) {
            info = getDubbingRoleInfo(roles, userId, true);
        }
        String sex = info != null ? info.getReadSex() : "";
        // initIcon is false here, so only an exact "A" or "B" sex selects the male or female
        // style, and the fixed labels are shown.
        setCooperateTagStyle(context, tvTag, sex, false);
    }

    /**
     * 设置tag 文案与颜色
     *
     * @param context
     * @param tvTag
     * @param sex
     * @param initIcon
     */
    public static void setCooperateTagStyle(Context context, TextView tvTag, String sex,
                                            boolean initIcon) {
        // Applies the label, text colour, background and left microphone icon for the male, female
        // or default style, chosen from sex.
        if (context == null || tvTag == null) {
            return;
        }

        try {

            Drawable drawable;
            // With initIcon true, free text containing 男 or 女 also matches and is shown as it is.
            // Example: "男声" with initIcon true gets the first branch's style, labelled "男声"; with
            // initIcon false the same text falls to the default branch. "A" or "B" match in either
            // mode.
            if ("A".equalsIgnoreCase(sex) || (initIcon && !TextUtils.isEmpty(sex)
                    && sex.indexOf("男") >= 0)) {
                // 男声
                tvTag.setText(initIcon ? sex : "求男声");
                tvTag.setTextColor(ContextCompat.getColor(context, R.color.textBule));
                tvTag.setBackgroundResource(R.drawable.cbfebff_round_10_border_1_bg);
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_microphone_bule_2);
            } else if ("B".equalsIgnoreCase(sex) || (initIcon && !TextUtils.isEmpty(sex)
                    && sex.indexOf("女") >= 0)) {
                // 女声
                tvTag.setText(initIcon ? sex : "求女声");
                tvTag.setTextColor(ContextCompat.getColor(context, R.color.subOrange3));
                tvTag.setBackgroundResource(R.drawable.cffd1c5_round_10_border_1);
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_microphone_orange_2);
            } else {
                // 求合作
                tvTag.setText("求合作");
                tvTag.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                tvTag.setBackgroundResource(R.drawable.c37ce8d_round_10_border_1);
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_microphone_green_2);
            }

            // setCompoundDrawables uses the drawable's existing bounds, so they are set here
            // first: 9.5 by 12, scaled through FitUtils.getRealSize.
            drawable.setBounds(0, 0, FitUtils.getRealSize(9.5), FitUtils.getRealSize(12));
            tvTag.setCompoundDrawables(drawable, null, null, null);
        } catch (Throwable e) {

        }
    }

    /**
     * Builds the path of a cached dubbing file under the eFunDubbing download folder for the
     * current user, with an empty first argument.
     */
    public static String getDubbingCachePath(String fileName) {
        return DownLoadFileDefine.getSaveDownLoadPathByName(
                "", DownLoadFileDefine.eDownLoadFileName.eFunDubbing,
                GloableParams.getCurrUserId(), fileName);
    }

    /**
     * 初始化音标速成
     */
    public static void gotoYinBiaoSuCheng(Activity activity) {
        // Opens the target screen through BroadcastUtils using the fixed code 120 and no extra
        // data.
        BroadcastUtils.openActivity(activity, 120, null);
    }

    /**
     * 初始化语音测评
     */
    public static void gotoYuYinPingCe(Activity activity) {
        // Needs the current book from GloableParams. Without it, a toast is shown and nothing is
        // opened.
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        if (bookInfoItem == null) {
            Utils.showToast("获取书本信息失败, 请稍后重试");
            return;
        }
        // The current user id and the book's id and name are passed, together with the fixed
        // values "20" and the screen title.
        Intent intent = NewListenListActivity.newIntent(activity,
                GloableParams.getCurrUserId(), bookInfoItem.getId(), bookInfoItem.getName(),
                "20", "语音评测");
        activity.startActivity(intent);
    }

    /**
     * 显示错误提示框, 确认后关闭页面
     *
     * @param activity
     */
    public static void showErrorDialog(Activity activity, String title, String content) {
        // The dialog's confirm handler finishes the activity when there is one and returns true.
        AlertDialog.showDialog(activity, title, content,
                () -> {
                    if (activity != null) {
                        activity.finish();
                    }
                    return true;
                });
    }

    /**
     * 判断结果文件是否为mov格式
     *
     * @param filePath
     * @return
     */
    public static boolean isMOVFile(String filePath) {
        // The suffix test ignores case: "clip.MOV" → true and "clip.mp4" → false. A null or empty
        // path gives false.
        if (!TextUtils.isEmpty(filePath)
                && filePath.toLowerCase().endsWith(".mov")) {
            return true;
        }

        return false;
    }

    /**
     * 是否显示 VIP 与会员 入口
     *
     * @return
     */
    public static boolean isShowVipAd() {
        // Returns true only when the user holds neither membership flag; either flag alone hides
        // the entry.
        if (!GloableParams.isIsGlodMember() && !GloableParams.isIsPtMember()) {
            // 既非金牌会员也非普通会员
            return true;
        }

        return false;
    }


    public static void clearDubbingCacheFile(Context context) {
    }


}
