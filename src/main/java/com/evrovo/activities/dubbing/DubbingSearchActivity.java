/*
 * Lets the user search participants' dubbing entries within one activity, page through the
 * results, vote for an entry or open another user's dubbing. The keyword is taken when the
 * keyboard search action fires or the search button is tapped. It feeds loadData, which
 * pull-to-refresh and the error tip also call, while load-more asks the presenter for the next
 * page. Both paths end in showListData, which rebuilds or extends the adapter rows. Tapped rows
 * lead either to doLike or to openOtherDubbing, which looks up the division resource before
 * starting DubbingActionActivity.
 */
package com.evrovo.activities.dubbing;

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

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.DubbingShowUserListAdapter;
import com.evrovo.activities.dubbing.bean.DubbingListItem;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.ActivityDivisionItem;
import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingShowBean;
import com.evrovo.activities.dubbing.model.bean.DubbingUserActivityListItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description:配音用户搜索
 */

public class DubbingSearchActivity extends BaseActivity<DubbingShowPresenter> {

    DubbingShowUserListAdapter mAdapter;
    MRecyclerView mRecyclerView;
    ActivityInfoItem activityInfoItem;
    /**
     * Ids of entries already liked, read from the "list" extra and extended after each successful
     * vote so later pages render them as liked; it may be null when the extra is absent.
     */
    List<String> likeIds;
    /**
     * Keyword used by every request; while it is empty, showListData numbers entries with ranks,
     * and while it is not, ranks are left unset.
     */
    String keyworks = "";
    /**
     * These four ids are copied from the tapped row before openOtherDubbing runs, so a retry from
     * the failure dialog reuses the same entry.
     */
    private String mUserDivisionId, mUserActivityId;
    private String mUserStatisticsId, mUserUserId;
    EditText mSearchTv;
    private TextView mBtnSearch;

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList or null,
     * otherwise the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, ActivityInfoItem item, List<String> list){
        Intent intent = new Intent(context, DubbingSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putStringArrayList("list", (ArrayList<String>) list);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_search_activity;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // Reads the extras under the keys newIntent wrote; activityInfoItem supplies the activity
        // id for every list request, so it must be present.
        likeIds = getIntent().getStringArrayListExtra("list");
        activityInfoItem = getIntent().getParcelableExtra("item");
        mSearchTv = getEditText(R.id.search_tv);
        mBtnSearch = getTextView(R.id.search_btn);
        mSearchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mInputMethodManager != null){
                        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // The keyword is captured only at search time, so later edits in the field do
                    // not change load-more requests until the user searches again.
                    keyworks = mSearchTv.getText().toString();
                    loadData();
                    return true;
                }
                return false;
            }
        });
        mSearchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the search button enabled only while the field holds text.
                if (!TextUtils.isEmpty(s)){
                    mBtnSearch.setEnabled(true);
                }else {
                    mBtnSearch.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both the search button and the back icon are routed to onClick below.
        mBtnSearch.setOnClickListener(this);

        $(R.id.back_iv).setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mPresenter = new DubbingShowPresenter(this);
        // With no item animator, notifyItemChanged after a vote redraws the row without a change
        // animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Uses the same activity id and captured keyword as the first page; the
                // presenter's pager item, read back in showListData, decides whether the rows are
                // appended.
                mPresenter.getNextUserActivity(activityInfoItem.getId(), keyworks, "", "", new BaseHttpViewListener<DubbingUserActivityListItem>() {
                    @Override
                    public void setSuccess(@Nullable DubbingUserActivityListItem mSinger, @Nullable List<DubbingUserActivityListItem> list, int code, Object... objects) {
                        showListData(list);
                    }
                    @Override
                    public void setError(HttpErrorItem error, Object... objects) {
                        // Failures appear as a tip row, and tapping it calls tipsClick, which
                        // reloads through loadData.
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTipsText(error.getMsg()));
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_btn){
            keyworks = mSearchTv.getText().toString();
            loadData();
        }else if (v.getId() == R.id.back_iv){
            finish();
        }
    }

    /**
     * Next rank to assign when the keyword is empty; it is reset to 1 on a non-empty first page
     * and carried across later pages. For example, a first page of 10 entries gets ranks 1 to 10,
     * and the next page starts at 11.
     */
    int totalRankings = 1;
    /**
     * Shared by search, refresh and tip clicks; its result goes through the same showListData as
     * load-more, which chooses between rebuilding and appending from the presenter's page index.
     */
    private void loadData() {
        mPresenter.refreshUserActivity(activityInfoItem.getId(), keyworks, "", "", new BaseHttpViewListener<DubbingUserActivityListItem>() {
            @Override
            public void setSuccess(@Nullable DubbingUserActivityListItem mSinger, @Nullable List<DubbingUserActivityListItem> list, int code, Object... objects) {
                showListData(list);
            }
            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setBackgroundRes(R.color.transparent).setTipsText(error.getMsg()));
            }
        });
    }

    /**
     * refreshComplete runs first so the refresh or load indicator stops in both branches. On page
     * 1 a new layout manager and adapter are built. An empty list gives a single type 5 tip row;
     * otherwise the rows are a type 3 header, type 1 items separated by type -1 rows, and a type 4
     * trailer. Three results give rows 3, 1, -1, 1, -1, 1, 4, which is seven rows.
     */
    private void showListData(List<DubbingUserActivityListItem> list) {
        mRecyclerView.refreshComplete();
        if (mPresenter.getUserActivityPagerItem().getPageIndex() == 1){
            mRecyclerView.setShowNoMore(false);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            List<DubbingListItem> itemList = new ArrayList<>();
            if (list.isEmpty()) {
                itemList.add(new DubbingListItem().setItemViewType(5).setTipsText("该用户不存在"));
            }else {
                totalRankings = 1;
                itemList.add(new DubbingListItem().setItemViewType(3));
                for (int i = 0; i < list.size(); i++) {
                    if (i > 0){
                        itemList.add(new DubbingListItem().setItemViewType(-1));
                    }
                    // Marks entries the user already liked, so their rows show the liked state
                    // without another request.
                    if (likeIds != null && likeIds.contains(list.get(i).getId())){
                        list.get(i).setLike(true);
                    }
                    if (TextUtils.isEmpty(keyworks)){
                        list.get(i).setMyRank(totalRankings);
                        totalRankings++;
                    }
                    itemList.add(new DubbingListItem().setItemViewType(1).setItem(list.get(i)));
                }
                itemList.add(new DubbingListItem().setItemViewType(4));
            }
            mAdapter = new DubbingShowUserListAdapter(this, itemList, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int postion, int childId) {
                    // Only type 1 item rows react: child id 0 votes and child id 2 opens the
                    // entry, while other ids are ignored.
                    if (mAdapter.getItem(postion) == null) return;
                    if (mAdapter.getItemViewType(postion) == 1){
                        if (childId == 0){
                            doLike(mAdapter.getItem(postion).getItem().getId(), postion);
                        }else if (childId == 2){
                            mUserActivityId = mAdapter.getItem(postion).getItem().getActivityId();
                            mUserDivisionId = mAdapter.getItem(postion).getItem().getDivisionId();
                            mUserUserId = mAdapter.getItem(postion).getItem().getUserId();
                            mUserStatisticsId = mAdapter.getItem(postion).getItem().getId();
                            openOtherDubbing();
                        }
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else {
            // Pages after the first only append rows into the adapter built on page 1.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                if (likeIds != null && likeIds.contains(list.get(i).getId())){
                    list.get(i).setLike(true);
                }
                if (TextUtils.isEmpty(keyworks)){
                    list.get(i).setMyRank(totalRankings);
                    totalRankings++;
                }
                // New rows go in before the last adapter row, so the type 4 row added on the
                // first page stays at the end. Later pages add no -1 separator rows between items.
                mAdapter.add(mAdapter.getItemCount() - 1, new DubbingListItem().setItemViewType(1).setItem(list.get(i)));
            }
        }
        // More pages are offered while the page index is below the total page count; on page 2 of
        // 2 this is false, so load-more stops.
        mRecyclerView.setHasMore(mPresenter.getUserActivityPagerItem().getPageIndex() < mPresenter.getUserActivityPagerItem().getTotalPage());
    }

    /**
     * 点赞
     */
    private void doLike(String workId, int position) {
        // On success the row is updated locally rather than reloaded. The vote count goes up by
        // one, the entry is marked liked, its id joins likeIds, and only that position is redrawn.
        // setResult(11) lets the calling screen learn that a vote happened.
        mPresenter.addUserLikes(workId, "0", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean mSuccess, @Nullable List<Boolean> list, int code, Object... objects) {
                showToast("投票成功");
                setResult(11);
                DubbingListItem item = mAdapter.getItem(position);
                item.getItem().setVoteNum(item.getItem().getVoteNum() + 1);
                item.getItem().setLike(true);
                // likeIds may be null when no list extra was passed, so it is created before the
                // first add.
                if (likeIds == null) likeIds = new ArrayList<>();
                likeIds.add(workId);
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                showToast(error.getMsg());
            }
        });
    }

    /**
     * 打开其他用户的配音练习页面,首先需要请求资源条目接口
     */
    private void openOtherDubbing(){
        showLoading();
        mPresenter.queryActivityDivision(mUserDivisionId,
                mUserActivityId,
                new BaseHttpViewListener<ActivityDivisionItem>() {
                    @Override
                    public void setSuccess(@Nullable ActivityDivisionItem activityDivisionItem, @Nullable List<ActivityDivisionItem> list, int code, Object... objects) {
                        // Only the first division item is used; a null or empty list is handled
                        // like a request error, through the retry dialog.
                        if (list != null && list.size() > 0){
                            activityDivisionItem = list.get(0);
                            DubbingShowBean dubbingShowBean = new DubbingShowBean();
                            dubbingShowBean.setResourceId(activityDivisionItem.getResourceId());
                            dubbingShowBean.setResourceAddress(activityDivisionItem.getResourceAddress());
                            dubbingShowBean.setResourceName(activityDivisionItem.getResourceName());
                            dubbingShowBean.setUpdateTime(activityDivisionItem.getUpdateDate());
                            // The resource fields come from the division lookup, while the
                            // statistics and user ids come from the row tapped earlier.
                            dubbingShowBean.setStatisticsId(mUserStatisticsId);
                            dubbingShowBean.setUserId(mUserUserId);
                            Intent intent = DubbingActionActivity.newIntent(DubbingSearchActivity.this, dubbingShowBean, 1);
                            startActivity(intent);
                        }else {
                            restartLoadDubbingResourse("获取数据为空");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... objects) {
                        restartLoadDubbingResourse(error.getMsg());
                    }
                });
    }

    private void restartLoadDubbingResourse(String msg) {
        // The right button retries openOtherDubbing with the same stored ids; the left button only
        // closes the dialog.
        ConfirmDialog.showDialog(this, "查询绘本资源失败", msg, "取消", "重新加载", new ConfirmDialog.OnConfirmListener() {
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
}
