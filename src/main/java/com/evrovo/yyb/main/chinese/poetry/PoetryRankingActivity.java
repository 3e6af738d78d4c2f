/*
 * Shows the poetry game's leaderboard. On start it asks the presenter for the current user's own
 * entry to fill a header panel, and then loads the first page of the ranking list into an
 * MRecyclerView. Pull-to-refresh and a tap on the tips item reload page one, and scrolling to the
 * end asks the presenter for the next page. Every list result goes through showListData, which
 * reads the presenter's pager state to choose between rebuilding the adapter and appending, and
 * numbers the rows itself. mPresenter is assigned only at the end of initView, and initData and
 * every listener use it.
 */
package com.evrovo.yyb.main.chinese.poetry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.PoetryRankingAdapter;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryRankingBean;
import com.evrovo.yyb.main.chinese.poetry.presenter.PoetryPresenter;

import java.util.List;

public class PoetryRankingActivity extends BaseActivity<PoetryPresenter> {

    private MRecyclerView mRecyclerView;
    private PoetryRankingAdapter poetryRankingAdapter;
    /**
     * Next rank number to hand out. It is reset to 1 for page one and incremented per row, so
     * ranks continue across appended pages: two pages of 20 rows give ranks 1–20, then 21–40.
     */
    private int totalRankings = 1;


    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, PoetryRankingActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_ranking_activity;
    }

    @Override
    protected void initView() {

        setStatusBarColor(R.color.poetry_ranking_color);
        setStatusFontColorDark(true);

        getImageView(R.id.iv_back).setOnClickListener(this);
        View shareView = getImageView(R.id.iv_share);
        // The share icon is VISIBLE only when GloableParams.isShowChineseShare() is true;
        // otherwise it is GONE and takes no layout space.
        ViewUtils.setVisibility(shareView, GloableParams.isShowChineseShare() ? View.VISIBLE : View.GONE);
        shareView.setOnClickListener(this);


        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Refresh and a tips-item tap both restart from loadRanking, while load-more goes through
        // a separate presenter method.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadRanking();
            }

            @Override
            public void onLoadMore() {
                // showListData treats any page index other than 1 as an append, so this path
                // depends on the presenter's pager state rather than on which callback fired.
                mPresenter.loadMorePoetryranking(new BaseHttpViewListener<PoetryRankingBean>() {
                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PoetryRankingBean data, @Nullable @org.jetbrains.annotations.Nullable List<PoetryRankingBean> list, int total, Object... params) {
                        showListData(list);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... params) {
                        PoetryRankingActivity.this.showToast(errorItem.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadRanking();
            }
        });

        // The listeners above read mPresenter only when they are invoked, not when they are
        // registered, so the presenter can be created after them.
        mPresenter = new PoetryPresenter(this);
    }

    @Override
    protected void initData() {
        // Fetches the user's own entry first. loadRanking is chained inside the success callback,
        // so after an error only a toast appears and the list is not requested from here.
        mPresenter.onepoetryranking(new BaseHttpViewListener<PoetryRankingBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PoetryRankingBean data, @Nullable @org.jetbrains.annotations.Nullable List<PoetryRankingBean> list, int total, Object... params) {
                if (data!=null){
                    getLinearLayout(R.id.ll_my_container).setVisibility(View.VISIBLE);
                    // A ranking of 0 shows the unranked label, and any other value shows as a
                    // number: 7 becomes "7".
                    String ranking = data.getRanking() == 0 ? "未上榜" : data.getRanking() + "";
                    getTextView(R.id.tv_my_ranking).setText(ranking);
                    // Shows the level number and level name joined by a hyphen, e.g. level 3 gives
                    // "3-" followed by the name.
                    getTextView(R.id.tv_level_name).setText(data.getLevelNum() + "-" + data.getLevelName());
                    ImageLoaderUtil.getUserBitmap(PoetryRankingActivity.this,getImageView(R.id.iv_user_image), GloableParams.getCurrUser().getPhoto());
                    getTextView(R.id.tv_user_name).setText(GloableParams.getCurrUser().getName());
                    // The time spent is stored in seconds and formatted for display by
                    // Utils.secToTime.
                    getTextView(R.id.tv_time).setText(Utils.secToTime(data.getCostSecond()));
                }else{
                    // When the server returns no entry for the user, the whole header panel is
                    // hidden.
                    getLinearLayout(R.id.ll_my_container).setVisibility(View.GONE);
                }

                loadRanking();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                PoetryRankingActivity.this.showToast(errorItem.getMsg());
            }
        });

    }

    private void loadRanking(){
        // Requests a ranking page and hands the list to showListData. Refresh, a tips tap and the
        // own-entry load all use it.
        mPresenter.LoadPoetryranking(new BaseHttpViewListener<PoetryRankingBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PoetryRankingBean data, @Nullable @org.jetbrains.annotations.Nullable List<PoetryRankingBean> list, int total, Object... params) {
                showListData(list);
            }
            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                PoetryRankingActivity.this.showToast(errorItem.getMsg());
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_share:
                // The share link is built by formatting Constants.POETRY_RANKING_SHARE with the
                // current user's id.
                ShareDialog.showDialog(this,"我正在玩【进京赶考】诗词哦，一起来吧！","", String.format(Constants.POETRY_RANKING_SHARE, GloableParams.getCurrUserId()),GloableParams.getBaseConstants().getQQShareImageUrl(),1);
                break;
        }
    }

    /**
     * 处理排行榜列表数据
     */
    private void showListData(List<PoetryRankingBean> list) {

        // Re-enables load-more and ends the refresh indicator before the result is applied,
        // whichever page it is.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.refreshComplete();
        // Page index 1 means a fresh load: the adapter is rebuilt and numbering restarts. Any
        // other page is appended to the existing adapter.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1){
            //为了累加的情况下不影响算名次的情况。

            totalRankings = 1;
            mRecyclerView.setShowNoMore(false);

            // Ranks come from each row's position, not from the server. Any ranking value already
            // in the list is overwritten.
            if(list!=null && list.size()>0){
                for (int i=0;i<list.size();i++){
                    list.get(i).setRanking(totalRankings);
                    totalRankings++;
                }
            }

            // A new adapter is created even when the list is null or empty, which replaces any
            // rows shown earlier.
            poetryRankingAdapter = new PoetryRankingAdapter(this,list);
            mRecyclerView.setAdapter(poetryRankingAdapter);
        }else {

            mRecyclerView.setShowNoMore(true);
            // A null list on a later page appends nothing and leaves totalRankings unchanged.
            if (list != null) {
                for (int i=0;i<list.size();i++){
                    list.get(i).setRanking(totalRankings);
                    totalRankings++;

                    // Each row is inserted at the current item count, so rows keep their server
                    // order at the end of the list.
                    poetryRankingAdapter.add(poetryRankingAdapter.getItemCount(), list.get(i));
                }
            }
        }

        // More pages exist while pageIndex < totalPage. Page 2 of 3 gives true; page 3 of 3 gives
        // false and stops load-more.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex()<mPresenter.getBasePagerItem().getTotalPage());
    }
}
