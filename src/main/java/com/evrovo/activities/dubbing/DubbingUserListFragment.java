/*
 * Shows a dubbing activity's ranking list, with the signed-in user's own entry pinned above it,
 * and handles voting, sharing, searching and opening a ranked entry. Data enters through the
 * arguments bundle. initData then fetches the user's likes first and the ranking only afterwards,
 * so every row can be marked as already voted. showListData rebuilds the whole adapter on page one
 * and appends rows on later pages, recording the adapter positions of the pinned entry and of the
 * user's row in the ranking. doLike uses those positions to keep both rows in step, and the mCity
 * and mGrade filters are shared by refresh, load-more and the search dialog.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.DubbingShowUserListAdapter;
import com.evrovo.activities.dubbing.bean.DubbingListItem;
import com.evrovo.activities.dubbing.dialog.DubbingShowSearchDialog;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.IDubbingView;
import com.evrovo.activities.dubbing.model.bean.ActivityDivisionItem;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingMyLikesItem;
import com.evrovo.activities.dubbing.model.bean.DubbingShowBean;
import com.evrovo.activities.dubbing.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingUserActivityListItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DubbingUserListFragment extends BaseFragment<DubbingShowPresenter> {

    MRecyclerView mRecyclerView;
    DubbingShowUserListAdapter mAdapter;
    ActivityInfoItem activityInfoItem;
    /**
     * Statistics ids the user has already voted for. The list is rebuilt on every initData and
     * stays null until the first likes request succeeds.
     */
    List<String> likeIds;
    DubbingStatisticsInfoItem dubbingInfo;
    /**
     * Holds the host activity when it implements IDubbingView and stays null otherwise; the share
     * and search clicks check it before calling.
     */
    IDubbingView iDubbingView;
    /**
     * Ids of the entry last tapped for playback. The click handler stores them, and
     * openOtherDubbing, its retry dialog and openDubbingShowActivity read them later, after
     * asynchronous requests.
     */
    private String mUserActivityId;
    private String mUserStatisticsId;
    private String mUserUserId;
    private String mUserDivisionId;
    /**
     * Division lookup results keyed by user id, so tapping the same user again opens the screen
     * without another queryActivityDivision request.
     */
    private HashMap<String, ActivityDivisionItem> mDivisionItemHashMap = new HashMap<>();


    /**
     * Stores both beans under the keys "item" and "dubbingItem", which initViewsAndEvents reads
     * back, so the two key strings must stay in step.
     */
    public static DubbingUserListFragment newFragment(ActivityInfoItem item, DubbingStatisticsInfoItem dubbingItem) {
        DubbingUserListFragment fragment = new DubbingUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putParcelable("dubbingItem", dubbingItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.toolbar).setVisibility(View.GONE);

        // The arguments must have been set through newFragment; getArguments returns null for a
        // fragment created any other way.
        activityInfoItem = getArguments().getParcelable("item");
        dubbingInfo = getArguments().getParcelable("dubbingItem");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Every request in this fragment goes through this presenter, which also holds the paging
        // state that showListData reads.
        mPresenter = new DubbingShowPresenter(this);

        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setPadding(0, Utils.dip2px(mActivity, 10), 0, 0);

        // Refresh and tapping an error tip both start over from the likes request. Load-more asks
        // the presenter for the next page with the current filters, and showListData takes its
        // append branch whenever the presenter's page index is above one.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

                mPresenter.getNextUserActivity(activityInfoItem.getId(), "",mCity,mGrade,new BaseHttpViewListener<DubbingUserActivityListItem>() {

                    @Override
                    public void setSuccess(@Nullable DubbingUserActivityListItem bean, @Nullable List<DubbingUserActivityListItem> listItem, int action, Object... args) {
                        showListData(listItem);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... args) {
                        // A failed page shows an error tip; tapping it reruns initData, which
                        // starts again with the likes and a refresh request.
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTipsText(error.getMsg()));
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });

        // The default filter is the user's own city and grade when the statistics bean carries a
        // division; otherwise both stay empty, which selects the overall board. The listeners
        // above read these fields only when they fire, so setting them after registration still
        // applies to the first load.
        if (dubbingInfo != null && dubbingInfo.getDubbingDivision() != null) {
            mCity = dubbingInfo.getDubbingDivision().getCity();
            mGrade = dubbingInfo.getDubbingDivision().getGrade();
        }
    }

    @Override
    public void onCurrentAttach(Context context) {
        // A host that does not implement IDubbingView only causes a log line; iDubbingView then
        // stays null and the share and search buttons do nothing.
        try {
            iDubbingView = (IDubbingView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IListenExerciseView");
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // The first load waits until the page first becomes visible.
        initData();
    }

    @Override
    protected void detoryViewAndThing() {

    }


    /**
     * Likes must arrive before the ranking so each row can be marked. If the likes request fails,
     * only a toast appears and the ranking is never requested.
     */
    public void initData() {

        mPresenter.queryMylikes(activityInfoItem.getId(), "", "0", new BaseHttpViewListener<DubbingMyLikesItem>() {
            @Override
            public void setSuccess(@Nullable DubbingMyLikesItem mainBean, @Nullable List<DubbingMyLikesItem> listItem, int action, Object... args) {
                // A fresh list each time keeps votes from an older load from lingering. Ids come
                // from getStatisticsId, and rows are matched against them by getId.
                likeIds = new ArrayList<>();
                if (listItem != null && listItem.size() > 0) {
                    for (int i = 0; i < listItem.size(); i++) {
                        likeIds.add(listItem.get(i).getStatisticsId());
                    }
                }
                queryUserActivity();
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                showToast(error.getMsg());
            }
        });
    }

    private void queryUserActivity() {

        // Uses the same filters as load-more; showListData rebuilds everything when the presenter
        // reports page one.
        mPresenter.refreshUserActivity(activityInfoItem.getId(), "",mCity,mGrade,new BaseHttpViewListener<DubbingUserActivityListItem>() {

            @Override
            public void setSuccess(@Nullable DubbingUserActivityListItem bean, @Nullable List<DubbingUserActivityListItem> listItem, int action, Object... args) {
                showListData(listItem);
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTipsText(error.getMsg()));
            }
        });
    }

    /**
     * Current filter. An empty grade means the overall board, and the search header then reads
     * "总榜>" instead of the city and grade.
     */
    String mCity = "";
    String mGrade = "";
    int myListPosition = -1; //我的成绩条目在列表中的位置
    /**
     * Adapter index of the user's own row inside the ranking list, or -1 while the user is not
     * among the loaded rows.
     */
    int userListMyPosition = -1;
    /**
     * Adapter index of the search header row, set on each page-one build.
     */
    int searchPosition = -1;
    /**
     * Next rank number to hand out. Ranks follow list order across pages and restart at 1 on every
     * page-one build.
     */
    int totalRankings = 1;

    private void showListData(List<DubbingUserActivityListItem> listItem) {

        mRecyclerView.refreshComplete();

        int pageIndex = mPresenter.getUserActivityPagerItem().getPageIndex();

        // Page one discards everything: positions are reset, and a new layout manager and a new
        // adapter are installed, so no row from an earlier filter survives.
        if (pageIndex == 1) {
            //revert values;
            mRecyclerView.setShowNoMore(false);
            myListPosition = -1;
            userListMyPosition = -1;
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));

            List<DubbingListItem> mData = new ArrayList<>();

            /**添加我的列表**/
            if (dubbingInfo!=null && !TextUtils.isEmpty(dubbingInfo.getDivisionId())  && !TextUtils.isEmpty(dubbingInfo.getName()) && !TextUtils.isEmpty(dubbingInfo.getPhone())) {
                mData.add(new DubbingListItem().setItemViewType(3));
                // Taken after the header is added, so this is the index the pinned entry is about
                // to get, 1 here.
                myListPosition = mData.size();

                dubbingInfo.setLike(likeIds.contains(dubbingInfo.getId()));

                DubbingListItem firstItem = new DubbingListItem().setItemViewType(0).setMyItem(dubbingInfo);
                //不是总榜也不是用户所在区县则不刷新全部排名
                if (dubbingInfo.getDubbingDivision() != null
                        && dubbingInfo.getDubbingDivision().getGrade().equals(mGrade)
                        && dubbingInfo.getDubbingDivision().getCity().equals(mCity)
                        ) {
                    firstItem.setRank(dubbingInfo.getMyRank());
                } else {
                    if (TextUtils.isEmpty(mGrade)) {
                        if (dubbingInfo.getTotalRank() == 0){
                            getTotalRank();
                        } else {
                            firstItem.setRank(dubbingInfo.getTotalRank());
                        }
                    } else {
                        firstItem.setRank(0);
                    }
                }
                mData.add(firstItem);
                mData.add(new DubbingListItem().setItemViewType(4));
                mData.add(new DubbingListItem().setItemViewType(-2));
            }

            mData.add(new DubbingListItem().setItemViewType(3));

            // An empty result still shows the search header so the filter can be changed, followed
            // by a type 5 row.
            if(listItem.isEmpty()) {
                searchPosition = mData.size();
                mData.add(new DubbingListItem().setItemViewType(2).setTipsText(TextUtils.isEmpty(mGrade) ? "总榜" + ">" : mCity + " " + mGrade + ">"));
                mData.add(new DubbingListItem().setItemViewType(4));
                mData.add(new DubbingListItem().setItemViewType(-2));
                mData.add(new DubbingListItem().setItemViewType(5));
            } else {
                totalRankings = 1;
                searchPosition = mData.size();
                mData.add(new DubbingListItem().setItemViewType(2).setTipsText(TextUtils.isEmpty(mGrade) ? "总榜" + ">" : mCity + " " + mGrade + ">"));
                for (int i = 0; i < listItem.size(); i++) {
                    mData.add(new DubbingListItem().setItemViewType(-1));
                    // Matching is by getId against likeIds; a row that is not found keeps whatever
                    // like flag its bean already had.
                    if (likeIds != null && !likeIds.isEmpty() && likeIds.contains(listItem.get(i).getId())) {
                        listItem.get(i).setLike(true);
                    }

                    // Recorded after the type -1 row and before the type 1 row is added, so it
                    // equals the type 1 row's index; the first ranked entry with the pinned
                    // section gives 7.
                    if (dubbingInfo!= null && listItem.get(i).getId().equals(dubbingInfo.getId())) {
                        userListMyPosition = mData.size();
                    }

                    // Ranks are positional: the first row gets 1, the second 2, and totalRankings
                    // carries the count on into later pages.
                    listItem.get(i).setMyRank(totalRankings);
                    totalRankings++;


                    mData.add(new DubbingListItem().setItemViewType(1).setItem(listItem.get(i)));
                }
                mData.add(new DubbingListItem().setItemViewType(4));
            }

            mAdapter = new DubbingShowUserListAdapter(mActivity, mData, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int viewId) {
                    if (mAdapter.getItem(position) == null)
                        return;
                    // Dispatches on row type. Types 0 and 1 share the vote, share and open actions
                    // (viewId 0, 1, 2), while type 2 opens the search screen or the filter dialog;
                    // other row types ignore clicks.
                    switch (mAdapter.getItemViewType(position)) {
                        case 0:
                            DubbingStatisticsInfoItem infoItem = mAdapter.getItem(position).getMyItem();
                            if (viewId == 0) {
                                // An entry that is already voted only gets a toast, and no second
                                // vote is sent.
                                if (!infoItem.isLike()) {
                                    doLike(infoItem.getId(), position);
                                } else {
                                    showToast("今天已为他投票，请明天再来！");
                                }
                            } else if (viewId == 1) {
                                if (iDubbingView != null) iDubbingView.openShareMyDubbing();
                            } else if (viewId == 2) {
                                mUserActivityId = infoItem.getActivityId();
                                mUserStatisticsId = infoItem.getId();
                                mUserDivisionId = infoItem.getDivisionId();
                                mUserUserId = infoItem.getUserId();

                                // A cached division opens the playback screen at once; otherwise
                                // openOtherDubbing looks it up using the ids just stored.
                                if (mDivisionItemHashMap.get(mUserUserId) == null) {
                                    openOtherDubbing();
                                } else {
                                    openDubbingShowActivity(mDivisionItemHashMap.get(mUserUserId));
                                }
                            }

                            break;
                        case 1:
                            DubbingListItem item = mAdapter.getItem(position);
                            if (viewId == 0) {
                                if (!item.getItem().isLike()) {
                                    doLike(item.getItem().getId(), position);
                                } else {
                                    showToast("今天已为他投票，请明天再来！");
                                }
                            } else if (viewId == 1) {
                                if (iDubbingView != null) iDubbingView.openShareMyDubbing();

                            } else if (viewId == 2) {
                                mUserActivityId = item.getItem().getActivityId();
                                mUserDivisionId = item.getItem().getDivisionId();
                                mUserUserId = item.getItem().getUserId();
                                mUserStatisticsId = item.getItem().getId();

                                if (mDivisionItemHashMap.get(mUserUserId) == null) {
                                    openOtherDubbing();
                                } else {
                                    openDubbingShowActivity(mDivisionItemHashMap.get(mUserUserId));
                                }
                            }

                            break;
                        case 2:
                            if (viewId == 0) {
                                // The search screen receives likeIds so it can mark votes the same
                                // way this list does.
                                if (iDubbingView != null) iDubbingView.openSearchActivity(likeIds);
                            } else if (viewId == 1) {

                                // Choosing the overall board clears both filters, and choosing a
                                // city and grade sets them. Either choice then reloads from the
                                // likes request, which rebuilds page one.
                                DubbingShowSearchDialog.showSearchDialog(mActivity, activityInfoItem.getCitys(), activityInfoItem.getGrades(), mCity, mGrade, new DubbingShowSearchDialog.DubbingShowListener() {
                                    @Override
                                    public void OnTotalChoose() {
                                        mGrade = "";
                                        mCity = "";
                                        initData();
                                    }

                                    @Override
                                    public void onCityAndGradeChoose(String city, String grade) {
                                        mGrade = grade;
                                        mCity = city;
                                        initData();
                                    }
                                });
                            }

                            break;
                    }
                }
            });

            mRecyclerView.setAdapter(mAdapter);

        } else {
            // Append branch: the new rows go in without rebuilding, and ranks continue from
            // totalRankings.
            mRecyclerView.setShowNoMore(true);
            for (int i=0;i<listItem.size();i++) {
                listItem.get(i).setMyRank(totalRankings);
                totalRankings++;
                if (dubbingInfo!= null && listItem.get(i).getId().equals(dubbingInfo.getId())) {
                    // The count is read before the two inserts below. Each add(count - 1, row)
                    // places the row ahead of the last row, the trailing type 4, so this value is
                    // the ranked row's index. With 10 rows, for example, the type -1 row lands at
                    // 9, the ranked row at 10 and the type 4 row moves to 11.
                    userListMyPosition = mAdapter.getItemCount();
                }
                if (likeIds !=null && likeIds.contains(listItem.get(i).getId())) {
                    listItem.get(i).setLike(true);
                }

                mAdapter.add(mAdapter.getItemCount() - 1, new DubbingListItem().setItemViewType(-1));
                mAdapter.add(mAdapter.getItemCount() - 1, new DubbingListItem().setItemViewType(1).setItem(listItem.get(i)));
            }
        }

        int current = mPresenter.getUserActivityPagerItem().getPageIndex();
        int all = mPresenter.getUserActivityPagerItem().getTotalPage();
        // More pages are offered while the presenter's current page is below its total; page 2 of
        // 3 keeps load-more on, while page 3 of 3 turns it off.
        mRecyclerView.setHasMore(current < all);
    }



    /**
     * Sends the vote and, on success, updates locally instead of reloading: the id joins likeIds,
     * the row's vote count rises by one and the row is marked as liked.
     */
    private void doLike(final String lid, final int position) {
        mPresenter.addUserLikes(lid, "0", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean mainBean, @Nullable List<Boolean> listItem, int action, Object... args) {
                showToast("投票成功");

                final DubbingListItem item = mAdapter.getItem(position);
                likeIds.add(lid);

                // Type 0 rows hold their bean in getMyItem and type 1 rows in getItem, so the row
                // type picks which bean to change.
                if (mAdapter.getItemViewType(position) == 0) {
                    item.getMyItem().setVoteNum(item.getMyItem().getVoteNum() + 1);
                    item.getMyItem().setLike(true);
                } else {
                    item.getItem().setVoteNum(item.getItem().getVoteNum() +1);
                    item.getItem().setLike(true);
                }

                mAdapter.notifyItemChanged(position);

                /*同步我的成绩与榜单中我的条目*/
                LogUtils.e(userListMyPosition + ";" + myListPosition);
                // The user's entry can appear twice, pinned and in the ranking. A vote on either
                // copy applies the same increment to the other when both positions are known, that
                // is, not -1.
                if (position == myListPosition && userListMyPosition >= 0) {
                    mAdapter.getItem(userListMyPosition).getItem().setVoteNum(mAdapter.getItem(userListMyPosition).getItem().getVoteNum() + 1);
                    mAdapter.getItem(userListMyPosition).getItem().setLike(true);

                    mAdapter.notifyItemChanged(userListMyPosition);

                } else if (position == userListMyPosition && myListPosition >= 0) {
                    mAdapter.getItem(myListPosition).getMyItem().setVoteNum(mAdapter.getItem(myListPosition).getMyItem().getVoteNum() + 1);
                    mAdapter.getItem(myListPosition).getMyItem().setLike(true);

                    mAdapter.notifyItemChanged(myListPosition);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                showToast(error.getMsg());
            }
        });
    }


    /**
     * Looks up the division of the entry held in the mUser fields. The first result is cached
     * under the user id and opened, while an empty result or an error opens a retry dialog.
     */
    private void openOtherDubbing() {
        showLoading();
        mPresenter.queryActivityDivision(mUserDivisionId, mUserActivityId, new BaseHttpViewListener<ActivityDivisionItem>() {
            @Override
            public void setSuccess(@Nullable ActivityDivisionItem division, @Nullable List<ActivityDivisionItem> listItem, int action, Object... args) {
                if (listItem != null && listItem.size() > 0) {

                    ActivityDivisionItem item = listItem.get(0);
                    mDivisionItemHashMap.put(mUserUserId, item);

                    openDubbingShowActivity(item);
                } else {
                    restartLoadDubbingResourse("获取数据为空");
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                restartLoadDubbingResourse(error.getMsg());
            }
        });
    }

    /**
     * Combines the division's resource fields with the tapped entry's statistics and user ids,
     * then starts DubbingActionActivity with the value 1.
     */
    private void openDubbingShowActivity(ActivityDivisionItem item) {
        DubbingShowBean bean = new DubbingShowBean();
        bean.setResourceId(item.getResourceId());
        bean.setResourceAddress(item.getResourceAddress());
        bean.setResourceName(item.getResourceName());
        bean.setUpdateTime(item.getUpdateDate());
        bean.setStatisticsId(mUserStatisticsId);
        bean.setUserId(mUserUserId);

        startActivity(DubbingActionActivity.newIntent(mActivity, bean, 1));
    }

    /**
     * The right button ("重新加载") repeats openOtherDubbing with the ids currently stored; the left
     * button only returns true.
     */
    private void restartLoadDubbingResourse(String msg) {
        ConfirmDialog.showDialog(mActivity, "查询绘本资源失败", msg, "取消", "重新加载", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                openOtherDubbing();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    /**
     * Requests the user's statistics with the flag true and takes its myRank as the total rank.
     * Storing it in dubbingInfo lets the next page-one build use it directly instead of asking
     * again. The pinned row is patched in place when an adapter exists and has a pinned entry, and
     * an error leaves the rank as it was.
     */
    private void getTotalRank() {
        if (activityInfoItem != null) {
            mPresenter.getStatisticsInfo(activityInfoItem.getId(), true, new BaseHttpViewListener<DubbingStatisticsInfoItem>() {
                @Override
                public void setSuccess(@Nullable DubbingStatisticsInfoItem b, @Nullable List<DubbingStatisticsInfoItem> listItem, int action, Object... args) {

                    if (b != null && dubbingInfo != null) {
                        dubbingInfo.setTotalRank(b.getMyRank());

                        if (mAdapter != null && myListPosition >= 0) {
                            mAdapter.getItem(myListPosition).setRank(dubbingInfo.getTotalRank());
                            mAdapter.notifyItemChanged(myListPosition);
                        }
                    }

                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {

                }
            });
        }
    }
}
