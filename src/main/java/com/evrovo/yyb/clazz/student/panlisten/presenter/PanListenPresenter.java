/*
 * Presenter that sits between PanListenModel and PanListenView: each public request method starts
 * one model call with an anonymous BaseHttpModelListener, and when the answer arrives it wraps the
 * data in a new PanListenViewBean and calls mView.onSuccess or mView.onFailure with a string tag
 * naming that request, which is how the view tells replies apart. Many methods also call
 * showLoading first and hideLoading on both success and error. Two instance fields carry state
 * between calls: the comment page counter used by loadPanListenAudioComment and the featured list
 * saved by loadHistoryFeaturedList. jxwKDXXJVerify and loadPanListenFreeCompilationInfo report to
 * a caller-supplied callback instead of onSuccess, and the static helpers format badges, recognise
 * audio by module id and unlock audio lists.
 */
package com.evrovo.yyb.clazz.student.panlisten.presenter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.GlobalConfig;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingCommentResp;
import com.evrovo.yyb.clazz.student.panlisten.model.PanListenModel;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioFavoritesRankingResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenBoutiqueResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenEBeanResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFavoriteDetailResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFeaturedResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenFreeCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenHomeInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenLeaderboardResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenMyAchievementInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenPlayDetailsInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSeriesInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSubjectInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUpdateInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenUserRankingResp;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every callback below checks mView for null before using it, so a reply that arrives when there
 * is no view changes no UI and, for the paging counter, only updates presenter state.
 */
public class PanListenPresenter extends BasePresenter<PanListenModel, PanListenView<PanListenViewBean>> {

    //公共模块ID
    public static final String MODULE_ID = "362";

    /**
     * Number of the last comment page requested; 0 means no page has been requested yet, so the
     * next request asks for page 1.
     */
    private int mCommentPageIndex = 0;

    /**
     * Holds the list from the last successful loadHistoryFeaturedList reply; it stays null until
     * that reply arrives and is the same list object that was handed to the view.
     */
    private List<PanListenFeaturedResp> mFeaturedRespList;

    /**
     * mModel and mView, used by every method below, are the base class fields bound by setVM, so
     * each presenter owns its own new PanListenModel.
     */
    public PanListenPresenter(PanListenView<PanListenViewBean> view) {
        setVM(new PanListenModel(), view);
    }

    /**
     * Shows the loading state, then on reply hides it and sends the single PanListenResp under the
     * "PAN_LISTEN" tag; the error path uses the same tag so the view can match the failure to this
     * request.
     */
    public void loadPanListenInfo() {
        if (mView != null)
            mView.showLoading();
        // Only setItem and onError act here; the list and message callbacks are empty, so a reply
        // delivered as a list would reach the view as neither success nor failure.
        mModel.queryPanListenInfo(new BaseHttpModelListener<PanListenResp>() {
            @Override
            public void setItem(PanListenResp panListenResp) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setPanListenResp(panListenResp), null, "PAN_LISTEN");
                }
            }

            @Override
            public void setListData(List<PanListenResp> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PAN_LISTEN");
                }
            }
        });
    }

    /**
     * Runs without a loading indicator; the reply arrives through setListData, is cached in
     * mFeaturedRespList and is then passed to the view under "HISTORY_FEATURED".
     */
    public void loadHistoryFeaturedList() {
        mModel.queryHistoryFeaturedList(new BaseHttpModelListener<PanListenFeaturedResp>() {
            @Override
            public void setItem(PanListenFeaturedResp panListenFeaturedResp) {

            }

            @Override
            public void setListData(List<PanListenFeaturedResp> list, int i) {
                // The cache is written even when mView is null, so getFeaturedRespList can return
                // the data after the view is gone.
                mFeaturedRespList = list;
                if (mView != null) {
                    mView.onSuccess(new PanListenViewBean().setFeaturedRespList(list), null, "HISTORY_FEATURED");
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "HISTORY_FEATURED");
                }
            }
        });
    }

    /**
     * Runs without a loading indicator and forwards the single leaderboard object under the
     * "LEADERBOARD" tag.
     */
    public void loadLeaderboardInfo() {
        mModel.queryLeaderboardList(new BaseHttpModelListener<PanListenLeaderboardResp>() {
            @Override
            public void setItem(PanListenLeaderboardResp panListenLeaderboardResp) {
                if (mView != null) {
                    mView.onSuccess(new PanListenViewBean().setLeaderboardResp(panListenLeaderboardResp), null, "LEADERBOARD");
                }
            }

            @Override
            public void setListData(List<PanListenLeaderboardResp> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "LEADERBOARD");
                }
            }
        });
    }

    /**
     * The album contents come back through setListData, and the view receives the whole list,
     * which may be empty, under "ALBUM_DETAIL"; setItem is empty.
     */
    public void loadAlbumDetailList(String albumId) {
        if (mView != null)
            mView.showLoading();
        mModel.queryAlbumDetailList(albumId, new BaseHttpModelListener<PanListenAudioResInfo>() {
            @Override
            public void setItem(PanListenAudioResInfo panListenAudioResInfo) {
            }

            @Override
            public void setListData(List<PanListenAudioResInfo> list, int i) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setAudioResInfoList(list), null, "ALBUM_DETAIL");
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "ALBUM_DETAIL");
                }
            }
        });
    }

    /**
     * Loads one favorite's detail object for the given id, with the loading state shown until
     * success or error.
     */
    public void loadFavoriteDetail(String favoriteId) {
        if (mView != null)
            mView.showLoading();
        mModel.favoriteDetail(favoriteId, new BaseHttpModelListener<PanListenFavoriteDetailResp>() {
            @Override
            public void setItem(PanListenFavoriteDetailResp panListenFavoriteDetailResp) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setFavoriteDetailResp(panListenFavoriteDetailResp), null, "FAVORITE_DETAIL");
                }
            }

            @Override
            public void setListData(List<PanListenFavoriteDetailResp> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "FAVORITE_DETAIL");
                }
            }
        });
    }

    /**
     * Both arguments are passed to the model unchanged; the view is only told that the call
     * finished.
     */
    public void updateFavorite(String favoriteId, int type) {
        if (mView != null)
            mView.showLoading();
        mModel.updateFavorite(favoriteId, type, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if (mView != null) {
                    mView.hideLoading();
                    // The Boolean in the reply is not forwarded: the view gets a null bean under
                    // "FAVORITE", so a false result looks the same to it as true.
                    mView.onSuccess(null, null, "FAVORITE");
                }
            }

            @Override
            public void setListData(List<Boolean> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "FAVORITE");
                }
            }
        });
    }

    /**
     * 查询轻上听首页整体信息
     */
    public void loadPanListenHomeInfo() {
        // The home page data comes back as one PanListenHomeInfo object and is sent under
        // "PL_HOME".
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryPanListenHomeInfo(new BaseHttpModelListener<PanListenHomeInfo>() {
            @Override
            public void setItem(PanListenHomeInfo panListenHomeInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setHomeInfo(panListenHomeInfo), null, "PL_HOME");
                }
            }

            @Override
            public void setListData(List<PanListenHomeInfo> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_HOME");
                }
            }
        });
    }


    /**
     * 查询轻上听首页新课更新信息
     */
    public void loadPanListenRecentUpdate() {
        if (mView != null) {
            mView.showLoading();
        }
        // Same pattern as the home query: one PanListenUpdateInfo object, sent under
        // "PL_RECENT_UPDATE".
        mModel.queryPanListenRecentUpdate(new BaseHttpModelListener<PanListenUpdateInfo>() {
            @Override
            public void setItem(PanListenUpdateInfo panListenUpdateInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setUpdateInfo(panListenUpdateInfo), null, "PL_RECENT_UPDATE");
                }
            }

            @Override
            public void setListData(List<PanListenUpdateInfo> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_RECENT_UPDATE");
                }
            }
        });
    }


    /**
     * 查询轻上听首页系列推荐
     */
    public void loadPanListenSeriesRecommend() {
        if (mView != null) {
            mView.showLoading();
        }
        // This query's data comes back as a list, so setListData does the forwarding and setItem
        // is left empty.
        mModel.queryPanListenSeriesRecommend(new BaseHttpModelListener<PanListenSeriesInfo>() {
            @Override
            public void setItem(PanListenSeriesInfo panListenHomeInfo) {

            }

            @Override
            public void setListData(List<PanListenSeriesInfo> list, int i) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setSeriesInfoList(list), null, "PL_SERIES_RECOMM");
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_SERIES_RECOMM");
                }
            }
        });
    }


    /**
     * 查询轻上听首页精品合集
     */
    public void loadPanListenBoutiqueCompilation(int type) {
        if (mView != null) {
            mView.showLoading();
        }
        // The type argument is passed straight to the model; the reply is one
        // PanListenBoutiqueResp sent under "PL_BOUTIQUE_COMPILATION".
        mModel.queryPanListenBoutiqueCompilation(type, new BaseHttpModelListener<PanListenBoutiqueResp>() {
            @Override
            public void setItem(PanListenBoutiqueResp boutiqueResp) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setBoutiqueResp(boutiqueResp), null, "PL_BOUTIQUE_COMPILATION");
                }
            }

            @Override
            public void setListData(List<PanListenBoutiqueResp> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_BOUTIQUE_COMPILATION");
                }
            }
        });
    }

    /**
     * 轻上听录音收藏排行
     */
    public void loadPanListenAudioFavoritesRanking() {
        if (mView != null) {
            mView.showLoading();
        }
        // Forwards a single ranking object under "PL_AUDIO_FAVORITES_RANKING", hiding the loading
        // state on either outcome.
        mModel.queryPanListenAudioFavoritesRanking(new BaseHttpModelListener<PanListenAudioFavoritesRankingResp>() {
            @Override
            public void setItem(PanListenAudioFavoritesRankingResp favoritesRankingResp) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setAudioFavoritesRankingResp(favoritesRankingResp), null, "PL_AUDIO_FAVORITES_RANKING");
                }
            }

            @Override
            public void setListData(List<PanListenAudioFavoritesRankingResp> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_AUDIO_FAVORITES_RANKING");
                }
            }
        });
    }


    /**
     * 轻上听用户排行
     */
    public void loadPanListenUserRanking() {
        if (mView != null) {
            mView.showLoading();
        }
        // Forwards a single user ranking object under "PL_USER_RANKING".
        mModel.queryPanListenUserRanking(new BaseHttpModelListener<PanListenUserRankingResp>() {
            @Override
            public void setItem(PanListenUserRankingResp userRankingResp) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setUserRankingResp(userRankingResp), null, "PL_USER_RANKING");
                }
            }

            @Override
            public void setListData(List<PanListenUserRankingResp> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_USER_RANKING");
                }
            }
        });
    }


    /**
     * 加载轻上听学科分类信息
     */
    public void loadPanListenCategoryInfo() {
        if (mView != null) {
            mView.showLoading();
        }
        // The subject categories come back through setListData and are sent as a list under
        // "PL_CATEGORY".
        mModel.queryPanListenCategoryInfo(new BaseHttpModelListener<PanListenSubjectInfo>() {
            @Override
            public void setItem(PanListenSubjectInfo panListenSubjectInfo) {

            }

            @Override
            public void setListData(List<PanListenSubjectInfo> list, int i) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setSubjectInfoList(list), null, "PL_CATEGORY");
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_CATEGORY");
                }
            }
        });
    }


    /**
     * 依据轻上听分类加载专辑合集
     */
    public void loadPanListenCategoryCompilaltionInfo(String categoryId, String featuredId) {
        // Runs without a loading indicator, as list pages are loaded in the background; both ids
        // go to the model, and the list reply is sent under the tag "PL_CATEGORY_COMPLIALTION",
        // spelled as the view must match it.
        mModel.queryPanListenCategoryCompilaltionInfo(categoryId, featuredId, new BaseHttpModelListener<PanListenCompilationInfo>() {
            @Override
            public void setItem(PanListenCompilationInfo panListenCompilationInfo) {

            }

            @Override
            public void setListData(List<PanListenCompilationInfo> list, int i) {
                if (mView != null) {
                    mView.onSuccess(new PanListenViewBean().setCompilationInfoList(list), null, "PL_CATEGORY_COMPLIALTION");
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "PL_CATEGORY_COMPLIALTION");
                }
            }
        });
    }


    /**
     * 轻上听查询合集详情
     */
    public void loadPanListenCompilationDetails(String albumId, String categoryId, String lastResourceId) {
        if (mView != null) {
            mView.showLoading();
        }
        // lastResourceId is not sent to the model; it is only handed back to the view with the
        // result, so the view can tell which resource it had open when it made the request.
        mModel.queryPanListenCompilationDetails(albumId, categoryId, new BaseHttpModelListener<PanListenCompilationInfo>() {
            @Override
            public void setItem(PanListenCompilationInfo info) {
                if (mView != null) {
                    mView.hideLoading();
                    // A null info gives a null list, which skips the locking loop; info itself is
                    // still forwarded, null included.
                    List<PanListenAudioResInfo> list = info != null ? info.getList() : null;
                    // 免费章节之后的音频加锁
                    if (!TextTools.isEmpty(list) && info.getFreeChapter() != 0) {
                        // The loop starts at index freeChapter, and negative values are clamped to
                        // 0: with freeChapter 3 and 5 items, indexes 3 and 4 get isLock 1 and
                        // items 0 to 2 keep whatever lock value the server sent; with freeChapter
                        // -1 every item is locked; with 0 the condition above skips locking
                        // entirely.
                        for (int i = info.getFreeChapter() < 0 ? 0 : info.getFreeChapter(); i < list.size(); i++) {
                            // An exception from one element, such as a null entry, is caught so
                            // the loop goes on to the next index.
                            try {
                                list.get(i).setIsLock(1);
                            } catch (Throwable e) {
                            }
                        }
                    }
                    // The locked flags are set in place on the objects inside info, so the view
                    // gets the modified list through setCompilationInfo.
                    mView.onSuccess(new PanListenViewBean().setCompilationInfo(info), null, "PL_COMPILATION_DETAILS", lastResourceId);
                }
            }

            @Override
            public void setListData(List<PanListenCompilationInfo> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_COMPILATION_DETAILS");
                }
            }
        });
    }


    /**
     * 轻上听查询系列专辑详情
     */
    public void loadPanListenSeriesDetails(String seriesId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Forwards a single PanListenSeriesInfo for the given series id under "PL_SERIES_DETAILS".
        mModel.queryPanListenSeriesDetails(seriesId, new BaseHttpModelListener<PanListenSeriesInfo>() {
            @Override
            public void setItem(PanListenSeriesInfo panListenSeriesInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setSeriesInfo(panListenSeriesInfo), null, "PL_SERIES_DETAILS");
                }
            }

            @Override
            public void setListData(List<PanListenSeriesInfo> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_SERIES_DETAILS");
                }
            }
        });
    }


    /**
     * 轻上听查询音频播放详情
     */
    public void loadPanListenPlayDetails(String resourceId) {
        // Runs without a loading indicator and forwards the play details object under
        // "PL_PLAY_DETAILS".
        mModel.queryPanListenPlayDetails(resourceId, new BaseHttpModelListener<PanListenPlayDetailsInfo>() {
            @Override
            public void setItem(PanListenPlayDetailsInfo playDetailsInfo) {
                if (mView != null) {
                    mView.onSuccess(new PanListenViewBean().setPlayDetailsInfo(playDetailsInfo), null, "PL_PLAY_DETAILS");
                }
            }

            @Override
            public void setListData(List<PanListenPlayDetailsInfo> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "PL_PLAY_DETAILS");
                }
            }
        });
    }

    /**
     * 轻上听查询学生成就中心信息
     */
    public void loadPanListenMyAchievement() {
        if (mView != null) {
            mView.showLoading();
        }
        // Shows the loading state and forwards a single achievement object under
        // "PL_MY_ACHIEVEMENT".
        mModel.queryPanListenMyAchievement(new BaseHttpModelListener<PanListenMyAchievementInfo>() {
            @Override
            public void setItem(PanListenMyAchievementInfo myAchievementInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setMyAchievementInfo(myAchievementInfo), null, "PL_MY_ACHIEVEMENT");
                }
            }

            @Override
            public void setListData(List<PanListenMyAchievementInfo> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_MY_ACHIEVEMENT");
                }
            }
        });
    }


    /**
     * 轻上听查询e贝收集信息
     */
    public void loadPanListenEBeanCollectInfo() {
        if (mView != null) {
            mView.showLoading();
        }
        // Forwards the single e-bean collection reply under "PL_EBEAN_COLLECT", hiding the loading
        // state on both outcomes.
        mModel.queryPanListenEBeanCollectInfo(new BaseHttpModelListener<PanListenEBeanResp>() {
            @Override
            public void setItem(PanListenEBeanResp panListenEBeanResp) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setEBeanResp(panListenEBeanResp), null, "PL_EBEAN_COLLECT");
                }
            }

            @Override
            public void setListData(List<PanListenEBeanResp> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_EBEAN_COLLECT");
                }
            }
        });
    }


    /**
     * 增加e贝
     *
     * @param ebeanId   e贝收集ID
     */
    public void addPanListenEBean(String ebeanId) {
        // Runs in the background without a loading indicator; the model's Boolean is forwarded
        // through setSuccess so the view can tell whether the add succeeded.
        mModel.addPanListenEBean(ebeanId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean flag) {
                if (mView != null) {
                    mView.onSuccess(new PanListenViewBean().setSuccess(flag), null, "PL_EBEAN_ADD");
                }
            }

            @Override
            public void setListData(List<Boolean> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "PL_EBEAN_ADD");
                }
            }
        });
    }


    /**
     * 增加获取e贝记录
     *
     * @param ebeanId   e贝收集ID
     */
    public void addPanListenEBeanGenerateRecord(String ebeanId) {
        // The reply is a single string; it goes into a new one-element list because the view bean
        // only carries results as a list.
        mModel.addPanListenEBeanGenerateRecord(ebeanId, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String s) {
                if (mView != null) {
                    // A null reply string still produces a list of size 1 holding null, so the
                    // view should check the element rather than the list size.
                    List<String> list = new ArrayList<>();
                    list.add(s);
                    mView.onSuccess(new PanListenViewBean().setResultList(list), null, "PL_EBEAN_RECORD");
                }
            }

            @Override
            public void setListData(List<String> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "PL_EBEAN_RECORD");
                }
            }
        });
    }


    /**
     * 轻上听增加音频播放记录
     */
    public void addPanListenPlayRecord(String resourceId, String albumId, String moduleId, int position) {
        // The reply is a String array, converted with TextTools.arrayToList before it reaches the
        // view under "PL_PLAY_RECORD".
        mModel.addPanListenPlayRecord(resourceId, albumId, moduleId, position, new BaseHttpModelListener<String[]>() {
            @Override
            public void setItem(String[] data) {
                if (mView != null) {
                    mView.onSuccess(new PanListenViewBean().setResultList(TextTools.arrayToList(data)), null, "PL_PLAY_RECORD");
                }
            }

            @Override
            public void setListData(List<String[]> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "PL_PLAY_RECORD");
                }
            }
        });
    }


    /**
     * 查询轻上听录音评论
     *
     * @param resourceId 音频资源ID
     * @param isRefresh  是否从第一页重新加载
     */
    public void loadPanListenAudioComment(String resourceId, boolean isRefresh) {
        // A refresh, or a counter that has somehow gone negative, restarts paging so that the
        // increment below asks for page 1.
        if (isRefresh || mCommentPageIndex < 0) {
            mCommentPageIndex = 0;
        }
        // The counter is incremented before the request goes out: calls with refresh, no refresh,
        // no refresh ask for pages 1, 2 and 3. pageIndex keeps this call's page number for the
        // error check.
        final int pageIndex = ++mCommentPageIndex;
        // The literal 7 and 50 are passed to the model as they stand, together with the resource
        // id and the page number just computed.
        mModel.queryPanListenAudioComment(resourceId, 7, pageIndex, 50, new BaseHttpModelListener<DubbingCommentResp>() {
            @Override
            public void setItem(DubbingCommentResp commentResp) {
                if (mView != null) {
                    // isRefresh is sent back with both success and failure, so the view can
                    // replace its list on page 1 or append to it otherwise.
                    mView.onSuccess(new PanListenViewBean().setCommentResp(commentResp), null, "PL_COMMENT", isRefresh);
                }
            }

            @Override
            public void setListData(List<DubbingCommentResp> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                // A failed page is requested again on the next call.
                if (mCommentPageIndex == pageIndex) {
                    // The roll-back only happens when no later call has moved the counter: if page
                    // 2 fails while the counter is still 2 it returns to 1, but if a refresh has
                    // already set it to 1 for a new page 1, this stale failure leaves it alone.
                    mCommentPageIndex--;
                }
                if (mView != null) {
                    mView.onFailure(httpErrorItem, "PL_COMMENT", isRefresh);
                }
            }
        });
    }


    /**
     * 提交轻上听评论接口
     *
     * @param resourcesId: 音频资源ID
     * @param content:     评论内容
     */
    public void submitPanListenAudioReview(String resourcesId, String parentId, String content) {
        if (mView != null) {
            mView.showLoading();
        }
        // The literal 7 and 2 are passed first as they stand; parentId is passed through
        // unchanged.
        mModel.submitPanListenAudioComment(7, 2, resourcesId, parentId, content, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean flag) {
                if (mView != null) {
                    mView.hideLoading();
                    // Both resourcesId and content are echoed to the view on success and on
                    // failure, so it can show or restore the text it tried to post without keeping
                    // its own copy.
                    mView.onSuccess(new PanListenViewBean().setSuccess(flag), null, "PL_SUBMIT_COMMENT", resourcesId, content);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_SUBMIT_COMMENT", resourcesId, content);
                }
            }
        });
    }


    /**
     * 轻上听查询学生轻上听成就展示勋章
     */
    public void loadPanListenBadgeInfo() {
        if (mView != null) {
            mView.showLoading();
        }
        // The badges arrive as a list of strings through setListData and are sent under
        // "PL_BADGE_INFO"; setItem is left empty.
        mModel.queryPanListenBadgeInfo(new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String s) {

            }

            @Override
            public void setListData(List<String> list, int i) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onSuccess(new PanListenViewBean().setResultList(list), null, "PL_BADGE_INFO");
                }
            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_BADGE_INFO");
                }
            }
        });
    }


    /**
     * 查询轻上听音频详情信息
     *
     * @param audioId 音频ID
     */
    public void loadAudioDetailsInfo(String audioId) {
        if (mView != null) {
            mView.showLoading();
        }
        // The model returns one PanListenAudioResInfo, which is converted into the list form that
        // setAudioResInfoList expects.
        mModel.queryPanListenAudioDetails(audioId, new BaseHttpModelListener<PanListenAudioResInfo>() {
            @Override
            public void setItem(PanListenAudioResInfo audioResInfo) {
                if (mView != null) {
                    mView.hideLoading();
                    List<PanListenAudioResInfo> list = null;
                    // A null reply, or one with an empty id, is passed on as a null list rather
                    // than a list holding an empty object, so the view only has to test the list.
                    if (audioResInfo != null && !TextUtils.isEmpty(audioResInfo.getId())) {
                        list = new ArrayList<>();
                        list.add(audioResInfo);
                    }
                    mView.onSuccess(new PanListenViewBean().setAudioResInfoList(list), null, "PL_AUDIO_RES_INFO");
                }

            }

            @Override
            public void setListData(List<PanListenAudioResInfo> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.onFailure(httpErrorItem, "PL_AUDIO_RES_INFO");
                }
            }
        });
    }

    /**
     * 保存录音记录
     */
    public void saveAudioRecordBySNDD(String resourceId, String startTime, String endTime, String corpusId, String corpusText, String scoreResultFile) {
        // Fire-and-forget: the listener is null, so the view is never told about the result; the
        // current user id is read from GloableParams when the call is made.
        mModel.saveAudioRecordBySNDD(GloableParams.getCurrUserId(), resourceId, startTime, endTime, corpusId, corpusText, scoreResultFile, null);
    }

    /**
     * 校验设备序列号
     */
    public void jxwKDXXJVerify(final BaseHttpViewListener<Boolean> callback) {
        // Unlike the tag-based methods, the result goes to the caller's callback; mView is used
        // only to show and hide the loading state.
        if (mView != null) {
            mView.showLoading();
        }
        // Both device values are read from the application instance when the call is made; the
        // second is produced by DeviceUtil using the public key that GlobalConfig supplies.
        String DNDDSerialCode = DeviceUtil.getSerialCode(BaseApp.getInstance());
        String jxwSerialCode = DeviceUtil.getSerialCodeByCipherText(BaseApp.getInstance(), GlobalConfig.getJXWRSAPublicKey());
        // The literal first argument is passed to the model as it stands, together with the two
        // serial values.
        mModel.jxwKDXXJVerify("eybkdj", jxwSerialCode, DNDDSerialCode, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean result) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // A null callback is allowed: the loading state is still cleared and the result is
                // dropped. The 0 and null are fixed values for the listener's other two
                // parameters.
                if (callback != null) {
                    callback.setSuccess(result, null, 0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (callback != null) {
                    callback.setError(httpErrorItem);
                }
            }
        });
    }


    /**
     * 查询免费专辑详情
     */
    public void loadPanListenFreeCompilationInfo(final BaseHttpViewListener<PanListenFreeCompilationInfo> callback) {
        // Reports through the caller's callback like jxwKDXXJVerify, using the current user id
        // from GloableParams for the query.
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryPanListenFreeCompilationInfo(GloableParams.getCurrUserId(), new BaseHttpModelListener<PanListenFreeCompilationInfo>() {
            @Override
            public void setItem(PanListenFreeCompilationInfo compilationInfo) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // The result is passed on even if it is null; only the loading state depends on
                // mView.
                if (callback != null) {
                    callback.setSuccess(compilationInfo, null, 0);
                }
            }

            @Override
            public void setListData(List<PanListenFreeCompilationInfo> list, int i) {

            }

            @Override
            public void setMsg(String s) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (callback != null) {
                    callback.setError(httpErrorItem);
                }
            }
        });
    }


    /**
     * 设置勋章信息
     */
    public static void setUserBadge(ImageView ivBadge, TextView tvBadge, int score) {
        // Missing views make this a no-op, so callers may pass views that are not yet bound.
        if (ivBadge == null || tvBadge == null) {
            return;
        }
        // Checks run from highest to lowest with a strict greater-than, so each tier starts one
        // above its threshold: 4000 falls into the 2001 tier, 4001 into the top tier, 800 into the
        // 0301 tier and 801 into the 0801 tier; 100 or less, including zero and negatives, falls
        // into the 0001 tier.
        if (score > 4000) {
            ivBadge.setImageResource(R.drawable.panlisten_badge_4001);
            tvBadge.setText("超凡脱俗");
        } else if (score > 2000) {
            ivBadge.setImageResource(R.drawable.panlisten_badge_2001);
            tvBadge.setText("小有成就");
        } else if (score > 800) {
            ivBadge.setImageResource(R.drawable.panlisten_badge_0801);
            tvBadge.setText("越听越勇");
        } else if (score > 300) {
            ivBadge.setImageResource(R.drawable.panlisten_badge_0301);
            tvBadge.setText("大显伸手");
        } else if (score > 100) {
            ivBadge.setImageResource(R.drawable.panlisten_badge_0101);
            tvBadge.setText("崭露头角");
        } else {
            ivBadge.setImageResource(R.drawable.panlisten_badge_0001);
            tvBadge.setText("新手起步");
        }
    }


    /**
     * 是否轻上听音频
     */
    public static boolean isPanListenAudio(AudioInfo audioInfo) {
        // The module id is compared case-insensitively with MODULE_ID; a null AudioInfo or a null
        // module id both give false.
        return audioInfo != null && MODULE_ID.equalsIgnoreCase(audioInfo.getModuleId());
    }

    /**
     * Returns true whenever the error has a non-empty message, even if there is no view to show it
     * on, so callers can skip their own fallback message; false means nothing was shown.
     */
    public boolean showHttpErrorToast(HttpErrorItem httpErrorItem) {
        if (httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
            if (mView != null) {
                // The message is matched by substring: a text that contains the timeout phrase
                // shows a network-error toast, a text that contains the connect-to-network phrase
                // shows the no-connection toast, and any other text is shown unchanged through
                // showToast.
                if (httpErrorItem.getMsg().contains("连接超时")) {
                    mView.showNetErrorToast("网络不给力,请稍后再试");
                } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                    mView.showNetErrorToast("没有连接到网络");
                } else {
                    mView.showToast(httpErrorItem.getMsg());
                }
            }
            return true;
        }
        // A null error or an empty message falls through to false, leaving the caller to decide
        // what to show.
        return false;
    }


    /**
     * Undoes the locking done in loadPanListenCompilationDetails and more: every non-null entry is
     * set to unlocked, isFree "0" and isPay "1"; a null or empty list is left alone.
     */
    public static void updateAudioResFree(List<PanListenAudioResInfo> list) {
        if (TextTools.isEmpty(list)) {
            return;
        }
        for (PanListenAudioResInfo info : list) {
            if (info == null) {
                continue;
            }
            // The list and its items are changed in place, so any adapter that holds these same
            // objects sees the new values without a copy.
            info.setIsLock(0);
            info.setIsFree("0");
            info.setIsPay("1");
        }
    }

    /**
     * Returns the list saved by loadHistoryFeaturedList, or null if that request has not yet
     * succeeded; it is the same list object the view received.
     */
    public List<PanListenFeaturedResp> getFeaturedRespList() {
        return mFeaturedRespList;
    }
}
