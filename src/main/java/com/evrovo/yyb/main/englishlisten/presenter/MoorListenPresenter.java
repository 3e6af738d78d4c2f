/*
 * Connects a view to MoorListenModel for an English-listening feature. Each load method sends one
 * request to the model with an anonymous callback, which passes either the single item or the list
 * to the caller's BaseHttpViewListener, or passes the error on. Two of the load methods also show
 * the view's loading indicator before the request and hide it when a result or error arrives.
 * Static helpers work out grade ids and names for the two module ids, open the chapter-details
 * screen from the audio player's current queue, open a grade switcher, and map a module id to a
 * VIP type.
 */
package com.evrovo.yyb.main.englishlisten.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.helper.GradeHelper;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.main.englishlisten.MoorListenChapterDetailsActivity;
import com.evrovo.yyb.main.englishlisten.model.MoorListenChapterInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenHomeInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenModel;
import com.evrovo.yyb.main.englishlisten.model.MoorListenMorningListenInfo;
import com.evrovo.yyb.main.englishlisten.model.MoorListenPodcastResp;
import com.evrovo.yyb.main.englishlisten.model.MoorListenWordInfo;
import com.evrovo.yyb.main.englishlisten.model.PodcastcategoryBean;

import java.util.ArrayList;
import java.util.List;

public class MoorListenPresenter extends BasePresenter<MoorListenModel, BaseView> {

    /**
     * Module ids for the middle-school and primary-school variants. getGradeId, getVipType and
     * isMoorListenModule compare against these. Any id other than MODULE_ID_MIDDLE, including
     * null, takes the primary branch of getGradeId and VIP type 1.
     */
    public static final String MODULE_ID_MIDDLE = "376";
    public static final String MODULE_ID_PRIMARY = "377";

    public MoorListenPresenter(BaseView view) {
        // setVM hands the new model and the given view to the base presenter, and the load methods
        // below use them as mModel and mView.
        setVM(new MoorListenModel(), view);
    }

    /**
     * 加载首页部分相关信息
     *
     * @param moduleId
     * @param listener
     */
    public void loadMoorListenHomeInfo(String moduleId, BaseHttpViewListener<MoorListenHomeInfo> listener) {
        // Loading is shown before the request starts and is hidden in setItem and onError, the two
        // callbacks that deliver an outcome for this request.
        mView.showLoading();
        // The current user id from the global params is sent along with the module id.
        mModel.queryMoorListenHomeInfo(GloableParams.getCurrUserId(), moduleId, new BaseHttpModelListener<MoorListenHomeInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MoorListenHomeInfo moorListenHomeInfo) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    // The home info arrives as a single item, so it is passed with a null list and
                    // type 0.
                    listener.setSuccess(moorListenHomeInfo, null, 0);
                }
            }

            @Override
            public void setListData(List<MoorListenHomeInfo> list, int type) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取分类列表
     *
     * @param moduleId
     * @param categoryId 分类id
     * @param sortId
     * @param pageIndex
     * @param listener
     */
    public void loadClassifyPodcastInfoList(String moduleId, String categoryId, String sortId, int pageIndex, BaseHttpViewListener<MoorListenPodcastResp> listener) {
        // The page size is fixed at 20, and pageIndex is forwarded unchanged.
        mModel.queryClassifyPodcastInfoList(moduleId, categoryId, sortId, pageIndex, 20, new BaseHttpModelListener<MoorListenPodcastResp>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MoorListenPodcastResp moorListenPodcastResp) {
                if (moorListenPodcastResp != null) {
                    // Stamps the requested page number onto the response so the listener knows
                    // which page arrived. For example, a request for page 3 yields a response
                    // whose pageIndex is 3. A null response is delivered as null without being
                    // stamped.
                    moorListenPodcastResp.setPageIndex(pageIndex);
                }
                if (listener != null) {
                    listener.setSuccess(moorListenPodcastResp, null, 0);
                }
            }

            @Override
            public void setListData(List<MoorListenPodcastResp> list, int type) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取所有分类信息
     *
     * @param moduleId
     * @param listener
     */
    public void loadAllClassifyInfo(String moduleId, BaseHttpViewListener<PodcastcategoryBean> listener) {
        // Categories arrive through setListData. setItem is ignored, and success passes a null
        // item together with the list.
        mModel.queryAllClassifyInfo(moduleId, new BaseHttpModelListener<PodcastcategoryBean>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(PodcastcategoryBean podcastcategoryBean) {

            }

            @Override
            public void setListData(List<PodcastcategoryBean> list, int type) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取首页晨听列表
     *
     * @param moduleId
     * @param listener
     */
    public void loadMoorListenMorningListening(String moduleId, BaseHttpViewListener<MoorListenMorningListenInfo> listener) {
        // The second query argument is always "0" in this call.
        mModel.queryMoorListenMorningListening(moduleId, "0", new BaseHttpModelListener<MoorListenMorningListenInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MoorListenMorningListenInfo moorListenMorningListenInfo) {

            }

            @Override
            public void setListData(List<MoorListenMorningListenInfo> list, int type) {
                if (listener != null) {
                    // Before delivery, every non-null chapter in every morning-listening entry is
                    // marked free. Null entries and entries whose resource list is empty are
                    // skipped. An empty list bypasses the loop and is still delivered.
                    if (!TextTools.isEmpty(list)) {
                        for (MoorListenMorningListenInfo morningListenInfo : list) {
                            List<MoorListenChapterInfo> chapterInfos = morningListenInfo == null ? null : morningListenInfo.getResourceList();
                            if (TextTools.isEmpty(chapterInfos)) {
                                continue;
                            }
                            for (MoorListenChapterInfo chapterInfo : chapterInfos) {
                                if (chapterInfo != null) {
                                    chapterInfo.setFree(true);// 全部置为可听
                                }
                            }
                        }
                    }
                    // The list has been changed in place, so the listener receives the same
                    // objects, now marked free.
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取最新热词列表
     *
     * @param moduleId
     * @param listener
     */
    public void loadMoorListenWordList(String moduleId, BaseHttpViewListener<MoorListenWordInfo> listener) {
        // Hot words arrive as a list and are passed to the listener as is. setItem is ignored.
        mModel.queryMoorListenWordList(moduleId, new BaseHttpModelListener<MoorListenWordInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MoorListenWordInfo moorListenWordInfo) {

            }

            @Override
            public void setListData(List<MoorListenWordInfo> list, int type) {
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 获取章节列表
     *
     * @param moduleId
     * @param listener
     */
    public void loadChapterInfoList(String moduleId, BaseHttpViewListener<MoorListenChapterInfo> listener) {
        // Loading is shown here and hidden in setListData and onError, the callbacks that carry
        // this request's outcome.
        mView.showLoading();
        mModel.queryChapterInfoList(moduleId, new BaseHttpModelListener<MoorListenChapterInfo>() {

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(MoorListenChapterInfo moorListenChapterInfo) {

            }

            @Override
            public void setListData(List<MoorListenChapterInfo> list, int type) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setSuccess(null, list, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                if (listener != null) {
                    listener.setError(errorItem);
                }
            }
        });
    }

    /**
     * 根据模块取初中或小学的年级id
     *
     * @param moduleId
     * @param gradeId
     * @return
     */
    public static String getGradeId(String moduleId, String gradeId) {
        // Resolves the grade in three steps: the given grade, if it belongs to the module's school
        // level; otherwise the grade of the global book info, if it belongs to that level;
        // otherwise a fixed default. For example, with moduleId "376" and a gradeId that is not a
        // middle-school grade, the book's grade is used if it is middle-school, and "sevenGrade"
        // is returned otherwise.
        String ret;
        if (MODULE_ID_MIDDLE.equals(moduleId)) {// 初中
            if (GradeHelper.isMiddleSchool(gradeId)) {
                ret = gradeId;
            } else {
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem != null && GradeHelper.isMiddleSchool(bookInfoItem.getGrade())) {
                    ret = bookInfoItem.getGrade();
                } else {
                    ret = "sevenGrade";// 默认七年级
                }
            }
        } else {
            // Every module id other than MODULE_ID_MIDDLE lands here, so the primary rules and the
            // "threeGrade" default apply to it.
            if (GradeHelper.isPrimarySchool(gradeId)) {
                ret = gradeId;
            } else {
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem != null && GradeHelper.isPrimarySchool(bookInfoItem.getGrade())) {
                    ret = bookInfoItem.getGrade();
                } else {
                    ret = "threeGrade";// 默认三年级
                }
            }
        }
        return ret;
    }

    public static String getGradeName(String gradeId) {
        // A null or empty gradeId maps to the label for all grades. Any other value is converted
        // by Utils.getGradeStr.
        return !TextUtils.isEmpty(gradeId) ? Utils.getGradeStr(gradeId) : "全部年级";
    }

    /**
     * 打开章节详情列表页
     *
     * @param activity
     * @param classifyTitle
     */
    public static void openChapterDetailsPage(Activity activity, String classifyTitle) {
        // Builds the chapter list from the audio player's queue and keeps only entries whose
        // payload is a MoorListenChapterInfo. Nothing opens if the queue is empty, the activity is
        // null, or no entry qualifies. Any Throwable inside is logged and not rethrown.
        try {
            List<AudioInfo> audioInfoList = AudioPlayerMgr.getInstance().getAudioInfoList();
            if (TextTools.isEmpty(audioInfoList) || activity == null) {
                return;
            }
            List<MoorListenChapterInfo> chapterInfoList = new ArrayList<>();
            for (AudioInfo audioInfo : audioInfoList) {
                if (audioInfo != null
                        && audioInfo.getAudioObj() instanceof MoorListenChapterInfo) {
                    // Entries that are null, or whose payload is some other type, are dropped, so
                    // the list can be shorter than the player's queue.
                    chapterInfoList.add((MoorListenChapterInfo) audioInfo.getAudioObj());
                }
            }
            if (TextTools.isEmpty(chapterInfoList)) {
                return;
            }
            // The currently playing entry supplies the description, or "" when there is none. The
            // player's playing audio id is passed along so the details page can identify the
            // current chapter.
            AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            activity.startActivity(MoorListenChapterDetailsActivity.newIntent(activity
                    , classifyTitle
                    , ""
                    , audioInfo == null ? "" : audioInfo.getDesc()
                    , chapterInfoList
                    , AudioPlayerMgr.getInstance().getPlayingAudioId()));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 打开切换年级dialog
     *
     * @param activity
     * @param moduleId
     * @param textView
     * @param currGradeId
     * @param listener
     */
    public static void onSwitchGrade(Activity activity, String moduleId, TextView textView, String currGradeId, GradeHelper.OnSwitchGradeListener listener) {
        // All three of activity, textView and listener must be non-null. Otherwise the method
        // returns without opening anything.
        if (activity == null || textView == null || listener == null) {
            return;
        }
        // The level flag is "2" when the grade resolved by getGradeId is a middle-school grade,
        // and "1" otherwise. Because the grade is resolved through getGradeId first, the flag
        // follows the module and the book info, not just currGradeId.
        GradeHelper.onSwitchGrade(activity
                , textView
                , currGradeId
                , false
                , GradeHelper.isMiddleSchool(MoorListenPresenter.getGradeId(moduleId, currGradeId)) ? "2" : "1"
                , listener);
    }

    /**
     * The middle-school module returns 3 for gold members and 2 for others. Every other id,
     * including the primary module and null, returns 1.
     */
    public static int getVipType(String moudleId) {
        if (MODULE_ID_MIDDLE.equals(moudleId)) {
            return GloableParams.isIsGlodMember() ? 3 : 2;
        } else {
            return 1;
        }
    }

    public static boolean isMoorListenModule(String moduleId) {
        // True only for the two module id constants. Calling equals on the constants means a null
        // moduleId returns false instead of throwing.
        return MODULE_ID_MIDDLE.equals(moduleId) || MODULE_ID_PRIMARY.equals(moduleId);
    }
}
