/*
 * Presenter for the dubbing show screens that turns each view request into one call on a
 * DubbingShowModel and passes the model's asynchronous answer on to a BaseHttpViewListener. Each
 * public method builds an anonymous BaseHttpModelListener: single objects are relayed from
 * setItem, lists from setListData, failures from onError, and setMsg is ignored in every one of
 * them. Most of these callbacks call mView.hideLoading() before handing the result on as
 * setSuccess(item, list, count) or setError(errorItem). Every paged list (user activities,
 * resources, all users, rankings, reviews, dubbing reviews and collections) reads and writes the
 * one shared BasePagerItem. Refresh methods reset its index, next or load-more methods advance it,
 * and the first page's response stores the total. Because that pager is shared, a presenter
 * instance should drive only one paged list at a time, or one list's refresh or next call moves
 * the position of another.
 */
package com.evrovo.activities.dubbing.model;

import android.util.Log;

import com.evrovo.activities.dubbing.bean.OralDetailInfoBean;
import com.evrovo.activities.dubbing.model.bean.ActivityDivisionItem;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.AllUserBean;
import com.evrovo.activities.dubbing.model.bean.CardVoucherBean;
import com.evrovo.activities.dubbing.model.bean.CollectionListBean;
import com.evrovo.activities.dubbing.model.bean.DubbingDataBean;
import com.evrovo.activities.dubbing.model.bean.DubbingInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingMyLikes;
import com.evrovo.activities.dubbing.model.bean.DubbingMyLikesItem;
import com.evrovo.activities.dubbing.model.bean.DubbingPicItem;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbing.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingSubmitItem;
import com.evrovo.activities.dubbing.model.bean.DubbingUserActivityListItem;
import com.evrovo.activities.dubbing.model.bean.DubbingUserRoleDivisionItem;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingResourceList;
import com.evrovo.activities.dubbing.model.bean.InterestDubbingSubmitItem;
import com.evrovo.activities.dubbing.model.bean.MyRankingsBean;
import com.evrovo.activities.dubbing.model.bean.ScreeningConditionsBean;
import com.evrovo.activities.dubbing.model.bean.UserCurrentRankingBean;
import com.evrovo.activities.dubbingshow.bean.MyActivityInfoBean;
import com.evrovo.activities.dubbingshow.model.CodeBean;
import com.evrovo.activities.dubbingshow.model.ReviewListBean;
import com.evrovo.activities.dubbingshow.model.UserDubbingInfoItem;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台-配音展示Presenter
 */

public class DubbingShowPresenter extends BasePresenter<DubbingShowModel, BaseView> {
    /**
     * Single paging state shared by every paged query in this class. Its page size and index are
     * read when a request is built, and its total is written when page 1 answers. Refresh or next
     * calls for two different lists on the same presenter therefore change each other's position
     * and total.
     */
    BasePagerItem userActivityPagerItem = new BasePagerItem();

    /**
     * Creates a new DubbingShowModel for this presenter and registers it, together with the given
     * view, through the base class's setVM. This happens before any request method can run, and
     * all of those methods go through mModel and mView.
     */
    public DubbingShowPresenter(BaseView v) {
        super();
        setVM(new DubbingShowModel(), v);

    }


    /**
     * 获取活动列表
     *
     * @param screen        筛选条件
     * @param searchContent 搜索信息
     * @param listener      返回监听
     */
    public void queryActivity(String[] screen, String searchContent, final BaseHttpViewListener<ActivityInfoItem> listener) {
        // Requests activities that match the filter array and the search text. Only the list
        // callback is wired, so a result the model delivered through setItem would never reach the
        // view listener.
        mModel.queryActivity(screen, searchContent, new BaseHttpModelListener<ActivityInfoItem>() {
            @Override
            public void setItem(ActivityInfoItem item) {

            }

            @Override
            public void setListData(List<ActivityInfoItem> list, int count) {
                // The loading indicator is closed before the result is handed over, so the view
                // sees loading finished by the time its listener runs.
                mView.hideLoading();
                // A null list from the model is replaced by an empty ArrayList, so the listener
                // can iterate without a null check. The count is passed on unchanged.
                if (null == list) {
                    list = new ArrayList<>();
                }
                // List responses leave the item slot null, so the listener receives (null, list,
                // count).
                listener.setSuccess(null, list, count);
            }

            // A failure also closes the loading indicator, then forwards the HttpErrorItem exactly
            // as the model produced it.
            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            // Text messages from the model are dropped here. The same is true of every setMsg
            // override in this presenter, so nothing arrives through this channel.
            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 获取用户配音信息
     *
     * @param dubbingId 配音id
     * @param listener  返回监听
     */
    public void getUserActivityDubbing(String dubbingId, final BaseHttpViewListener<DubbingInfoItem> listener) {
        // Fetches one dubbing record by its id through the single-item callback. If the model
        // delivered a list instead, it would be ignored.
        mModel.getUserActivityDubbing(dubbingId, new BaseHttpModelListener<DubbingInfoItem>() {
            @Override
            public void setItem(DubbingInfoItem item) {
                // On success this path does not call hideLoading; only the error path below does.
                // The view's loading state is left as it was when a record arrives.
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<DubbingInfoItem> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param dubbingId
     * @param listener
     */
    public void getUserDubbingInfo(String dubbingId, final BaseHttpViewListener<UserDubbingInfoItem> listener) {
        // Fetches one user dubbing record by id. It follows the same single-item pattern as
        // getUserActivityDubbing, including the lack of a hideLoading call on success.
        mModel.getUserDubbingInfo(dubbingId, new BaseHttpModelListener<UserDubbingInfoItem>() {
            @Override
            public void setItem(UserDubbingInfoItem item) {
                // The item is forwarded with a null list and a count of 0. As above, loading is
                // hidden only on error.
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UserDubbingInfoItem> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param listener
     */
    public void queryUserRoleDivision(String activityId, final BaseHttpViewListener<DubbingUserRoleDivisionItem> listener) {
        // The user id is not a parameter. It is read from GloableParams.getCurrUserId() when the
        // call is made, so the answer always concerns whichever id that returns at that moment.
        mModel.queryUserRoleDivision(GloableParams.getCurrUserId(), activityId, new BaseHttpModelListener<DubbingUserRoleDivisionItem>() {
            @Override
            public void setItem(DubbingUserRoleDivisionItem item) {

            }

            @Override
            public void setListData(List<DubbingUserRoleDivisionItem> list, int count) {
                // Same list handling as queryActivity: loading is hidden, a null list becomes
                // empty, and the model's count goes through untouched.
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param studentId
     * @param listener
     */
    public void queryActivityDivision(String activityId, String studentId, final BaseHttpViewListener<ActivityDivisionItem> listener) {
        // Unlike queryUserRoleDivision, the caller supplies the student id explicitly, so this can
        // query someone other than the current user.
        mModel.queryActivityDivision(activityId, studentId, new BaseHttpModelListener<ActivityDivisionItem>() {
            @Override
            public void setItem(ActivityDivisionItem item) {

            }

            @Override
            public void setListData(List<ActivityDivisionItem> list, int count) {
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param screen
     * @param listener
     */
    public void queryActivityInfo(String screen, final BaseHttpViewListener<ActivityInfoItem> listener) {
        // Fetches a single activity record for the given filter string. Only setItem is wired, so
        // this expects one object rather than a list.
        mModel.queryActivityInfo(screen, new BaseHttpModelListener<ActivityInfoItem>() {
            @Override
            public void setItem(ActivityInfoItem item) {
                // Loading is hidden on both the success and error paths here.
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ActivityInfoItem> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 提交统计
     *
     * @param submitItem
     * @param listener
     */
    public void submitStatistics(DubbingSubmitItem submitItem, final BaseHttpViewListener<Boolean> listener) {
        // Sends a submission object to the model. The Boolean the model reports is passed to the
        // view as the item, with no list and a count of 0.
        mModel.submitStatistics(submitItem, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /***
     * 提交答案
     * @param submitItem
     * @param listener
     */
    public void submitAnsersInfo(InterestDubbingSubmitItem submitItem, final BaseHttpViewListener<String> listener) {
        // Submits answers and relays the model's String result as the item. A list callback, if
        // one arrived, would be ignored.
        mModel.submitAnsersInfo(submitItem, new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<String> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param type
     * @param name
     * @param listener
     */
    public void addDubbingRegistration(String activityId, String type, String name, final BaseHttpViewListener<Boolean> listener) {
        // Registers the current user, taken from GloableParams, for an activity together with the
        // caller's type and name. Success carries the model's Boolean as the item.
        mModel.addDubbingRegistration(GloableParams.getCurrUserId(), activityId, type, name, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 获取统计信息
     *
     * @param activityId
     * @param total
     * @param listener
     */
    public void getStatisticsInfo(String activityId, boolean total, final BaseHttpViewListener<DubbingStatisticsInfoItem> listener) {
        // Maps the flag to the string the model takes. For example, getStatisticsInfo(id, true, l)
        // sends the literal "tatol" as the third model argument, while false sends an empty
        // string.
        String tatol = total ? "tatol" : "";
        // The current user id is prepended automatically, so the caller passes only the activity
        // id and the flag.
        mModel.getStatisticsInfo(GloableParams.getCurrUserId(), activityId, tatol, new BaseHttpModelListener<DubbingStatisticsInfoItem>() {
            @Override
            public void setItem(DubbingStatisticsInfoItem item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<DubbingStatisticsInfoItem> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询用户参与的活动
     *
     * @param activityId
     * @param searchcontent
     * @param state
     * @param listener
     */
    public void queryUserActivity(String activityId, String searchcontent, String state, String userId, final BaseHttpViewListener<DubbingUserActivityListItem> listener) {
        // Builds the request from the shared pager: page size first, then page index, in this
        // model call. Callers normally reach this through refreshUserActivity or
        // getNextUserActivity, which set the index before calling.
        mModel.queryUserActivity(activityId, searchcontent, state, userId, userActivityPagerItem.getPageSize(), userActivityPagerItem.getPageIndex(), new BaseHttpModelListener<DubbingUserActivityListItem>() {
            @Override
            public void setItem(DubbingUserActivityListItem item) {

            }

            @Override
            public void setListData(List<DubbingUserActivityListItem> list, int count) {
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                }
                // The total is stored only from the first page's count. Later pages keep the
                // page-1 total even if the model reports a different count for them.
                if (userActivityPagerItem.getPageIndex() == 1) {
                    userActivityPagerItem.setTotal(count);
                }
                // The model's count is still forwarded on every page, whether or not it was stored
                // in the pager.
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param searchcontent
     * @param state
     * @param listener
     */
    public void refreshUserActivity(String activityId, String searchcontent, String state, String userId, final BaseHttpViewListener<DubbingUserActivityListItem> listener) {
        // Resetting the index first makes this a page-1 request, and that in turn lets the
        // response overwrite the stored total.
        userActivityPagerItem.initPageIndex();
        queryUserActivity(activityId, searchcontent, state, userId, listener);
    }

    /**
     * @param activityId
     * @param searchcontent
     * @param state
     * @param listener
     */
    public void getNextUserActivity(String activityId, String searchcontent, String state, String userId, final BaseHttpViewListener<DubbingUserActivityListItem> listener) {
        // hasMore is asked of the shared pager. Its total was last set by whichever paged list
        // most recently loaded a first page, which may not be this one.
        if (userActivityPagerItem.hasMore()) {
            // The index is advanced before the query, so queryUserActivity reads the new index
            // when it builds the request.
            userActivityPagerItem.setNextPageIndex();
            queryUserActivity(activityId, searchcontent, state, userId, listener);
        } else {
            // With nothing more to fetch, no request is made. Loading is hidden here because no
            // model callback will run to do it.
            mView.hideLoading();
            // The listener still gets a success, with an empty list and a count of 0, rather than
            // silence.
            listener.setSuccess(null, new ArrayList<DubbingUserActivityListItem>(), 0);
        }
    }

    /**
     * 查询资源下我的点赞
     *
     * @param activityId
     * @param resourceId
     * @param listener
     */
    public void queryMylikes(String activityId, String resourceId, String isSource, final BaseHttpViewListener<DubbingMyLikesItem> listener) {
        // Passes the current user id plus the caller's activity, resource and isSource values. The
        // list comes back with a null list made empty and the count unchanged.
        mModel.queryMylikes(GloableParams.getCurrUserId(), activityId, resourceId, isSource, new BaseHttpModelListener<DubbingMyLikesItem>() {
            @Override
            public void setItem(DubbingMyLikesItem item) {

            }

            @Override
            public void setListData(List<DubbingMyLikesItem> list, int count) {
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param resourceId
     */
    public void addUserLikes(String activityId, String resourceId, final BaseHttpViewListener<Boolean> listener) {
        // Adds a like as the current user from GloableParams. Compare addDubbingUserLikes, whose
        // model call takes no user id.
        mModel.addUserLikes(GloableParams.getCurrUserId(), activityId, resourceId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param listener
     */
    public void dubbingGetPictureList(String activityId, final BaseHttpViewListener<DubbingPicItem> listener) {
        // Fetches a picture list for the current user in an activity. It uses the same list
        // handling as the other non-paged list queries.
        mModel.dubbingGetPictureList(GloableParams.getCurrUserId(), activityId, new BaseHttpModelListener<DubbingPicItem>() {
            @Override
            public void setItem(DubbingPicItem item) {

            }

            @Override
            public void setListData(List<DubbingPicItem> list, int count) {
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, count);
            }

            // The parameter is only the HttpErrorItem under another name; it is forwarded like
            // every other error.
            @Override
            public void onError(HttpErrorItem network) {
                mView.hideLoading();
                listener.setError(network);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 查询兑换券
     *
     * @param activityId
     * @param listener
     */
    public void queryCardVoucher(String activityId, final BaseHttpViewListener<CardVoucherBean> listener) {
        // No user id is added here; only the activity id is sent.
        mModel.queryCardVoucher(activityId, new BaseHttpModelListener<CardVoucherBean>() {
            @Override
            public void setItem(CardVoucherBean item) {

            }

            @Override
            public void setListData(List<CardVoucherBean> list, int count) {
                mView.hideLoading();
                // The list is passed on as received, without the null-to-empty replacement used
                // elsewhere, and the count sent is always 0 rather than the model's count.
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem network) {
                mView.hideLoading();
                listener.setError(network);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param dim
     * @param screen
     * @param searchContent
     * @param activityId
     * @param listener
     */
    public void queryResourceList(String dim, String screen, String searchContent, String activityId, String userId, String state, String isSource, final BaseHttpViewListener<InterestDubbingResourceList> listener) {
        // Uses the shared pager in the same order as queryUserActivity, size before index, among
        // nine model arguments. state and isSource follow the paging values.
        mModel.queryResourceList(dim, screen, searchContent, activityId, userId, userActivityPagerItem.getPageSize(), userActivityPagerItem.getPageIndex(), state, isSource, new BaseHttpModelListener<InterestDubbingResourceList>() {
            @Override
            public void setItem(InterestDubbingResourceList item) {

            }

            @Override
            public void setListData(List<InterestDubbingResourceList> list, int count) {
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                }
                // Only page 1 stores the total, exactly as in queryUserActivity.
                if (userActivityPagerItem.getPageIndex() == 1) {
                    userActivityPagerItem.setTotal(count);
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param dim
     * @param screen
     * @param searchContent
     * @param activityId
     * @param listener
     */
    public void refreshResourceList(String dim, String screen, String searchContent, String activityId, String userId, String state, String isSource, final BaseHttpViewListener<InterestDubbingResourceList> listener) {
        // Resets to the first page and reruns the resource query with the same seven filter
        // values.
        userActivityPagerItem.initPageIndex();
        queryResourceList(dim, screen, searchContent, activityId, userId, state, isSource, listener);
    }

    /**
     * @param dim
     * @param screen
     * @param searchContent
     * @param activityId
     * @param listener
     */
    public void queryNextResourceList(String dim, String screen, String searchContent, String activityId, String userId, String state, String isSource, final BaseHttpViewListener<InterestDubbingResourceList> listener) {
        // Continues the resource list only while the shared pager reports more. Otherwise it
        // answers at once with an empty list and a count of 0.
        if (userActivityPagerItem.hasMore()) {
            userActivityPagerItem.setNextPageIndex();
            queryResourceList(dim, screen, searchContent, activityId, userId, state, isSource, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<InterestDubbingResourceList>(), 0);
        }
    }

    /**
     * 查询活动下全部用户（上传了配音）
     *
     * @param activityId
     * @param listener
     */
    public void queryAllUserActivity(String activityId, String screen, String searchContent, final BaseHttpViewListener<AllUserBean> listener) {
        // In this model call the page index comes before the page size, the reverse of
        // queryUserActivity and queryResourceList. Keep each call's order as written when editing.
        mModel.queryAllUserActivity(activityId, screen, searchContent, userActivityPagerItem.getPageIndex(), userActivityPagerItem.getPageSize(), new BaseHttpModelListener<AllUserBean>() {
            @Override
            public void setItem(AllUserBean item) {

            }

            @Override
            public void setListData(List<AllUserBean> list, int count) {
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                    // A null list on a later page is treated as having run past the end, and the
                    // pager's total pages is capped at the previous page. For example, if index 4
                    // returns null, total pages becomes 3.
                    if (userActivityPagerItem.getPageIndex() > 1) {
                        userActivityPagerItem.setTotalPage(userActivityPagerItem.getPageIndex() - 1);
                    }
                }
                // On page 1 a null list changes no page count; only the total taken from the count
                // is stored.
                if (userActivityPagerItem.getPageIndex() == 1) {
                    userActivityPagerItem.setTotal(count);
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Same paging and null-list handling as queryAllUserActivity, plus an extra user id and
     * ranking value. Its first page comes through refreshAllUserActivitynew, while
     * queryNextUserActivity continues queryAllUserActivity, not this method.
     */
    public void querydubbingranking(String activityId, String screen, String searchContent, String userid, String dubbingranking, final BaseHttpViewListener<AllUserBean> listener) {
        // Every call writes the ranking argument to the log at error level, under the tag
        // querydubbingranking.
        Log.e("querydubbingranking", "querydubbingranking: " + dubbingranking);
        mModel.querydubbingranking(activityId, screen, searchContent, userActivityPagerItem.getPageIndex(), userActivityPagerItem.getPageSize(), userid, dubbingranking, new BaseHttpModelListener<AllUserBean>() {
            @Override
            public void setItem(AllUserBean item) {

            }

            @Override
            public void setListData(List<AllUserBean> list, int count) {
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                    // As in queryAllUserActivity, when index 3 returns no list the pager is told
                    // there are 2 pages, so hasMore can stop further requests.
                    if (userActivityPagerItem.getPageIndex() > 1) {
                        userActivityPagerItem.setTotalPage(userActivityPagerItem.getPageIndex() - 1);
                    }
                }
                if (userActivityPagerItem.getPageIndex() == 1) {
                    userActivityPagerItem.setTotal(count);
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询下一页
     *
     * @param activityId
     * @param listener
     */
    public void queryNextUserActivity(String activityId, String screen, String searchContent, final BaseHttpViewListener<AllUserBean> listener) {
        // Pages onward through queryAllUserActivity with the same activity, filter and search
        // values that the caller passes again.
        if (userActivityPagerItem.hasMore()) {
            userActivityPagerItem.setNextPageIndex();
            queryAllUserActivity(activityId, screen, searchContent, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<AllUserBean>(), 0);
        }
    }

    /**
     * 刷新
     *
     * @param activityId
     * @param listener
     */
    public void refreshAllUserActivity(String activityId, String screen, String searchContent, final BaseHttpViewListener<AllUserBean> listener) {
        // Resets the shared pager and reloads the plain all-user list from page 1.
        userActivityPagerItem.initPageIndex();
        queryAllUserActivity(activityId, screen, searchContent, listener);
    }

    /**
     * Also resets to page 1, but runs the ranking query with its extra user id and ranking value
     * in place of the plain all-user query.
     */
    public void refreshAllUserActivitynew(String activityId, String screen, String searchContent, String userid, String dubbingranking, final BaseHttpViewListener<AllUserBean> listener) {
        userActivityPagerItem.initPageIndex();
        querydubbingranking(activityId, screen, searchContent, userid, dubbingranking, listener);
    }

    /**
     * 查询影评
     *
     * @param resourceId
     * @param listener
     */
    public void queryReviewList(String resourceId, final BaseHttpViewListener<ReviewListBean> listener) {
        // Sends the page index before the page size. The review list shares the pager with every
        // other paged list here.
        mModel.queryReviewList(resourceId, userActivityPagerItem.getPageIndex(), userActivityPagerItem.getPageSize(),
                new BaseHttpModelListener<ReviewListBean>() {
                    @Override
                    public void setItem(ReviewListBean item) {

                    }

                    @Override
                    public void setListData(List<ReviewListBean> list, int count) {
                        mView.hideLoading();
                        if (null == list) {
                            list = new ArrayList<>();
                        }
                        // Page 1 records the total that later hasMore checks on this pager rely
                        // on.
                        if (userActivityPagerItem.getPageIndex() == 1) {
                            userActivityPagerItem.setTotal(count);
                        }
                        listener.setSuccess(null, list, count);
                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        mView.hideLoading();
                        listener.setError(errorItem);
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });

    }

    /**
     * 查询影评
     *
     * @param resourceId
     * @param listener
     */
    public void queryNextReviewList(String resourceId, final BaseHttpViewListener<ReviewListBean> listener) {
        // Stops with an empty success, and no request, once the shared pager has nothing more.
        if (userActivityPagerItem.hasMore()) {
            userActivityPagerItem.setNextPageIndex();
            queryReviewList(resourceId, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<ReviewListBean>(), 0);
        }
    }

    /**
     * 查询影评
     *
     * @param resourceId
     * @param listener
     */
    public void refreshReviewList(String resourceId, final BaseHttpViewListener<ReviewListBean> listener) {
        // Starts the review list again from the first page for the given resource.
        userActivityPagerItem.initPageIndex();
        queryReviewList(resourceId, listener);
    }

    /**
     * 查询配音影评
     *
     * @param activityId
     * @param listener
     */
    public void queryDubbingReviewList(String activityId, String userId, final BaseHttpViewListener<ReviewListBean> listener) {
        // Review list keyed by activity and user instead of resource. It uses the same
        // index-then-size order and the same page-1 total rule.
        mModel.queryDubbingReviewList(activityId, userId, userActivityPagerItem.getPageIndex(), userActivityPagerItem.getPageSize(),
                new BaseHttpModelListener<ReviewListBean>() {
                    @Override
                    public void setItem(ReviewListBean item) {

                    }

                    @Override
                    public void setListData(List<ReviewListBean> list, int count) {
                        mView.hideLoading();
                        if (null == list) {
                            list = new ArrayList<>();
                        }
                        // Only the first page's count becomes the pager total.
                        if (userActivityPagerItem.getPageIndex() == 1) {
                            userActivityPagerItem.setTotal(count);
                        }
                        listener.setSuccess(null, list, count);
                    }

                    @Override
                    public void onError(HttpErrorItem errorItem) {
                        mView.hideLoading();
                        listener.setError(errorItem);
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });

    }

    /**
     * 查询下一页配音影评
     *
     * @param activityId
     * @param listener
     */
    public void queryNextDubbingReviewList(String activityId, String userId, final BaseHttpViewListener<ReviewListBean> listener) {
        // Moves to the next dubbing review page, or answers with an empty list if the pager has no
        // more.
        if (userActivityPagerItem.hasMore()) {
            userActivityPagerItem.setNextPageIndex();
            queryDubbingReviewList(activityId, userId, listener);
        } else {
            mView.hideLoading();
            listener.setSuccess(null, new ArrayList<ReviewListBean>(), 0);
        }
    }

    /**
     * 刷新配音影评
     *
     * @param activityId
     * @param listener
     */
    public void refreshDubbingReviewList(String activityId, String userId, final BaseHttpViewListener<ReviewListBean> listener) {
        // Resets the shared index and loads the first page of dubbing reviews.
        userActivityPagerItem.initPageIndex();
        queryDubbingReviewList(activityId, userId, listener);
    }

    /**
     * 获取筛选条件
     *
     * @param activityId
     * @param listener
     */
    public void getDubbingScreen(String[] activityId, final BaseHttpViewListener<ScreeningConditionsBean> listener) {
        // The array parameter is passed to the model unchanged, and the filter conditions come
        // back as one object through setItem.
        mModel.getDubbingScreen(activityId, new BaseHttpModelListener<ScreeningConditionsBean>() {
            @Override
            public void setItem(ScreeningConditionsBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<ScreeningConditionsBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 通过资源id获取背景音乐和视频
     *
     * @param resourceId
     * @param listener
     */
    public void getByResourceIdInfo(String resourceId, final BaseHttpViewListener<DubbingDataBean> listener) {
        // Fetches a DubbingDataBean for a resource id as a single item. getdubbingdatanew returns
        // the same bean type from another model call.
        mModel.getByResourceIdInfo(resourceId, new BaseHttpModelListener<DubbingDataBean>() {
            @Override
            public void setItem(DubbingDataBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<DubbingDataBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 通过id查询单个配音资源详情
     *
     * @param resourceId
     * @param listener
     */
    public void queryDubbingResoureById(String resourceId, final BaseHttpViewListener<DubbingResourceInfo> listener) {
        // Looks up one dubbing resource by id. It follows the usual single-item pattern: hide
        // loading, then forward.
        mModel.queryDubbingResoureById(resourceId, new BaseHttpModelListener<DubbingResourceInfo>() {
            @Override
            public void setItem(DubbingResourceInfo item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<DubbingResourceInfo> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 用户当前排名
     *
     * @param userId
     * @param resourceId
     * @param activityId
     * @param listener
     */
    public void getUserCurrentRank(String userId, String resourceId, String activityId, final BaseHttpViewListener<UserCurrentRankingBean> listener) {
        // Neither success nor error calls hideLoading here. The result and error are forwarded
        // without touching the view.
        mModel.getUserCurrentRank(userId, resourceId, activityId, new BaseHttpModelListener<UserCurrentRankingBean>() {
            @Override
            public void setItem(UserCurrentRankingBean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<UserCurrentRankingBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 配音排名数据
     *
     * @param screen
     * @param listener
     */
    public void getDubbingMyRankings(String screen, final BaseHttpViewListener<MyRankingsBean> listener) {
        // Fetches ranking data for a filter string as one object through setItem.
        mModel.getDubbingMyRankings(screen, new BaseHttpModelListener<MyRankingsBean>() {
            @Override
            public void setItem(MyRankingsBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<MyRankingsBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询资源下我的点赞
     *
     * @param activityId
     * @param resourceId
     * @param listener
     */
    public void queryMyDubbinglikes(String activityId, String resourceId, final BaseHttpViewListener<DubbingMyLikes> listener) {
        // No user id is passed, unlike queryMylikes and queryTextMylikes.
        mModel.queryMyDubbinglikes(activityId, resourceId, new BaseHttpModelListener<DubbingMyLikes>() {
            @Override
            public void setItem(DubbingMyLikes item) {

            }

            @Override
            public void setListData(List<DubbingMyLikes> list, int count) {
                mView.hideLoading();
                // The list is forwarded as received, possibly null, and the count is always 0.
                // queryTextMylikes, which returns the same bean type, makes a null list empty and
                // keeps the count.
                listener.setSuccess(null, list, 0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 点赞
     *
     * @param activityId
     * @param resourceId
     * @param listener
     */
    public void addDubbingUserLikes(String activityId, String resourceId, final BaseHttpViewListener<Boolean> listener) {
        // Adds a like with only the activity and resource ids. No GloableParams user id is sent,
        // unlike addUserLikes and addTextUserLikes.
        mModel.addDubbingUserLikes(activityId, resourceId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Submits review text. Here the caller supplies the user id rather than it being read from
     * GloableParams, and the model's Boolean comes back as the item.
     */
    public void submitReview(String activityId, String userId, String resourceId, String content, final BaseHttpViewListener<Boolean> listener) {
        mModel.submitReview(activityId, userId, resourceId, content, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Fetches a code object for a user in an activity through the single-item callback.
     */
    public void getUserDubbingActivityCode(String activityId, String userId, final BaseHttpViewListener<CodeBean> listener) {
        mModel.getUserDubbingActivityCode(activityId, userId, new BaseHttpModelListener<CodeBean>() {
            @Override
            public void setItem(CodeBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<CodeBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 活动信息统计
     *
     * @param resourceId
     * @param activityId
     * @param listener
     */
    public void getMyActivityInfo(String resourceId, String activityId, final BaseHttpViewListener<MyActivityInfoBean> listener) {
        // Fetches activity statistics for a resource and activity as one object.
        mModel.getMyActivityInfo(resourceId, activityId, new BaseHttpModelListener<MyActivityInfoBean>() {
            @Override
            public void setItem(MyActivityInfoBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<MyActivityInfoBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * Resets the shared pager, then reads its index and size after the reset, so the request is
     * always for the first page at the pager's current size.
     */
    public void refreshCollectionList(final BaseHttpViewListener<CollectionListBean> listener){
        userActivityPagerItem.initPageIndex();
        getCollectionList(userActivityPagerItem.getPageIndex(),userActivityPagerItem.getPageSize(), listener);

    }
    /**
     * Requests the next collection page only while the pager reports more.
     */
    public void loadMoreCollectionList(final BaseHttpViewListener<CollectionListBean> listener){
        if(userActivityPagerItem.hasMore()){
            userActivityPagerItem.setNextPageIndex();
            getCollectionList(userActivityPagerItem.getPageIndex(),userActivityPagerItem.getPageSize(), listener);
        }else{
            // Unlike the other next methods, this empty answer does not call hideLoading.
            listener.setSuccess(null,new ArrayList<CollectionListBean>(),0);
        }


    }




    /**
     * 收藏的资源
     * @param pageNum
     * @param pageSize
     * @param listener
     */
    public void getCollectionList(int pageNum, int pageSize, final BaseHttpViewListener<CollectionListBean> listener) {
        // The page sent is pageNum, but the page-1 check below reads the shared pager. For
        // example, getCollectionList(1, 20, l) called directly while the pager is at index 3
        // stores no total.
        mModel.getCollectionList(pageNum,pageSize, new BaseHttpModelListener<CollectionListBean>() {
            @Override
            public void setItem(CollectionListBean item) {

            }

            @Override
            public void setListData(List<CollectionListBean> list, int count) {
                // The list is forwarded as received, with no null-to-empty replacement, while the
                // model's count is passed on.
                mView.hideLoading();
                if (userActivityPagerItem.getPageIndex() == 1) {
                    userActivityPagerItem.setTotal(count);
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 收藏配音
     * @param resourceId
     * @param activityId
     * @param type
     * @param listener
     */
    public void collectionResources(String resourceId, String activityId, String type, final BaseHttpViewListener<Boolean> listener) {
        // Saves a resource to the collection for the given activity and type, and returns the
        // model's Boolean as the item.
        mModel.collectionResources(resourceId, activityId, type, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 获取资源对应的码
     * @param resourceId
     * @param activityId
     * @param listener
     */
    public void getResourceIdCode(String resourceId, String activityId, final BaseHttpViewListener<CodeBean> listener) {
        // Fetches the code object for a resource within an activity, using the same callback
        // pattern as getUserDubbingActivityCode.
        mModel.getResourceIdCode(resourceId, activityId, new BaseHttpModelListener<CodeBean>() {
            @Override
            public void setItem(CodeBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<CodeBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param resourceId
     */
    public void addTextUserLikes(String activityId, String resourceId, final BaseHttpViewListener<Boolean> listener) {
        // Adds a like as the current user from GloableParams, through the model's text-like call
        // rather than the dubbing one.
        mModel.addTextUserLikes(GloableParams.getCurrUserId(), activityId, resourceId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 查询资源下我的点赞
     *
     * @param activityId
     * @param resourceId
     * @param listener
     */
    public void queryTextMylikes(String activityId, String resourceId, final BaseHttpViewListener<DubbingMyLikes> listener) {
        // Queries the current user's likes through the text variant. A null list becomes empty and
        // the count is kept.
        mModel.queryTextMylikes(GloableParams.getCurrUserId(), activityId, resourceId, new BaseHttpModelListener<DubbingMyLikes>() {
            @Override
            public void setItem(DubbingMyLikes item) {

            }

            @Override
            public void setListData(List<DubbingMyLikes> list, int count) {
                mView.hideLoading();
                if (null == list) {
                    list = new ArrayList<>();
                }
                listener.setSuccess(null, list, count);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param resourceId
     * @param motionnum
     * @param optionnum
     * @param starlevelnum
     * @param prosodynum
     * @param intonationnum
     * @param fluencynum
     * @param englishtypes
     * @param listener
     */
    public void upmarkprogress(String activityId, String resourceId, String motionnum, String optionnum, String starlevelnum, String prosodynum, String intonationnum, String fluencynum, String englishtypes, final BaseHttpViewListener<Boolean> listener) {
        // All nine values go to the model in the order received. Since they are all Strings,
        // swapping two at a call site would still compile and send them to the wrong positions.
        mModel.upmarkprogress(activityId, resourceId, motionnum, optionnum, starlevelnum, prosodynum, intonationnum, fluencynum, englishtypes, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * @param activityId
     * @param resourceId
     * @param motionnum
     * @param optionnum
     * @param starlevelnum
     * @param prosodynum
     * @param intonationnum
     * @param fluencynum
     * @param englishtypes
     * @param listener
     */
    public void addMarkProgress(String activityId, String resourceId, String motionnum, String optionnum, String starlevelnum, String prosodynum, String intonationnum, String fluencynum, String englishtypes, final BaseHttpViewListener<Boolean> listener) {
        // Same parameters and callback handling as upmarkprogress, but sent through the model's
        // addMarkProgress call.
        mModel.addMarkProgress(activityId, resourceId, motionnum, optionnum, starlevelnum, prosodynum, intonationnum, fluencynum, englishtypes, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * @param dimItemId 资源id
     * @param listener
     */
    public void getdubbingdatanew(String dimItemId, final BaseHttpViewListener<DubbingDataBean> listener) {
        // Fetches dubbing data for an item id and returns the same bean type as
        // getByResourceIdInfo.
        mModel.getdubbingdatanew(dimItemId, new BaseHttpModelListener<DubbingDataBean>() {
            @Override
            public void setItem(DubbingDataBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<DubbingDataBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询详情
     * @param dimItemId
     * @param userId
     * @param listener
     */
    public void getoraldetailinfo(String dimItemId, String userId, final BaseHttpViewListener<OralDetailInfoBean> listener) {
        // Fetches one detail object for an item and user. Loading is hidden on both the success
        // and error paths.
        mModel.getoraldetailinfo(dimItemId, userId, new BaseHttpModelListener<OralDetailInfoBean>() {
            @Override
            public void setItem(OralDetailInfoBean item) {
                mView.hideLoading();
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<OralDetailInfoBean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 查询是否显示评论
     * @param listener
     */
    public void queryShowComment(final BaseHttpViewListener<Boolean> listener) {
        // Neither path hides loading. The model's Boolean, or its error, goes straight to the
        // listener.
        mModel.queryShowComment(new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                listener.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                listener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * Returns the shared pager object itself, so any change the caller makes to it affects every
     * paged query in this presenter.
     */
    public BasePagerItem getUserActivityPagerItem() {
        return userActivityPagerItem;
    }

    /**
     * Replaces the shared pager. Callbacks read the field when they run, so a response that
     * arrives after the swap stores its page-1 total in the new pager.
     */
    public void setUserActivityPagerItem(BasePagerItem userActivityPagerItem) {
        this.userActivityPagerItem = userActivityPagerItem;
    }
}
