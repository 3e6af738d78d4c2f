/*
 * Shows an activity's participant ranking in a paged recycler view, with the viewer's own entry
 * pinned above it when their statistics carry a division id, name and phone. Each full reload goes
 * through loadLikes, which fetches the statistics ids the viewer liked and only then loads the
 * first list page. showUserList rebuilds every row on page 1 and appends rows on later pages,
 * numbering ranks with rankCounter and recording row indexes so vote can update both copies of the
 * own entry. Row actions vote, start dubbing, open the ranking, change the city/grade filter, or
 * fetch division info (cached per user) and open a playback screen.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.http.HttpCallback;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnItemActionListener;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.DubbingListAdapter;
import com.evrovo.yyb.activies.dubbingshow.bean.DubbingListItem;
import com.evrovo.yyb.activies.dubbingshow.dialog.DubbingShowSearchDialog;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingActivityView;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.ActivityDivisionItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.ActivityInfoItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingMyLikesItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingShowBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingUserActivityListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理展示活动相关信息Fragment
 */

public class DubbingUserListFragment extends BaseFragment<DubbingModel> {

    /**
     * Read from the arguments in initView; its id is passed to the likes, list, load-more and
     * statistics requests.
     */
    ActivityInfoItem activityInfo;
    /**
     * The viewer's own statistics; when null, no own-entry rows are built and no list row is
     * matched to the viewer.
     */
    DubbingStatisticsInfoItem statisticsItem;
    MRecyclerView recyclerView;
    DubbingListAdapter adapter;
    /**
     * Statistics ids the viewer has liked; replaced by a new list on each successful loadLikes and
     * extended by vote, so it stays null until the first likes response arrives.
     */
    List<String> likedIds;
    /**
     * Set in onAttach only when the host context implements DubbingActivityView; otherwise it
     * stays null and the actions that need it do nothing.
     */
    DubbingActivityView listener;

    /**
     * initView reads both items back under the same keys, "item" and "dubbingItem".
     */
    public static DubbingUserListFragment newInstance(ActivityInfoItem item, DubbingStatisticsInfoItem dubbingItem) {
        DubbingUserListFragment fragment = new DubbingUserListFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putParcelable("dubbingItem", dubbingItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView(View view) {
        findView(R.id.toolbar).setVisibility(View.GONE);
        activityInfo = getArguments().getParcelable("item");
        statisticsItem = getArguments().getParcelable("dubbingItem");
        recyclerView = findRecyclerView(R.id.recyclerview);
        // Every request below casts this presenter to DubbingModel, and showUserList reads its
        // page info to decide whether to rebuild or append.
        presenter = new DubbingModel(this);
        recyclerView.setItemAnimator(null);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setPadding(0, AppUtils.dpToPx(activity, 10), 0, 0);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadLikes();
            }

            @Override
            public void onLoadMore() {
                ((DubbingModel) presenter).loadMoreUserList(activityInfo.getId(), "", selectedCity, selectedGrade, new HttpCallback<DubbingUserActivityListItem>() {
                    @Override
                    public void onSuccess(DubbingUserActivityListItem listItem, List<DubbingUserActivityListItem> list, int code, Object... args) {
                        showUserList(list);
                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        // The error appears as a tip row, and tapping it runs onTipsClick, which
                        // restarts from the likes request.
                        recyclerView.showTips(recyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTipsText(error.getMsg()));
                    }
                });
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem item) {
                loadLikes();
            }
        });

        // The filter starts at the viewer's own city and grade, so the first list shows their
        // division; without one, both stay empty and the overall label is used.
        if (statisticsItem != null && statisticsItem.getDubbingDivision() != null) {
            selectedCity = statisticsItem.getDubbingDivision().getCity();
            selectedGrade = statisticsItem.getDubbingDivision().getGrade();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is only logged; listener stays null.
        try {
            listener = (DubbingActivityView) context;
        } catch (ClassCastException e) {
            LogUtil.log("没有实现IListenExerciseView");
        }
    }

    @Override
    protected void loadData() {
        loadLikes();
    }

    public void loadLikes() {
        ((DubbingModel) presenter).getMyLikes(activityInfo.getId(), "", "0", new HttpCallback<DubbingMyLikesItem>() {
            @Override
            public void onSuccess(DubbingMyLikesItem item, List<DubbingMyLikesItem> list, int code, Object... args) {
                // A fresh list replaces the previous one, so likes from an earlier load do not
                // linger.
                likedIds = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        likedIds.add(list.get(i).getStatisticsId());
                    }
                }
                loadUserList();
            }

            @Override
            public void onError(HttpErrorItem error) {
                showToast(error.getMsg());
            }
        });
    }

    private void loadUserList() {
        ((DubbingModel) presenter).getUserList(activityInfo.getId(), "", selectedCity, selectedGrade, new HttpCallback<DubbingUserActivityListItem>() {
            @Override
            public void onSuccess(DubbingUserActivityListItem listItem, List<DubbingUserActivityListItem> list, int code, Object... args) {
                showUserList(list);
            }

            @Override
            public void onError(HttpErrorItem error) {
                recyclerView.showTips(recyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTipsText(error.getMsg()));
            }
        });
    }

    /**
     * Maps user id to division info filled by loadDivisionInfo, so a second tap on the same user
     * opens playback without a request.
     */
    private HashMap<String, ActivityDivisionItem> divisionCache = new HashMap<>();

    /**
     * Next rank to assign; reset to 1 when a non-empty first page is built and carried across
     * appended pages, e.g. a first page of 20 users gets ranks 1–20 and the next page starts at
     * 21.
     */
    int rankCounter = 1;
    String selectedCity = "", selectedGrade = "";

    private void showUserList(final List<DubbingUserActivityListItem> list) {
        recyclerView.completeLoading();
        // On page 1 the layout manager, adapter and row indexes are all rebuilt from scratch.
        if (presenter.getPageInfo().getPageIndex() == 1) {
            recyclerView.setShowNoMore(false);
            myRowIndex = -1;
            listRowIndex = -1;
            recyclerView.setLayoutManager(new MyLinearLayoutManager(activity));
            List<DubbingListItem> listItems = new ArrayList<>();
            if (statisticsItem != null && !TextUtils.isEmpty(statisticsItem.getDivisionId())
                    && !TextUtils.isEmpty(statisticsItem.getName())
                    && !TextUtils.isEmpty(statisticsItem.getPhone())) {
                listItems.add(new DubbingListItem().setItemViewType(3));
                // Index of the own-entry row; it is 1, because the type 3 row takes index 0.
                myRowIndex = listItems.size();
                statisticsItem.setLike(likedIds.contains(statisticsItem.getId()));
                DubbingListItem item = new DubbingListItem().setItemViewType(0).setMyItem(statisticsItem);
                // Rank choice: when the viewer's division matches the current filter, their
                // division rank is shown; with no grade filter, the total rank is shown (fetched
                // if still 0); otherwise 0, e.g. a filter for another city or grade shows rank 0.
                if (statisticsItem.getDubbingDivision() != null
                        && statisticsItem.getDubbingDivision().getGrade().equals(selectedGrade)
                        && statisticsItem.getDubbingDivision().getCity().equals(selectedCity)) {
                    item.setRank(statisticsItem.getMyRank());
                } else {
                    if (TextUtils.isEmpty(selectedGrade)) {
                        if (statisticsItem.getTotalRank() == 0) {
                            // The row is added without a rank; loadTotalRank fills it in later at
                            // myRowIndex once its response arrives.
                            loadTotalRank();
                        } else {
                            item.setRank(statisticsItem.getTotalRank());
                        }
                    } else {
                        item.setRank(0);
                    }
                }
                listItems.add(item);
                listItems.add(new DubbingListItem().setItemViewType(4));
                listItems.add(new DubbingListItem().setItemViewType(-2));
            }
            // With an own entry, rows 0–3 are already used, so this row lands at 4 and the tip row
            // below at 5 (tipsRowIndex = 5).
            listItems.add(new DubbingListItem().setItemViewType(3));
            if (list.isEmpty()) {
                tipsRowIndex = listItems.size();
                // An empty grade selects the fixed overall label; otherwise the label is the city
                // and grade joined by a space and followed by ">".
                listItems.add(new DubbingListItem().setItemViewType(2).setTipsText(TextUtils.isEmpty(selectedGrade) ? "总榜>" : selectedCity + " " + selectedGrade + ">"));
                listItems.add(new DubbingListItem().setItemViewType(4));
                listItems.add(new DubbingListItem().setItemViewType(-2));
                listItems.add(new DubbingListItem().setItemViewType(5));
            } else {
                rankCounter = 1;
                tipsRowIndex = listItems.size();
                listItems.add(new DubbingListItem().setItemViewType(2).setTipsText(TextUtils.isEmpty(selectedGrade) ? "总榜>" : selectedCity + " " + selectedGrade + ">"));
                // Each user adds two rows, a type -1 row then a type 1 row holding the item; with
                // an own entry the first user's rows are 6 and 7.
                for (int i = 0; i < list.size(); i++) {
                    listItems.add(new DubbingListItem().setItemViewType(-1));
                    if (likedIds != null && !likedIds.isEmpty()) {
                        if (likedIds.contains(list.get(i).getId())) {
                            list.get(i).setLike(true);
                        }
                    }
                    if (statisticsItem != null) {
                        if (list.get(i).getId().equals(statisticsItem.getId())) {
                            // Taken before the type 1 row is added, so it equals that row's index
                            // (7 for the first user in the example above).
                            listRowIndex = listItems.size();
                        }
                    }
                    list.get(i).setMyRank(rankCounter);
                    rankCounter += 1;
                    listItems.add(new DubbingListItem().setItemViewType(1).setItem(list.get(i)));
                }
                // This trailing row stays last, because later pages insert their rows just before
                // it.
                listItems.add(new DubbingListItem().setItemViewType(4));
            }
            adapter = new DubbingListAdapter(activity, listItems, new OnItemActionListener() {
                @Override
                public void onItemAction(int position, int type) {
                    // Dispatches on the row's view type and the action type: 0 is vote, 1 is start
                    // dubbing, and 2 opens playback for types 0 and 1; for the type 2 row, 0 opens
                    // the ranking and 1 opens the filter dialog.
                    if (adapter.getItem(position) == null) return;
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            DubbingStatisticsInfoItem myItem = ((DubbingListItem) adapter.getItem(position)).getMyItem();
                            if (type == 0) {
                                // A row already marked liked is not voted again; only a toast is
                                // shown.
                                if (!myItem.isLike()) {
                                    vote(myItem.getId(), position);
                                } else {
                                    showToast("今天已为他投票，请明天再来！");
                                }
                            } else if (type == 1) {
                                if (listener != null) {
                                    listener.startDubbing();
                                }
                            } else if (type == 2) {
                                // The ids are kept in fields because loadDivisionInfo, openDubbing
                                // and the retry in showLoadError read them rather than taking
                                // parameters.
                                activityId = myItem.getActivityId();
                                statisticsId = myItem.getId();
                                divisionId = myItem.getDivisionId();
                                userId = myItem.getUserId();
                                if (divisionCache.get(userId) == null) {
                                    loadDivisionInfo();
                                } else {
                                    openDubbing(divisionCache.get(userId));
                                }
                            }
                            break;
                        case 1:
                            DubbingListItem listItem = (DubbingListItem) adapter.getItem(position);
                            if (type == 0) {
                                if (!listItem.getItem().isLike()) {
                                    vote(listItem.getItem().getId(), position);
                                } else {
                                    showToast("今天已为他投票，请明天再来！");
                                }
                            } else if (type == 1) {
                                if (listener != null) {
                                    listener.startDubbing();
                                }
                            } else if (type == 2) {
                                activityId = listItem.getItem().getActivityId();
                                divisionId = listItem.getItem().getDivisionId();
                                userId = listItem.getItem().getUserId();
                                statisticsId = listItem.getItem().getId();
                                if (divisionCache.get(userId) == null) {
                                    loadDivisionInfo();
                                } else {
                                    openDubbing(divisionCache.get(userId));
                                }
                            }
                            break;
                        case 2:
                            if (type == 0) {
                                if (listener != null) {
                                    listener.showRankList(likedIds);
                                }
                            } else if (type == 1) {
                                // Both clearing and searching store the new filter and reload
                                // through loadLikes, so likes are refreshed along with the list.
                                DubbingShowSearchDialog.show(activity, activityInfo.getCitys(), activityInfo.getGrades(), selectedCity, selectedGrade, new DubbingShowSearchDialog.SearchResultListener() {
                                    @Override
                                    public void onClear() {
                                        selectedGrade = "";
                                        selectedCity = "";
                                        loadLikes();
                                    }

                                    @Override
                                    public void onSearch(String tCity, String tGrade) {
                                        selectedGrade = tGrade;
                                        selectedCity = tCity;
                                        loadLikes();
                                    }
                                });
                            }
                            break;
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // Later page: rows are appended to the existing adapter and rankCounter continues from
            // the previous page.
            recyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setMyRank(rankCounter);
                rankCounter += 1;
                if (statisticsItem != null) {
                    if (list.get(i).getId().equals(statisticsItem.getId())) {
                        // With N rows, the type 1 row inserted below ends up at index N: the -1
                        // row goes to N-1 and pushes the trailing row to N, then the item row
                        // takes N and pushes the trailing row to N+1.
                        listRowIndex = adapter.getItemCount();
                    }
                }
                if (likedIds != null) {
                    if (likedIds.contains(list.get(i).getId())) {
                        list.get(i).setLike(true);
                    }
                }
                // Inserting at count - 1 keeps the trailing type 4 row last.
                adapter.addItem(adapter.getItemCount() - 1, new DubbingListItem().setItemViewType(-1));
                adapter.addItem(adapter.getItemCount() - 1, new DubbingListItem().setItemViewType(1).setItem(list.get(i)));
            }
        }
        int pageIndex = presenter.getPageInfo().getPageIndex();
        int pageNumber = presenter.getPageInfo().getTotalPage();
        // More pages load while the index is below the total, e.g. page 2 of 3 allows more and
        // page 3 of 3 stops.
        recyclerView.setHasMore(pageIndex < pageNumber);
    }

    /**
     * A value of -1 means the row is absent; all three are reset on each page-1 rebuild.
     */
    int myRowIndex = -1, listRowIndex = -1, tipsRowIndex = -1;

    /**
     * position is the row tapped when the vote was sent; on success that row's vote count rises by
     * one and it is marked liked.
     */
    private void vote(final String statisticsId, final int position) {
        ((DubbingModel) presenter).vote(statisticsId, "0", new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean item, List<Boolean> list, int code, Object... args) {
                showToast("投票成功");
                DubbingListItem listItem = (DubbingListItem) (adapter.getItem(position));
                likedIds.add(statisticsId);
                // Type 0 rows hold the own statistics through getMyItem; any other row is treated
                // as a list row through getItem.
                if (adapter.getItemViewType(position) == 0) {
                    listItem.getMyItem().setVoteNum(listItem.getMyItem().getVoteNum() + 1);
                    listItem.getMyItem().setLike(true);
                } else {
                    listItem.getItem().setVoteNum(listItem.getItem().getVoteNum() + 1);
                    listItem.getItem().setLike(true);
                }
                adapter.notifyItemChanged(position);
                LogUtil.log(listRowIndex + ";" + myRowIndex);
                // the own entry appears both in the header row and in the ranking list; keep both in sync
                if (position == myRowIndex) {
                    // Each index is checked against -1 because the own entry may be absent from
                    // the header or from the loaded pages.
                    if (listRowIndex >= 0) {
                        ((DubbingListItem) adapter.getItem(listRowIndex)).getItem().setVoteNum(((DubbingListItem) adapter.getItem(listRowIndex)).getItem().getVoteNum() + 1);
                        ((DubbingListItem) adapter.getItem(listRowIndex)).getItem().setLike(true);
                        adapter.notifyItemChanged(listRowIndex);
                    }
                } else if (position == listRowIndex) {
                    if (myRowIndex >= 0) {
                        ((DubbingListItem) adapter.getItem(myRowIndex)).getMyItem().setVoteNum(((DubbingListItem) adapter.getItem(myRowIndex)).getMyItem().getVoteNum() + 1);
                        ((DubbingListItem) adapter.getItem(myRowIndex)).getMyItem().setLike(true);
                        adapter.notifyItemChanged(myRowIndex);
                    }
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                showToast(error.getMsg());
            }
        });
    }

    private void loadDivisionInfo() {
        // An empty result or an error opens showLoadError, whose confirm button retries with the
        // same stored ids.
        showLoading();
        ((DubbingModel) presenter).getDivisionInfo(divisionId, activityId, new HttpCallback<ActivityDivisionItem>() {
            @Override
            public void onSuccess(ActivityDivisionItem item, List<ActivityDivisionItem> list, int resultCode, Object... args) {
                // Only the first element is used, and it is cached under the tapped user's id.
                if (list != null && list.size() > 0) {
                    ActivityDivisionItem divisionItem = list.get(0);
                    divisionCache.put(userId, divisionItem);
                    openDubbing(divisionItem);
                } else {
                    showLoadError("获取数据为空");
                }
            }

            @Override
            public void onError(HttpErrorItem error) {
                showLoadError(error.getMsg());
            }
        });
    }

    /**
     * Ids of the entry last tapped for playback; each tap overwrites them before loadDivisionInfo
     * or openDubbing runs.
     */
    private String userId, statisticsId, divisionId, activityId;

    /**
     * Combines the division's resource fields with the tapped entry's statistics and user ids; the
     * 1 is passed to DubbingActionActivity.newIntent as is.
     */
    private void openDubbing(ActivityDivisionItem item) {
        DubbingShowBean bean = new DubbingShowBean();
        bean.setResourceId(item.getResourceId());
        bean.setResourceAddress(item.getResourceAddress());
        bean.setResourceName(item.getResourceName());
        bean.setUpdateTime(item.getUpdateDate());
        bean.setStatisticsId(statisticsId);
        bean.setUserId(userId);
        startActivity(DubbingActionActivity.newIntent(activity, bean, 1));
    }

    private void showLoadError(String message) {
        // Cancel only returns; confirm repeats loadDivisionInfo with the same field values.
        ConfirmDialog.show(activity, "查询绘本资源失败", message, "取消", "重新加载", new ConfirmDialog.ConfirmListener() {
            @Override
            public boolean onCancel() {
                return true;
            }

            @Override
            public boolean onConfirm() {
                loadDivisionInfo();
                return true;
            }
        });
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void release() {

    }

    /**
     * Only the response's getMyRank is used, stored as the total rank so the next rebuild takes
     * the branch that needs no request; errors are ignored.
     */
    private void loadTotalRank() {
        if (activityInfo != null) {
            ((DubbingModel) presenter).getStatisticsInfo(activityInfo.getId(), true, new HttpCallback<DubbingStatisticsInfoItem>() {
                @Override
                public void onSuccess(DubbingStatisticsInfoItem item, List<DubbingStatisticsInfoItem> list, int resultCode, Object... args) {
                    if (item != null) {
                        if (statisticsItem != null) {
                            statisticsItem.setTotalRank(item.getMyRank());
                            if (adapter != null) {
                                // The row is updated only if the adapter exists and an own-entry
                                // row was built.
                                if (myRowIndex >= 0) {
                                    ((DubbingListItem) adapter.getItem(myRowIndex)).setRank(statisticsItem.getTotalRank());
                                    adapter.notifyItemChanged(myRowIndex);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(HttpErrorItem error) {

                }
            });
        }
    }
}
