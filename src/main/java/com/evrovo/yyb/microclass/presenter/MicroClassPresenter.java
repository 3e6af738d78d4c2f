/*
 * Presenter that turns the user's micro-class actions into MicroClassModel requests and sends each
 * result either to the IMicroClassView or to a listener the caller supplies. Every request passes
 * an anonymous BaseHttpModelListener. Depending on the call, the result arrives through setItem
 * (one object) or setListData (a list plus total), and the callbacks the call does not use are
 * left empty. A null list is replaced by an empty one before it is passed on. The series list, the
 * class list and the collection list all page through the single basePagerItem, so refreshing or
 * advancing one of them moves the page index for the others. The class list does not reach the
 * view until a second request for the user's purchase count has finished.
 */
package com.evrovo.yyb.microclass.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.microclass.exercise.bean.MicroClassArticleItem;
import com.evrovo.yyb.microclass.model.MicroClassModel;
import com.evrovo.yyb.microclass.model.bean.MicroClassCollectListBean;
import com.evrovo.yyb.microclass.model.bean.MicroClassExerciseItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassProgressItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.model.bean.WeiClassLabelBean;
import com.evrovo.yyb.microclass.model.bean.WeiClassTypeBean;
import com.evrovo.yyb.microclass.view.IMicroClassView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MicroClassPresenter extends BasePresenter<MicroClassModel, IMicroClassView> {

    /**
     * Holds the page index, page size and total for every paged list here. Refresh methods reset
     * it and load-next methods advance it before the request reads the index.
     */
    private BasePagerItem basePagerItem = new BasePagerItem();

    public static String MICROCLASSTYPE_TINY = "tiny_class";
    public static String MICROCLASSTYPE_SYNC = "sync_class";

    /**
     * Builds its own MicroClassModel and passes it with the view to setVM; the mModel and mView
     * used below come from BasePresenter.
     */
    public MicroClassPresenter(IMicroClassView view) {
        setVM(new MicroClassModel(), view);
    }

    /**
     * Fetches the current page of series. Only setListData acts, so on error or a single-item
     * reply the view gets no call at all. The first argument to the view is always 0 here.
     */
    private void loadSeriesList() {

        mModel.querySeriesList(basePagerItem.getPageIndex(), basePagerItem.getPageSize(), new BaseHttpModelListener<MicroClassSeriesListItem>() {
            @Override
            public void setItem(MicroClassSeriesListItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MicroClassSeriesListItem> list, int total) {
                if (list == null)
                    list = new ArrayList<>();

                // The total is stored only for page 1, so later pages keep the count from the
                // first response when getTotalPage is computed.
                if (basePagerItem.getPageIndex() == 1)
                    basePagerItem.setTotal(total);

                mView.setMicroClassList(0, list, basePagerItem.getPageIndex(), basePagerItem.getTotalPage());

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }

        });
    }

    /**
     * Advances only while hasMore reports more pages. Otherwise the view still gets a callback,
     * with an empty list and the unchanged page index and total page count.
     */
    public void loadNextSeriesList() {
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            loadSeriesList();
        } else {
            mView.setMicroClassList(0, new ArrayList<MicroClassSeriesListItem>(), basePagerItem.getPageIndex(), basePagerItem.getTotalPage());
        }
    }

    /**
     * Resetting the index first makes the request ask for page 1, so the total is recorded again.
     */
    public void refreshSeriesList() {

        basePagerItem.initPageIndex();

        loadSeriesList();

    }

    /**
     * 获取微课列表
     *
     * @param seqId  系列id--不能为空
     * @param type   分类类型
     * @param editor 编辑者
     * @param times  精彩回顾,微课推荐
     * @param sort   缺省查询、销量=salenum 人气=viewnum
     * @param word   关键字
     * @param labels 标签名称组,分割
     * @param modeId 教材Id,按系列
     */
    public void queryClassList(String seqId, String type, String editor, String times, String sort, String word, String labels, String modeId, String key) {

        // Sends the current user id, null for the second argument, and the page from
        // basePagerItem, followed by the caller's filters in order. This method itself never calls
        // showLoading, but both reply paths call hideLoading.
        mModel.queryClassList(GloableParams.getCurrUserId(), null, basePagerItem.getPageIndex(), basePagerItem.getPageSize(),
                seqId, type, editor, times, sort, word, labels, modeId, key, new BaseHttpModelListener<MicroClassSeriesListItem>() {
                    @Override
                    public void setItem(MicroClassSeriesListItem item) {

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(final List<MicroClassSeriesListItem> data, int total) {

                        // Hides loading as soon as the list arrives, before the purchase-count
                        // request is sent.
                        mView.hideLoading();

                        List<MicroClassSeriesListItem> list = data;

                        if (list == null)
                            list = new ArrayList<>();

                        if (basePagerItem.getPageIndex() == 1)
                            basePagerItem.setTotal(total);

                        // The copy is final so the anonymous listener below can capture it; the
                        // variable list cannot be captured because it may be reassigned.
                        final List<MicroClassSeriesListItem> finalList = list;
                        // Chains a second request with an empty type. The list is delivered only
                        // inside that request's callbacks, so it reaches the view after both
                        // requests have answered.
                        getBuyNum(GloableParams.getCurrUserId(), "", new BaseHttpViewListener<Integer>() {
                            @Override
                            public void setSuccess(@Nullable Integer item, @Nullable List<Integer> data, int totalCount, Object... params) {
                                // The purchase count goes to the view as the first argument,
                                // together with the page state read at this moment.
                                mView.setMicroClassList(item, finalList, basePagerItem.getPageIndex(), basePagerItem.getTotalPage());

                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... params) {
                                // If the count request fails, the list is still delivered, with -1
                                // in place of the count.
                                mView.setMicroClassList(-1, finalList, basePagerItem.getPageIndex(), basePagerItem.getTotalPage());

                            }
                        });

                    }

                    // On a failed list request, loading is hidden but setMicroClassList is not
                    // called.
                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        mView.hideLoading();

                    }

                });

    }

    /**
     * Same paging rule as loadNextSeriesList, but it re-runs queryClassList with the same filters.
     */
    public void loadNextList(String seqId, String type, String editor, String times, String sort, String word, String labels, String modeId, String key) {
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            queryClassList(seqId, type, editor, times, sort, word, labels, modeId, key);
        } else {
            mView.setMicroClassList(0, new ArrayList<MicroClassSeriesListItem>(), basePagerItem.getPageIndex(), basePagerItem.getTotalPage());
        }
    }

    /**
     * Resets to page 1 before querying, so the total is taken again from the first response.
     */
    public void refreshList(String seqId, String type, String editor, String times, String sort, String word, String labels, String modeId, String key) {

        basePagerItem.initPageIndex();

        queryClassList(seqId, type, editor, times, sort, word, labels, modeId, key);

    }

    /**
     * Puts word into the first (seqId) slot and range into the last (key) slot; all other filters
     * are sent as empty strings.
     */
    public void refreshList(String word, String range) {

        basePagerItem.initPageIndex();

        queryClassList(word, "", "", "", "", "", "", "", range);

    }

    /**
     * Returns the live pager object that every list in this presenter shares, not a copy.
     */
    public BasePagerItem getBasePagerItem() {
        return basePagerItem;
    }

    /**
     * 收藏微课
     *
     * @param classId
     */
    public void collectClass(String classId, final BaseHttpViewListener<Boolean> listener) {

        // Shows loading, and hides it on both success and error before notifying the listener. The
        // result arrives as a single Boolean through setItem.
        mView.showLoading();

        mModel.collectClass(GloableParams.getCurrUserId(), classId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();

                listener.setSuccess(item, null, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }

    /**
     * The types arrive as a list through setListData, and the listener gets them with a total of
     * 0.
     */
    public void queryWeiClassType(final BaseHttpViewListener<WeiClassTypeBean> listener) {

        mView.showLoading();

        mModel.queryWeiClassType(new BaseHttpModelListener<WeiClassTypeBean>() {
            @Override
            public void setItem(WeiClassTypeBean item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<WeiClassTypeBean> list, int total) {

                mView.hideLoading();

                List<WeiClassTypeBean> data = list;

                if (data == null)
                    data = new ArrayList<>();

                listener.setSuccess(null, data, 0);

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                mView.hideLoading();

                listener.setError(errorItem);

            }
        });

    }

    /**
     * 取消收藏微课
     *
     * @param classId
     */
    public void cancelCollectClass(String classId, final BaseHttpViewListener<Boolean> listener) {

        // Mirrors collectClass but calls the cancel request. The listener gets the Boolean item or
        // the error.
        mView.showLoading();

        mModel.cancelCollectClass(GloableParams.getCurrUserId(), classId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();

                listener.setSuccess(item, null, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                mView.hideLoading();
                listener.setError(errorItem);
            }
        });
    }


    /**
     * 刷新收藏微课列表
     */
    public void refreshCollectClass(final BaseHttpViewListener<MicroClassCollectListBean.ListEntity> listener) {

        // Resets the shared index, then asks for page 1 with the current page size.
        basePagerItem.initPageIndex();

        queryCollectClass(basePagerItem.getPageIndex(), basePagerItem.getPageSize(), listener);
    }

    /**
     * 加载下一页收藏微课列表
     */
    public void loadMoreCollectClass(final BaseHttpViewListener<MicroClassCollectListBean.ListEntity> listener) {

        // When no pages remain, the listener gets an empty list with total 0 and no request is
        // made.
        if (basePagerItem.hasMore()) {
            basePagerItem.setNextPageIndex();
            queryCollectClass(basePagerItem.getPageIndex(), basePagerItem.getPageSize(), listener);
        } else {
            listener.setSuccess(null, new ArrayList<MicroClassCollectListBean.ListEntity>(), 0);
        }
    }


    /**
     * 获取收藏微课列表
     */
    public void queryCollectClass(int pageIndex, int pageSize, final BaseHttpViewListener<MicroClassCollectListBean.ListEntity> listener) {

        // Takes an explicit page and size instead of reading the pager. It never calls
        // showLoading, yet hides loading on both paths.
        mModel.queryCollectClass(pageIndex, pageSize, new BaseHttpModelListener<MicroClassCollectListBean.ListEntity>() {
            @Override
            public void setItem(MicroClassCollectListBean.ListEntity item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MicroClassCollectListBean.ListEntity> list, int total) {

                mView.hideLoading();

                List<MicroClassCollectListBean.ListEntity> data = list;

                if (data == null)
                    data = new ArrayList<>();

                // Unlike the series and class lists, the total is overwritten on every page, not
                // only on page 1.
                basePagerItem.setTotal(total);

                listener.setSuccess(null, data, total);

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                mView.hideLoading();

                listener.setError(errorItem);
            }
        });
    }

    /**
     * 获取微课课后练习
     *
     * @param classId  weicourseitem表的id
     * @param listener
     */
    public void queryExerciseByChapterId(String classId, final BaseHttpViewListener<MicroClassExerciseItem> listener) {

        mView.showLoading();

        // The exercise comes back as a single item through setItem, between showLoading and
        // hideLoading.
        mModel.queryExerciseByChapterId(classId, new BaseHttpModelListener<MicroClassExerciseItem>() {
            @Override
            public void setItem(MicroClassExerciseItem item) {

                mView.hideLoading();

                listener.setSuccess(item, null, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MicroClassExerciseItem> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                mView.hideLoading();

                listener.setError(errorItem);
            }
        });

    }

    /**
     * 添加浏览次数--播放次数+1 -- 直接调用即可
     *
     * @param classId
     */
    public void addViewNum(String classId, String range, final BaseHttpViewListener<Boolean> listener) {

        // An empty or null classId returns at once, and the listener gets no callback.
        if (TextUtils.isEmpty(classId))
            return;

        // Sends no loading calls to the view; the Boolean result goes straight to the listener.
        mModel.addViewNum(GloableParams.getCurrUserId(), classId, range, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

                listener.setSuccess(item, null, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                listener.setError(errorItem);
            }
        });

    }


    /**
     * 获取我购买的微课数量
     *
     * @param listener
     */
    public void getBuyNum(String userId, String type, final BaseHttpViewListener<Integer> listener) {

        // Forwards the count item or the error unchanged. queryClassList relies on this to finish
        // delivering its list.
        mModel.getMyBuyNum(userId, type, new BaseHttpModelListener<Integer>() {
            @Override
            public void setItem(Integer item) {

                listener.setSuccess(item, null, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Integer> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                listener.setError(errorItem);
            }
        });

    }

    /**
     * 查询微课播放进度(根据用户id和微课id 获取微课的学习进度)
     *
     * @param classId
     * @param listener
     */
    public void queryClassProgress(String classId, final BaseHttpViewListener<MicroClassProgressItem> listener) {

        // Passes classId before the user id. The progress entries arrive as a list and are
        // forwarded with the server's total.
        mModel.queryClassProgress(classId, GloableParams.getCurrUserId(), new BaseHttpModelListener<MicroClassProgressItem>() {
            @Override
            public void setItem(MicroClassProgressItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MicroClassProgressItem> list, int total) {

                mView.hideLoading();

                List<MicroClassProgressItem> data = list;

                if (data == null)
                    data = new ArrayList<>();

                listener.setSuccess(null, data, total);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                mView.hideLoading();

                listener.setError(errorItem);
            }
        });

    }

    /**
     * 获取微课筛选标签数据
     *
     * @param listener
     */
    public void queryWeiClassLabel(final BaseHttpViewListener<WeiClassLabelBean> listener) {

        // Expects a single label object through setItem. It hides loading without having shown it.
        mModel.queryWeiClassLabel(new BaseHttpModelListener<WeiClassLabelBean>() {
            @Override
            public void setItem(WeiClassLabelBean item) {

                mView.hideLoading();

                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<WeiClassLabelBean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                mView.hideLoading();

                listener.setError(errorItem);
            }
        });

    }

    /**
     * 更新学习进度
     *
     * @param classId 微课id
     * @param mp4id   当前播放视频的id
     * @param task    当前任务编号
     * @param start   开始时间
     */
    public void updateProgress(String classId, String task, String mp4id, Calendar start, final BaseHttpViewListener<Boolean> listener) {

        // elapsed time since start, in seconds
        int duration = (int) (Calendar.getInstance().getTimeInMillis() - start.getTimeInMillis()) / 1000;

        // The start time is sent formatted by Utils.dateToString, and duration is sent as a
        // string. The cast above applies to the millisecond difference before the division. For
        // example, starting at 10:00:00.000 with a call at 10:01:30.500 gives 90500 ms, which
        // becomes 90 seconds.
        mModel.updateProgress(GloableParams.getCurrUserId(), classId, task, mp4id,
                Utils.dateToString(start.getTime()), "" + duration, new BaseHttpModelListener<Boolean>() {
                    @Override
                    public void setItem(Boolean item) {
                        listener.setSuccess(item, null, 0);

                    }

                    @Override
                    public void setMsg(String msg) {

                    }

                    @Override
                    public void setListData(List<Boolean> list, int total) {

                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        listener.setError(errorItem);

                    }
                });


    }

    /**
     * 课后练习提交
     * 需要登录
     *
     * @param classId
     * @param exerciseId
     * @param answers    答案
     * @param listener
     */
    public void submitExercise(String classId, String exerciseId, String[] answers, final BaseHttpViewListener<Boolean> listener) {

        // Without a current user no request is sent, and the listener gets an error with code 1.
        User user = GloableParams.getCurrUser();

        if (user == null) {
            listener.setError(new HttpErrorItem(1, "", "获取用户数据失败"));
            return;
        }
        // Sends the user's name, phone, nickname, login name and photo alongside the answers.
        mModel.submitExercise(classId, exerciseId, GloableParams.getCurrUserId(), answers, user.getName(), user.getPhone(), user.getNickName(), user.getLoginName(), user.getPhoto(), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

                listener.setSuccess(item, null, 0);

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<Boolean> list, int total) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                listener.setError(errorItem);

            }
        });

    }

    /**
     * 获取课文练习
     *
     * @param itemId
     * @param listener
     */
    public void getMyArticleExercise(String itemId, final BaseHttpViewListener<MicroClassArticleItem> listener) {

        // The article exercises arrive as a list, and a null list is replaced by an empty one
        // before reaching the listener.
        mModel.getMyArticleExercise(GloableParams.getCurrUserId(), itemId, new BaseHttpModelListener<MicroClassArticleItem>() {
            @Override
            public void setItem(MicroClassArticleItem item) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setListData(List<MicroClassArticleItem> list, int total) {

                List<MicroClassArticleItem> data = list;

                if (data == null)
                    data = new ArrayList<>();

                listener.setSuccess(null, data, total);

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

                listener.setError(errorItem);

            }
        });
    }

}
