/*
 * Shows a paged list of memorization courses for the grade of the current book info, fetched
 * through AdvancedPresenter. initData creates the presenter and calls refresh, which asks for page
 * one; pull-to-refresh and tapping an error tip also call refresh, and load-more asks for the next
 * page. Both success paths go to showListData, which builds a fresh adapter when the presenter's
 * page index is 1, appends otherwise, and sets whether more pages remain. The presenter's pager
 * state is the shared state that decides between rebuilding and appending.
 */
package com.evrovo.yyb.main.advanced;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.advanced.model.AdvancedPresenter;
import com.evrovo.yyb.main.advanced.model.MemorizeBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.List;

/**
 * 类描述:记单词
 */
public class MemoryWordListActivity extends BaseActivity<AdvancedPresenter> {


    private MRecyclerView mRecyclerView;
    /**
     * Stays null until the first page-one success; refresh errors check this to choose between a
     * toast and a full-list tip.
     */
    private MemoryWordListAdapter mAdapter;


    /**
     * Builds a plain intent with no extras.
     */
    public static Intent newIntent(Context starter) {
        Intent intent = new Intent(starter, MemoryWordListActivity.class);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_memory_word_list;
    }


    /**
     * Replaces the toolbar's up arrow with the black back icon, and does nothing if the drawable
     * or the action bar is missing.
     */
    @Override
    protected void setToolbarCustomTheme() {
        Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (backDrawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(backDrawable);
        }
    }

    @Override
    protected void initView() {

        setToolBarTitle("听故事 学单词");
        setStatusBarColor(R.color.white);
        setToolbarCustomTheme();

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Pull-to-refresh and load-more call onRefresh and onLoadMore in the listener set below.
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // Requests the next page for the same grade; showListData appends the results
                // because the presenter's page index is then no longer 1.
                mPresenter.queryNextMemorizeCourseList(GloableParams.getBookInfoItem().getGrade(), new BaseHttpViewListener<MemorizeBean>() {
                    @Override
                    public void setSuccess(@Nullable MemorizeBean item, @Nullable List<MemorizeBean> items, int totalCount, Object... object) {
                        showListData(items);
                    }

                    @Override
                    public void setError(HttpErrorItem item, Object... object) {
                        // Stops the load-more indicator so the user can scroll to retry; items
                        // already shown are kept.
                        mRecyclerView.stopLoadMore();
                        showToast(item.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Tapping the no-network or error tip retries from page one.
                refresh();
            }
        });

    }

    @Override
    protected void initData() {
        // The presenter must exist before refresh, because refresh calls it at once.
        mPresenter = new AdvancedPresenter(this);
        refresh();
    }

    private void refresh() {

        mPresenter.refershMemorizeCourseList(GloableParams.getBookInfoItem().getGrade(), new BaseHttpViewListener<MemorizeBean>() {
            @Override
            public void setSuccess(@Nullable MemorizeBean item, @Nullable List<MemorizeBean> items, int totalCount, Object... object) {
                showListData(items);
            }

            @Override
            public void setError(HttpErrorItem item, Object... object) {
                // Stops the pull indicator first, whichever error branch follows.
                mRecyclerView.refreshComplete();
                // With an adapter already shown, the list stays and only a toast appears; with
                // none, the empty list is replaced by a tappable tip.
                if (mAdapter != null) {
                    if (item.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (item.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(item.getMsg());
                    }
                } else {
                    if (item.getMsg().contains("连接超时")) {
                        // The tip has the no-network icon, sized 118 by 98 dp converted to pixels,
                        // id 2 and view type 0; tapping it reaches tipsClick.
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2)
                                .setItemViewType(0).setImageWidth(Utils.dip2px(MemoryWordListActivity.this, 118)).setImageHeight(Utils.dip2px(MemoryWordListActivity.this, 98)).setTipsText("网络不给力点击重试"));
                        mRecyclerView.showNoNetwork();
                    } else if (item.getMsg().contains("请连接网络")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2)
                                .setItemViewType(0).setImageWidth(Utils.dip2px(MemoryWordListActivity.this, 118)).setImageHeight(Utils.dip2px(MemoryWordListActivity.this, 98)).setTipsText("没有连接到网络"));
                        mRecyclerView.showNoNetwork();
                    } else {
                        // Any other error shows the server's message as an error tip.
                        mRecyclerView.setTipsError(item.getMsg());
                        mRecyclerView.showError();
                    }
                }
            }
        });
    }


    private void showListData(List<MemorizeBean> items) {
        mRecyclerView.refreshComplete();
        // On page one a new adapter replaces everything shown before and the no-more footer is
        // hidden; on later pages each item is added at the current end.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            mAdapter = new MemoryWordListAdapter(this, items);
            mAdapter.setOnItemClickListener(new com.evrovo.framework.widget.recyclerview.MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads mAdapter when the click happens, so it uses the adapter currently set,
                    // and passes the clicked course's id to WebActivity.
                    startActivity(WebActivity.newIntent(MemoryWordListActivity.this, "互动视频", "10", false, "", mAdapter.getItem(position).getId()));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < items.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), items.get(i));
            }
        }
        // With page index 2 of 3 pages more loading stays on; at 3 of 3 it turns off.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
    }

}
