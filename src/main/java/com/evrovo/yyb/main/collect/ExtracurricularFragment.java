/*
 * Shows a paged, pull-to-refresh list of collected video items and lets each row be collected or
 * uncollected. ExpandManagerPresenter does the requests and calls back into setListData, the two
 * collect replies and showToast. Refresh and tip clicks ask for page one again, and load-more asks
 * for the next page. Page one builds a new adapter, and later pages are appended to it. A collect
 * or cancel request stores its row in mPendingCollect keyed by position, and the reply looks that
 * row up again before changing anything.
 */
package com.evrovo.yyb.main.collect;

import android.util.SparseArray;
import android.view.View;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.manager.model.ExpandManagerPresenter;
import com.evrovo.yyb.expand.manager.model.IExpandManagerView;

import java.util.List;

public class ExtracurricularFragment extends BaseFragment<ExpandManagerPresenter> implements IExpandManagerView {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The shared pull-down layout has a toolbar that this embedded list does not use.
        $(R.id.toolbar).setVisibility(View.GONE);
        mPresenter = new ExpandManagerPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Paging state is kept by the presenter, so the fragment only asks for the next
                // page and waits for setListData.
                mPresenter.loadNextUserCollectResource();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The loading view is shown only on first visibility; later refreshes rely on the pull
        // indicator instead.
        mRecyclerView.showLoading();
        initData();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    private void initData() {
        mPresenter.refreshUserCollectResource();
    }

    public static ExtracurricularFragment newFragment() {
        ExtracurricularFragment one = new ExtracurricularFragment();
        return one;
    }

    MRecyclerView mRecyclerView;

    ExtracurricularAdapter mAdapter;

    /**
     * Maps a row position to the item whose collect or cancel request is still waiting for a
     * reply; a second click on the same row before the reply replaces the entry.
     */
    private final SparseArray<ExpandVideoItem> mPendingCollect = new SparseArray<>();

    @Override
    public void setListData(List<ExpandVideoItem> items, int page, int maxpage) {
        mRecyclerView.refreshComplete();
        // The no-more footer can only appear once more than one page has been loaded.
        mRecyclerView.setShowNoMore(page > 1);

        if (page == 1) {
            // A page-one result replaces the layout manager and the adapter, so earlier rows and
            // their click listeners are discarded on every refresh.
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            mAdapter = new ExtracurricularAdapter(mActivity, items, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int viewID) {
                    ExpandVideoItem item = mAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    // The item is stored by position, for example row 3, so the reply carrying
                    // position 3 can confirm that the same object is still there.
                    mPendingCollect.put(position, item);
                    // The current flag decides the request: a collected item is cancelled, an
                    // uncollected one is collected.
                    if (item.isCollectStatus()) {
                        mPresenter.cancelUserCollection(item.getId(), position);
                    } else {
                        mPresenter.collectResourceAction(item.getId(), position);
                    }
                }
            });
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    ExpandVideoItem item = mAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    startActivity(VideoPlayActivity.newIntent(mActivity, item.getName(), item.getVideoPath(),item.getBgkImg()));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            for (int i = 0; i < items.size(); i++) {
                mAdapter.add(items.get(i));
            }
        }
        // With page 2 of maxpage 3 more loading stays on; page 3 of 3 turns it off.
        mRecyclerView.setHasMore(page < maxpage);
    }

    @Override
    public void setCollectResourceAction(int position) {
        // A reply whose position no longer points at the clicked row is dropped. Otherwise the
        // item's flag is changed and the row is redrawn.
        updateCollectStatus(position, true);
    }

    @Override
    public void setCancelCollectResourceAction(int position) {
        updateCollectStatus(position, false);
    }

    private void updateCollectStatus(int position, boolean collected) {
        // The entry is removed before any check, so a reply that is ignored still clears its
        // pending slot.
        ExpandVideoItem item = mPendingCollect.get(position);
        mPendingCollect.remove(position);
        // The identity check fails when a refresh has built a new adapter, because getItem then
        // returns a different object for that position.
        if (item == null || mAdapter == null || mAdapter.getItem(position) != item) {
            return;
        }
        item.setCollectStatus(collected);
        // Only the affected row is redrawn with its new flag.
        mAdapter.update(position, item);
    }

    @Override
    public void setSavePlayAction(int position) {

    }

    @Override
    public void showToast(String toast) {
        // Presenter messages go through loadError, so they also end the refresh indicator.
        HttpErrorItem item = new HttpErrorItem();
        item.setMsg(toast);
        loadError(item);
    }

    private void loadError(HttpErrorItem error) {
        mRecyclerView.refreshComplete();

        // With rows already shown, errors become toasts; with no adapter, the two network cases
        // replace the list with a tip whose click retries through tipsClick.
        if (mAdapter != null) {
            // 有数据则正常展示网络错误
            if (error.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (error.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                Utils.showToast(error.getMsg());
            }
        } else {
            if (error.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (error.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Any other message only toasts, so an empty list keeps whatever view it had.
                Utils.showToast(error.getMsg());
            }
        }

    }
}
