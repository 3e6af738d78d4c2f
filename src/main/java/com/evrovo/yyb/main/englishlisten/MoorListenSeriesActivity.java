/*
 * Shows one podcast series: a collapsing header with the series image, podcast count and an
 * expandable introduction, above a paged list of that series' podcasts. initView wires the views
 * and list callbacks, and initData fetches the series detail through RefinementPresenter; the
 * first list load starts only after a non-null detail arrives. Refresh and load-more results both
 * go through showListData, which uses the presenter's page index to choose between building a new
 * adapter and appending to the current one. Tapping a podcast opens MoorListenPlayListActivity
 * with this screen's module id.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.adapter.MoorListenSeriesListAdapter;
import com.evrovo.yyb.main.englishlisten.model.MoorListenPodcastInfo;
import com.evrovo.yyb.main.englishlisten.model.PodcastseriesdetailBean;
import com.evrovo.yyb.main.englishlisten.presenter.RefinementPresenter;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class MoorListenSeriesActivity extends BaseActivity<RefinementPresenter> {

    /**
     * Builds the launch intent; the extra keys must match the ones initView reads back with
     * getStringExtra.
     */
    public static Intent newIntent(Context context,String moduleId,String seriesId,String title){

        Intent intent = new Intent(context,MoorListenSeriesActivity.class);
        intent.putExtra("moduleId",moduleId);
        intent.putExtra("seriesId",seriesId);
        intent.putExtra("title",title);
        return intent;

    }

    private String grade = "";

    private MoorListenSeriesListAdapter moorListenSortListAdapter;

    private String mModuleId;

    private String seriesId,title;

    private MRecyclerView mRecyclerView;

    private TextView mIntroduceTextView;

    private TextView expandTextView;

    @Override
    protected void initView() {

        // The presenter is created before the list listeners are registered because every list
        // callback and initData call through it.
        mPresenter = new RefinementPresenter(this);

        mModuleId = getIntent().getStringExtra("moduleId");

        seriesId = getIntent().getStringExtra("seriesId");

        getImageView(R.id.iv_back).setOnClickListener(view -> finish());

        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh and the tips-item click both go through loadListData to reload from the
        // start, while load-more asks the presenter for the next page of the same series.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

                loadListData();

            }

            @Override
            public void onLoadMore() {

                mPresenter.queryNextseriespodcastlist(seriesId,new BaseHttpViewListener<MoorListenPodcastInfo>(){


                    @Override
                    public void setSuccess(MoorListenPodcastInfo moorListenPodcastInfo, @Nullable List<MoorListenPodcastInfo> list, int i, Object... objects) {

                        showListData(list);


                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                        // On failure the load-more footer is stopped explicitly, since
                        // showListData, which normally ends the loading state, is not reached.
                        mRecyclerView.stopLoadMore();
                        showToast(httpErrorItem.getMsg());

                    }
                });

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

                loadListData();

            }
        });

        mIntroduceTextView = getTextView(R.id.tv_introduce);
        expandTextView = getTextView(R.id.tv_expand);
        // The tag on the expand button records the state: an empty tag means the introduction is
        // clamped, so the click removes the line limit and stores "true"; any other tag clears it
        // and clamps back to three lines.
        expandTextView.setOnClickListener(view -> {
            if (null == mIntroduceTextView) {
                return;
            }
            String tag = TextTools.toString(expandTextView.getTag());
            if (TextUtils.isEmpty(tag)) {
                expandTextView.setTag("true");
                mIntroduceTextView.setMaxLines(Integer.MAX_VALUE);
                expandTextView.setText("收起");
            } else {
                expandTextView.setTag(null);
                mIntroduceTextView.setMaxLines(3);
                expandTextView.setText("展开");
            }
        });

        // The toolbar title stays blank until the app bar is fully collapsed; title is only filled
        // in once initData receives the detail, so a collapse before that shows no title.
        mToolbarTitleTv.setText("");
        ((AppBarLayout) $(R.id.appbarlayout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the collapsed state shows the toolbar with a white status bar and dark
                // status-bar icons; the expanded and in-between states hide it and hand the status
                // bar back to the header image.
                if (state == State.EXPANDED) {
                    //展开状态
                    mToolbar.setVisibility(View.GONE);
                    mToolbarTitleTv.setText("");
                    setImageToStatus();
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    setStatusFontColorDark(true);
                    setStatusBarColor(R.color.white);
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbarTitleTv.setText(title);
                    mToolbarTitleTv.setTextColor(ContextCompat.getColor(MoorListenSeriesActivity.this, R.color.textGray2));
                } else {
                    //中间状态
                    mToolbar.setVisibility(View.GONE);
                    setImageToStatus();
                    mToolbarTitleTv.setText("");
                }
            }
        });

        // Applied once up front because the layout starts with the app bar expanded, before any
        // offset change fires.
        setImageToStatus();

        setToolbarCustomTheme();

    }

    @Override
    protected void setToolbarCustomTheme() {

        // The back arrow is swapped only when both the drawable and an action bar exist, so the
        // default indicator stays otherwise.
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icon_back_grey);
        if (null != upArrow && null != getSupportActionBar()) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

    }

    @Override
    protected void initData() {

        // The detail response fills the header and the title used by the collapsed toolbar, then
        // starts the podcast list.
        mPresenter.querypodcastseriesdetail(seriesId,new BaseHttpViewListener<PodcastseriesdetailBean>(){

            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PodcastseriesdetailBean podcastseriesdetailBean, @Nullable @org.jetbrains.annotations.Nullable List<PodcastseriesdetailBean> list, int i, Object... objects) {

                if(null!=podcastseriesdetailBean){

                    ImageLoaderUtil.getBitmap(MoorListenSeriesActivity.this,getImageView(R.id.iv_bg),podcastseriesdetailBean.getHeadImage());

                    getTextView(R.id.tv_count).setText(podcastseriesdetailBean.getPodcastCount()+"个播客");

                    String introduction = podcastseriesdetailBean.getIntroduction();

                    title = podcastseriesdetailBean.getTitle();

                    mIntroduceTextView.setText(introduction);

                    // The line count is only known after layout, so this one-shot listener checks
                    // it on the next pass and removes itself. Example: an introduction that lays
                    // out to 5 lines is clamped to 3 and the expand button is shown; one of 2
                    // lines is left as it is.
                    mIntroduceTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (mIntroduceTextView.getLineCount() > 3) {
                                mIntroduceTextView.setMaxLines(3);
                                expandTextView.setVisibility(View.VISIBLE);
                            }
                            mIntroduceTextView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    });

                    // The list is requested only here, so a null detail leaves the list unloaded
                    // and shows just the toast.
                    loadListData();

                }else {
                    showToast("详情数据不存在！");
                }

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                showToast(httpErrorItem.getMsg());

            }
        });

    }

    private void loadListData() {

        // Asks the presenter for the series' first page; on error refreshComplete ends the
        // pull-to-refresh state that showListData would otherwise end.
        mPresenter.refershseriespodcastlist(seriesId,new BaseHttpViewListener<MoorListenPodcastInfo>(){

            @Override
            public void setSuccess(MoorListenPodcastInfo moorListenPodcastInfo, @Nullable List<MoorListenPodcastInfo> list, int i, Object... objects) {

                showListData(list);

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                mRecyclerView.refreshComplete();
                showToast(httpErrorItem.getMsg());

            }
        });

    }

    private void showListData(List<MoorListenPodcastInfo> list) {

        // Both the refresh and the load-more paths arrive here, so the loading states are reset
        // before the page is handled.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.refreshComplete();

        // Page 1 means a fresh list: a new adapter replaces the old one and its item click handler
        // is bound again. Any later page is appended one item at a time at the current end of the
        // adapter.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {

            mRecyclerView.setShowNoMore(false);

            moorListenSortListAdapter = new MoorListenSeriesListAdapter(this, list);
            mRecyclerView.setAdapter(moorListenSortListAdapter);
            moorListenSortListAdapter.setOnItemClickListener((view, position) -> {

                MoorListenPodcastInfo item = moorListenSortListAdapter.getItem(position);
                if (null == item) {
                    return;
                }

                startActivity(MoorListenPlayListActivity.newIntent(this,mModuleId,item.getId(),item.getTitle()));

            });

        } else {
            // From page 2 on the list is allowed to show its no-more footer once paging ends.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                moorListenSortListAdapter.add(moorListenSortListAdapter.getItemCount(), list.get(i));
            }
        }

        // More pages are offered while the current page is below the total. Example: page 2 of 3
        // keeps load-more on, while page 3 of 3 turns it off.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating widget is attached while the screen is visible and detached in onStop, so
        // the two calls stay paired.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moor_listen_series_activity;
    }
}
