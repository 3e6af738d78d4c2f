/*
 * Searches one activity's entries by keyword and shows them in a list with pull-to-refresh and
 * load-more, where each entry can be voted for or opened. A search starts from the keyboard's
 * search action, the search button, a pull refresh or an error-tip tap, and always requests the
 * first page through searchDubbing; onLoadMore requests the next page instead. Both requests hand
 * their results to showResults, which rebuilds the adapter when the model's page index is 1 and
 * appends otherwise. The keyword, the running rank and likedIds are shared across pages. The four
 * id fields are filled when an entry is tapped and then read by openDubbing and its retry dialog.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.callback.HttpCallback;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnItemActionListener;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.DubbingListAdapter;
import com.evrovo.yyb.activies.dubbingshow.bean.DubbingListItem;
import com.evrovo.yyb.activies.dubbingshow.model.DubbingModel;
import com.evrovo.yyb.activies.dubbingshow.model.bean.ActivityDivisionItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.ActivityInfoItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingShowBean;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingUserActivityListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询名次
 */
public class DubbingSearchActivity extends BaseActivity<DubbingModel> {

    MRecyclerView recyclerView;

    EditText searchEdit;

    private TextView searchButton;

    String keyword = "";

    DubbingListAdapter adapter;

    List<String> likedIds;

    ActivityInfoItem activityInfo;

    private String activityId;

    private String divisionId;

    private String userId;

    private String dubbingId;

    int rank = 1;

    /**
     * Stores the activity under "item" and the liked ids under "list", the keys that initView
     * reads back; the cast requires likedIds to be an ArrayList at runtime.
     */
    public static Intent createIntent(Context context, ActivityInfoItem item, List<String> likedIds) {
        Intent intent = new Intent(context, DubbingSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putStringArrayList("list", (ArrayList<String>) likedIds);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_search_activity;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected void initView() {
        // This stays null when the extra is absent, so every later use checks likedIds for null or
        // creates the list.
        likedIds = getIntent().getStringArrayListExtra("list");
        activityInfo = getIntent().getParcelableExtra("item");

        searchEdit = findEditText(R.id.search_tv);
        searchButton = findTextView(R.id.search_btn);

        // The keyboard search action does the same as the search button, but hides the soft
        // keyboard first; returning true consumes only the search action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    keyword = searchEdit.getText().toString();
                    searchDubbing();
                    return true;
                }
                return false;
            }
        });

        // Keeps the search button disabled while the field is empty, but the keyboard action and
        // pull refresh can still search with an empty keyword.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchButton.setOnClickListener(this);

        findView(R.id.back_iv).setOnClickListener(this);

        recyclerView = findRecyclerView(R.id.recyclerview);

        // Every request below goes through this model, so it must exist before any listener fires.
        model = new DubbingModel(this);

        recyclerView.setItemAnimator(null);

        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setPullRefreshEnabled(true);

        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the keyword last submitted, not the text currently in the field.
                searchDubbing();
            }

            @Override
            public void onLoadMore() {
                // Sends the same arguments as searchDubbing, but through the paging call;
                // showResults appends these because the page index is then no longer 1.
                model.getMoreUserActivityList(activityInfo.getId(), keyword, "", "", new HttpCallback<DubbingUserActivityListItem>() {
                    @Override
                    public void onSuccess(DubbingUserActivityListItem dubbingItem, List<DubbingUserActivityListItem> dubbingItems, int loadType, Object... obj) {

                        showResults(dubbingItems);
                    }

                    @Override
                    public void onError(HttpErrorItem item) {
                        // Replaces the list with an error tip that shows the server message;
                        // tapping the tip restarts from the first page through onTipsClick.
                        recyclerView.showTips(recyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTipsText(item.getMsg()));
                    }
                });
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem item) {
                searchDubbing();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn) {
            keyword = searchEdit.getText().toString();
            searchDubbing();
        } else if (v.getId() == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected void loadResources() {

    }

    /**
     * Requests the first page of entries for the current activity that match the stored keyword.
     */
    private void searchDubbing() {
        model.getUserActivityList(activityInfo.getId(), keyword, "", "", new HttpCallback<DubbingUserActivityListItem>() {
            @Override
            public void onSuccess(DubbingUserActivityListItem dubbingItem, List<DubbingUserActivityListItem> dubbingItems, int loadType, Object... obj) {

                showResults(dubbingItems);
            }

            @Override
            public void onError(HttpErrorItem item) {
                recyclerView.showTips(recyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTipsText(item.getMsg()));
            }
        });
    }

    private void showResults(List<DubbingUserActivityListItem> dubbingItems) {

        // Stops the refresh or load-more indicator before either branch changes the list.
        recyclerView.stopLoading();

        // On the first page the whole list is rebuilt: for three results it becomes a type-3 item,
        // then entry, -1, entry, -1, entry, then a type-4 item, which makes seven items with a -1
        // item between each pair of entries.
        if (model.getPageInfo().getPageIndex() == 1) {

            recyclerView.setShowNoMore(false);

            recyclerView.setLayoutManager(new MyLinearLayoutManager(this));

            List<DubbingListItem> list = new ArrayList<>();

            if (dubbingItems.isEmpty()) {
                // An empty first page shows a single type-5 tip, "user does not exist", and no
                // type-3 or type-4 items.
                list.add(new DubbingListItem().setItemViewType(5).setTipsText("该用户不存在"));
            } else {
                // The rank resets only on a first page that has results, and it keeps counting
                // across later pages.
                rank = 1;
                list.add(new DubbingListItem().setItemViewType(3));

                for (int i = 0; i < dubbingItems.size(); i++) {
                    if (i > 0) {
                        list.add(new DubbingListItem().setItemViewType(-1));
                    }

                    // Entries whose id is in likedIds are marked as liked before they are shown.
                    if (likedIds != null && likedIds.contains(dubbingItems.get(i).getId())) {
                        dubbingItems.get(i).setLike(true);
                    }

                    // Ranks are assigned only when the keyword is empty, so they follow the
                    // server's order: ten results on page one get ranks 1 to 10, and page two
                    // continues from 11. With a keyword, setMyRank is never called.
                    if (TextUtils.isEmpty(keyword)) {
                        dubbingItems.get(i).setMyRank(rank);
                        rank++;
                    }
                    list.add(new DubbingListItem().setItemViewType(1).setItem(dubbingItems.get(i)));
                }

                list.add(new DubbingListItem().setItemViewType(4));
            }

            adapter = new DubbingListAdapter(this, list, new OnItemActionListener() {
                @Override
                public void onItemAction(int position, int actionId) {
                    if (adapter.getItem(position) == null) {
                        return;
                    }
                    // Only type-1 entry rows react: action 0 votes and action 2 opens the entry,
                    // and any other action id is ignored.
                    if (adapter.getItemType(position) == 1) {

                        switch (actionId) {
                            case 0:
                                voteDubbing(adapter.getItem(position).getItem().getId(), position);
                                break;
                            case 2:
                                // These fields carry the tapped entry to openDubbing and to any
                                // retry from its dialog, so they must be set before the call.
                                activityId = adapter.getItem(position).getItem().getActivityId();
                                divisionId = adapter.getItem(position).getItem().getDivisionId();
                                userId = adapter.getItem(position).getItem().getUserId();
                                dubbingId = adapter.getItem(position).getItem().getId();
                                openDubbing();
                                break;
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setShowNoMore(true);

            for (int i = 0; i < dubbingItems.size(); i++) {

                if (likedIds != null && likedIds.contains(dubbingItems.get(i).getId())) {
                    dubbingItems.get(i).setLike(true);
                }
                
                if (TextUtils.isEmpty(keyword)) {
                    dubbingItems.get(i).setMyRank(rank);
                    rank++;
                }

                // Each new entry goes in just before the last adapter item, which keeps the type-4
                // item from the first page at the end.
                adapter.insertItem(adapter.getDataCount() - 1, new DubbingListItem().setItemViewType(1).setItem(dubbingItems.get(i)));
            }
        }
        // Load-more stays enabled while the page index is below the total: page 2 of 3 allows
        // more, page 3 of 3 does not.
        recyclerView.setHasMore(model.getPageInfo().getPageIndex() < model.getPageInfo().getTotalPage());
    }

    /**
     * 投票
     */
    private void voteDubbing(String id, int position) {
        // On success the vote count is raised locally instead of reloading. The row is marked
        // liked and its id is added to likedIds, so later pages and new searches show it as liked.
        // Result code 11 is set for the launching activity.
        model.vote(id, "0", new HttpCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean, List<Boolean> list, int loadType, Object... obj) {
                showToast("投票成功");
                setResult(11);
                // Uses the position captured when the row was tapped.
                DubbingListItem item = adapter.getItem(position);
                item.getItem().setVoteNum(item.getItem().getVoteNum() + 1);
                item.getItem().setLike(true);
                if (likedIds == null) {
                    likedIds = new ArrayList<>();
                }
                likedIds.add(id);
                adapter.refreshItem(position);
            }

            @Override
            public void onError(HttpErrorItem item) {
                showToast(item.getMsg());
            }
        });
    }

    /**
     * Only the first division returned is used, combined with the stored dubbingId and userId, to
     * open DubbingActionActivity. A null or empty list and a request error both open the retry
     * dialog.
     */
    private void openDubbing() {
        showLoading();
        model.getDivisionList(divisionId, activityId, new HttpCallback<ActivityDivisionItem>() {
            @Override
            public void onSuccess(ActivityDivisionItem activityDivisionItem, List<ActivityDivisionItem> list, int loadType, Object... obj) {
                if (list != null && list.size() > 0) {
                    ActivityDivisionItem item = list.get(0);
                    DubbingShowBean dubbingItem = new DubbingShowBean();
                    dubbingItem.setResourceId(item.getResourceId());
                    dubbingItem.setResourceAddress(item.getResourceAddress());
                    dubbingItem.setResourceName(item.getResourceName());
                    dubbingItem.setUpdateTime(item.getUpdateDate());
                    dubbingItem.setStatisticsId(dubbingId);
                    dubbingItem.setUserId(userId);
                    Intent intent = DubbingActionActivity.newIntent(DubbingSearchActivity.this, dubbingItem, 1);
                    startActivity(intent);
                } else {
                    showRetryDialog("获取数据为空");
                }
            }

            @Override
            public void onError(HttpErrorItem item) {
                showRetryDialog(item.getMsg());
            }
        });
    }

    private void showRetryDialog(String msg) {
        // The left button only returns true; the right button reruns openDubbing with the same
        // stored ids.
        ConfirmDialog.show(this, "查询绘本资源失败", msg, "取消", "重新加载", new ConfirmDialog.OnButtonClickListener() {

            @Override
            public boolean onLeftClick() {
                return true;
            }

            @Override
            public boolean onRightClick() {
                openDubbing();
                return true;
            }
        });
    }
}
