/*
 * A RecyclerView that wraps the caller's adapter in a HeaderFootAdapter, adding stored header and
 * footer views, an optional pull-to-refresh header and an optional load-more footer, and shows a
 * one-row placeholder (loading, error, no network or empty) through its own tips adapter. When
 * pull refresh is enabled, touch events move the ArrowRefreshHeader, and releasing it can call the
 * listener's onRefresh. Scroll-state changes call onLoadMore once the last visible row nears the
 * end. Each setAdapter call builds a new wrapper and re-adds the stored header and footer views,
 * so the flags must be set before it. After each load the caller reports back through
 * stopLoadMore, setHasMore, noMoreLoading or refreshComplete.
 */
package com.evrovo.framework.widget.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the footer's click callback, so a tap on the load-more footer arrives in onClick.
 */
public class MRecyclerView extends RecyclerView implements LoadingMoreFooter.LoadingMoreFooterClickCallback {

    /**
     * 记住上次触摸屏幕时的位置用来确认移动方向
     */
    private float mLastY = -1;
    private Context mContext;
    private ArrowRefreshHeader mRefreshHeader;
    private LoadingMoreFooter mMoreFooter;
    private OnMRecyclerViewListener mListener;
    /**
     * The unwrapped data adapter; mDataObserver is registered on it, and the empty check reads its
     * item count.
     */
    private Adapter mAdapter;
    /**
     * 是否还有更多数据可以加载
     */
    private boolean hasMore = true;
    /**
     * 没有更多的样式，true需要增加一行“没有更多数据”
     */
    private boolean showNoMore = true;
    /**
     * Built lazily by the matching getters and cached, so later text changes reach only items
     * built afterwards.
     */
    private MRecyclerTipsItem tipsLoadingItem;
    private MRecyclerTipsItem tipsNetworkItem;
    private MRecyclerTipsItem tipsErrorItem;
    private MRecyclerTipsItem tipsEmptyItem;

    /**
     * Non-null while a placeholder is shown; showTips then updates row 0 instead of building a new
     * adapter.
     */
    private MRecyclerTipsAdapter tipsAdapter;

    private boolean isShowLoading = true;
    private boolean isShowEmpty = true;
    private boolean isShowError = true;

    /**
     * These texts are copied into a tip item when it is built; only the empty tip is rebuilt when
     * its text changes.
     */
    private String tipsEmpty = "暂无数据";
    private String tipsLoading = "拼命加载中...";
    private String tipsNetwork = "网络异常，点击重试";
    private String tipsError = "加载失败，点击重试";

    /**
     * Both start off. The refresh header row is added to the wrapper only inside setAdapter, so
     * pull refresh must be enabled before that call for the row to exist.
     */
    private boolean pullRefreshEnabled = false;
    private boolean loadingMoreEnabled = false;

    /**
     * Local copies of added header and footer views, re-added in insertion order to each new
     * wrapper.
     */
    private ArrayList<View> mHeaderViews = new ArrayList<View>();
    private ArrayList<View> mFootViews = new ArrayList<View>();
    /**
     * Load more fires once the last visible position is at least itemCount minus this value; with
     * 30 rows and 1, that is position 29.
     */
    private int visibleThreshold = 1;
    private HeaderFootAdapter wrapAdapter = null;
    /**
     * Must be unregistered from the old data adapter before mAdapter is replaced, or the old
     * adapter would keep notifying a discarded wrapper.
     */
    private AdapterDataObserver mDataObserver = null;

    /**
     * 默认情况下，用户开始滑动，停止时，则重新加载图片
     * <p>
     * 用户点击屏幕、滑动时不加载图片
     */
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Image requests run only when the list is idle; dragging or settling pauses them.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ImageLoaderUtil.resumeRequests();
            } else {
                ImageLoaderUtil.pauseRequests();
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public MRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The footer callback and scroll listener are wired first, then showLoading installs the tips
     * adapter so a loading row is visible before any data adapter arrives.
     */
    private void init(Context context) {
        this.mContext = context;
        mRefreshHeader = new ArrowRefreshHeader(context);
        mMoreFooter = new LoadingMoreFooter(context);
        mMoreFooter.setLoadingMoreFooterClickCallback(this);
        addOnScrollListener(scrollListener);
        showLoading();
    }

    /**
     * Only when empty tips are allowed and the data adapter reports zero rows: the list switches
     * to the empty tip and the load-more footer is removed.
     */
    private void checkIfEmpty() {
        if (isShowEmpty && mAdapter != null && mAdapter.getItemCount() == 0) {
            showEmpty();
            setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void setAdapter(Adapter mAdapter) {
        // Uses the old this.mAdapter, since the field is reassigned below.
        if (mDataObserver != null) {
            this.mAdapter.unregisterAdapterDataObserver(mDataObserver);
            mDataObserver = null;
        }
        // Only an MRecyclerAdapter is stored as the data adapter.
        if (mAdapter instanceof MRecyclerAdapter) {
            this.mAdapter = (MRecyclerAdapter) mAdapter;
        }
        // A fresh wrapper is built on every call; the stored views, the refresh header and the
        // more footer are all re-applied to it.
        wrapAdapter = new HeaderFootAdapter(getContext(), this.mAdapter);
        for (int i = 0; i < mHeaderViews.size(); i++) {
            wrapAdapter.addHeaderView(mHeaderViews.get(i));
        }
        for (int i = 0; i < mFootViews.size(); i++) {
            wrapAdapter.addFootView(mFootViews.get(i));
        }
        if (pullRefreshEnabled) {
            wrapAdapter.setRefreshView(mRefreshHeader);
        }
        setLoadingMoreEnabled(loadingMoreEnabled);
        // The observer wraps the new wrapper and listens to the data adapter.
        mDataObserver = new AdapterDataObserverImpl(wrapAdapter);
        this.mAdapter.registerAdapterDataObserver(mDataObserver);

        // The layout manager sees the wrapper, so its positions include header and footer rows.
        super.setAdapter(wrapAdapter);

        // Runs after attaching, so an empty data adapter is replaced at once by the empty tip.
        checkIfEmpty();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refresh handling runs only when enabled; the event always reaches super so normal
        // scrolling keeps working.
        if (pullRefreshEnabled) {
            //是否支持下拉
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Per-event delta, since mLastY is updated each move; a finger going from 500
                    // to 520 gives +20 (downward), which is passed to the header.
                    final float deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    if (isOnTop() && pullRefreshEnabled) {
                        mRefreshHeader.onMove(deltaY);
                        if (mRefreshHeader.getVisibleHeight() > 0) {
                            mRefreshHeader.getState();
                        }
                    }
                    break;
                // Covers UP, CANCEL and all other actions. If the header is attached and
                // releaseAction reports a refresh, onRefresh is called and hasMore becomes false,
                // which blocks scroll-triggered loading until the caller sets hasMore again.
                default:
                    mLastY = -1; // reset
                    if (isOnTop()) {
                        if (mRefreshHeader.releaseAction()) {
                            if (mListener != null) {
                                mListener.onRefresh();
                                hasMore = false;
                            }
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Load more starts only if every condition holds: enabled, listener set, footer not loading,
     * rows laid out, near the end, hasMore, not refreshing and not in click-to-load mode.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        //加载更多数据
        if (!loadingMoreEnabled) {
            return;
        }
        if (mMoreFooter == null) {
            return;
        }
        if (mListener != null && !mMoreFooter.isLoading()) {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition = getLastVisibleItemPosition(layoutManager);
            // The item count is the wrapper's; with 20 data rows plus a refresh header and a more
            // footer it is 22, so a threshold of 1 fires at position 21.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - visibleThreshold
                    && hasMore && !isRefreshing() && !mMoreFooter.isClickLoadMore()) {
                // The footer enters loading before the callback, so another state change sees
                // isLoading and does not call onLoadMore again.
                mMoreFooter.loading();
                mListener.onLoadMore();
            }
        }
    }

    /**
     * Grid is tested before the linear cast because GridLayoutManager extends LinearLayoutManager.
     * Staggered layouts report one position per span, and the largest is taken.
     */
    public int getLastVisibleItemPosition(LayoutManager layoutManager) {
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = findMax(into);
        } else {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return lastVisibleItemPosition;
    }

    /**
     * Expects at least one entry (span count is at least 1); for [7, 9, 8] it returns 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Wraps any existing span lookup. Header, footer, refresh and more rows take the full
        // width; data rows ask the original lookup with the header count subtracted, so with 2
        // headers position 5 is looked up as 3.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layout);
            final GridLayoutManager.SpanSizeLookup proxySpanSizeLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderOrFooter = wrapAdapter.isHeader(position) || wrapAdapter.isFooter(position) || wrapAdapter.isRefreshHeader(position) || wrapAdapter.isMoreFooter(position);
                    // The span count is read at call time, so it follows later changes to the
                    // grid.
                    return isHeaderOrFooter ? ((GridLayoutManager) getLayoutManager()).getSpanCount() :
                            (proxySpanSizeLookup != null ? proxySpanSizeLookup.getSpanSize(position - wrapAdapter.getHeadersCount()) : 1);
                }
            });
        }
    }


    /**
     * add a header view
     * adapter有包含关系，不设置adapter，header和footer就不会有显示
     *
     * @param view
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.addHeaderView(view);
        }
    }

    public void addFootView(View view) {
        mFootViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.addFootView(view);
        }
    }

    /**
     * Out-of-range indexes are ignored; the list and the wrapper drop the same index so they stay
     * aligned.
     */
    public void removeHeaderView(int position) {
        if (position < 0 || mHeaderViews.size() <= position) {
            return;
        }
        mHeaderViews.remove(position);
        if (wrapAdapter != null) {
            wrapAdapter.removeHeaderView(position);
        }
    }

    public void removeFootView(int position) {
        if (position < 0 || mFootViews.size() <= position) {
            return;
        }
        mFootViews.remove(position);
        if (wrapAdapter != null) {
            wrapAdapter.removeFootView(position);
        }
    }

    /**
     * A footer tap loads more without checking hasMore or the loading state; it is refused only
     * while disabled or refreshing.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null && loadingMoreEnabled && !isRefreshing()) {
            mMoreFooter.loading();
            mListener.onLoadMore();
        }
    }

    /**
     * Returns the footer to its complete state after a page arrives.
     */
    public void stopLoadMore() {
        if (loadingMoreEnabled) {
            mMoreFooter.complete();
        }
    }

    /**
     * Switches the footer into click-to-load mode; while it is in that mode the scroll check is
     * skipped, so only a tap on the footer triggers onLoadMore.
     */
    public void clickLoadMore() {
        if (loadingMoreEnabled) {
            mMoreFooter.clickLoadMore();
        }
    }

    /**
     * Clearing hasMore stops scroll-triggered loads. The footer is hidden when the no-more row is
     * off, or when the data adapter has fewer than 20 rows: 12 rows hides it, 25 shows the no-more
     * row.
     */
    public void noMoreLoading() {
        if (loadingMoreEnabled) {
            hasMore = false;
            mMoreFooter.noMore();
            if (!isShowNoMore()) {
                mMoreFooter.hide();
            } else if (mAdapter != null && mAdapter.getItemCount() < 20) {
                mMoreFooter.hide();
            }
        }
    }

    public void refreshComplete() {
        if (pullRefreshEnabled) {
            mRefreshHeader.refreshComplete();
        }
    }

    /**
     * The header exists from init, so this works even with pull refresh disabled.
     */
    public boolean isRefreshing() {
        return mRefreshHeader.isRefreshing();
    }

    /**
     * With a wrapper present the footer row is added or removed at once; otherwise the flag is
     * applied at the next setAdapter.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (wrapAdapter != null) {
            if (enabled) {
                wrapAdapter.setMoreView(mMoreFooter);
            } else {
                wrapAdapter.setMoreView(null);
            }
        }
    }

    public void setArrowImageView(int resId) {
        if (mRefreshHeader != null) {
            mRefreshHeader.setArrowImageView(resId);
        }
    }

    /**
     * True only while the refresh header view has a parent, meaning its row is currently in the
     * view hierarchy; this stands in for being scrolled to the top.
     */
    public boolean isOnTop() {
        if (mRefreshHeader == null) {
            return false;
        }
        if (mRefreshHeader.getParent() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The footer is stopped before the flag changes; false then also runs noMoreLoading.
     */
    public void setHasMore(boolean hasMore) {
        stopLoadMore();
        this.hasMore = hasMore;
        if (!hasMore) {
            noMoreLoading();
        }
    }

    /**
     * 是头部的View（包括刷新的View），true表示点击无效
     *
     * @param position
     * @return
     */
    public boolean isHeader(int position) {
        // False before any adapter has been set.
        if (wrapAdapter != null) {
            return wrapAdapter.isHeader(position);
        } else {
            return false;
        }
    }

    /**
     * 是脚部的View（包括加载更多的View），true表示点击无效
     *
     * @param position
     * @return
     */
    public boolean isFooter(int position) {
        if (wrapAdapter != null) {
            return wrapAdapter.isFooter(position);
        } else {
            return false;
        }
    }

    /**
     * 是真实的数据，这个position情况不包含header和footer，可以直接调用mRecycler的方法
     *
     * @param position
     * @return
     */
    public boolean isDataItem(int position) {
        if (wrapAdapter != null) {
            return wrapAdapter.isDataItem(position);
        } else {
            return false;
        }

    }

    /**
     * 显示占位图也通过MRecyclerView完成
     */
    public void showTips(MRecyclerTipsItem item) {
        // An existing tips adapter gets its row 0 replaced. Otherwise a one-item adapter is built
        // whose child-click forwards a non-null item to tipsClick.
        if (tipsAdapter != null) {
            tipsAdapter.update(0, item);
        } else {
            List<MRecyclerTipsItem> listItems = new ArrayList<>();
            listItems.add(item);
            tipsAdapter = new MRecyclerTipsAdapter(getContext(), listItems, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int viewType) {
                    if (tipsAdapter.getItem(position) == null) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.tipsClick(tipsAdapter.getItem(position));
                    }
                }
            });
        }
        // A new linear manager on every call, so a grid or staggered layout set for the content
        // does not apply to the tip row.
        setLayoutManager(new MyLinearLayoutManager(getContext()));
        // Row clicks and child clicks both end in tipsClick with the current item.
        tipsAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mListener != null) {
                    mListener.tipsClick(tipsAdapter.getItem(position));
                }
            }
        });
        // Goes through setAdapter, which replaces any content adapter and rebuilds the wrapper
        // around the tips adapter.
        setAdapter(tipsAdapter);
    }


    /**
     * Drops the tip row; the caller sets its own adapter next.
     */
    public void clearTips() {
        // Clearing the field makes the next showTips build a new adapter instead of updating row
        // 0.
        if (tipsAdapter != null) {
            tipsAdapter.setListData(new ArrayList<>());
            tipsAdapter = null;
        }
    }

    public void showLoading() {
        showTips(getLoadingTip());
    }

    public void showError() {
        showTips(getErrorTip());
    }

    public void showNoNetwork() {
        showTips(getNoNetworkTip());
    }

    public void showEmpty() {
        showTips(getEmptyTip());
    }

    /**
     * Built once; to apply a later setTipsLoading, pass null to setTipsLoadingItem first.
     */
    public MRecyclerTipsItem getLoadingTip() {
        if (tipsLoadingItem == null) {
            tipsLoadingItem = new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.dino_loading)
                    .setId(0)
                    .setItemViewType(0)
                    .setGif(true)
                    .setTipsText(tipsLoading);
        }
        return tipsLoadingItem;
    }

    /**
     * Image size is 230 by 155 dp, converted to pixels with the view's context.
     */
    public MRecyclerTipsItem getErrorTip() {
        if (tipsErrorItem == null) {
            tipsErrorItem = new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.empty_error)
                    .setId(1)
                    .setImageWidth(Utils.dip2px(mContext, 230))
                    .setImageHeight(Utils.dip2px(mContext, 155))
                    .setItemViewType(0)
                    .setTipsText(tipsError);
        }
        return tipsErrorItem;
    }

    public MRecyclerTipsItem getNoNetworkTip() {
        if (tipsNetworkItem == null) {
            tipsNetworkItem = new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.empty_no_network)
                    .setId(2)
                    .setItemViewType(0)
                    .setImageWidth(Utils.dip2px(mContext, 230))
                    .setImageHeight(Utils.dip2px(mContext, 155))
                    .setTipsText(tipsNetwork);
        }
        return tipsNetworkItem;
    }

    /**
     * Rebuilt whenever the cached text differs from tipsEmpty. The previous item's image and size
     * are kept, so setTipsEmpty changes only the text.
     */
    public MRecyclerTipsItem getEmptyTip() {
        if (tipsEmptyItem == null || !tipsEmpty.equals(tipsEmptyItem.getTipsText())) {
            int resImage = R.drawable.dino_no_data2;
            int resWidth = Utils.dip2px(mContext, 89);
            int resHeight = Utils.dip2px(mContext, 110);
            if (tipsEmptyItem != null) {
                resImage = tipsEmptyItem.getImageResourceId();
                resWidth = tipsEmptyItem.getImageWidth();
                resHeight = tipsEmptyItem.getImageHeight();
            }
            tipsEmptyItem = new MRecyclerTipsItem()
                    .setImageResourceId(resImage)
                    .setId(3)
                    .setItemViewType(0)
                    .setImageWidth(resWidth)
                    .setImageHeight(resHeight)
                    .setTipsText(tipsEmpty);
        }

        return tipsEmptyItem;
    }

    /**
     * Re-enables both modes and puts the footer back in loading; the refresh header row appears
     * only after the next setAdapter.
     */
    public void reset() {
        setPullRefreshEnabled(true);
        setLoadingMoreEnabled(true);
        if (mMoreFooter != null) {
            mMoreFooter.loading();
        }
    }

    public void showFooterLoading() {
        if (mMoreFooter != null) {
            mMoreFooter.loading();
        }
    }

    /**
     * Checks the message in order: a timeout message, then a connect-to-network message, each
     * showing a network item. Any other non-empty message becomes the error text. A null or empty
     * message shows the cached error tip.
     */
    public void handleHttpError(HttpErrorItem httpErrorItem) {
        String errorInfo = httpErrorItem != null ? httpErrorItem.getMsg() : null;

        if (!TextUtils.isEmpty(errorInfo) && errorInfo.contains("连接超时")) {

            // Replacing the cached network item before showNoNetwork makes getNoNetworkTip return
            // it; it also stays in place for later calls.
            setTipsNetworkItem(new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.icon_no_network)
                    .setId(2)
                    .setItemViewType(0)
                    .setImageWidth(Utils.dip2px(BaseApp.getInstance(), 118))
                    .setImageHeight(Utils.dip2px(BaseApp.getInstance(), 98))
                    .setTipsText("网络不给力点击重试"));
            showNoNetwork();

        } else if (!TextUtils.isEmpty(errorInfo) && errorInfo.contains("请连接网络")) {

            setTipsNetworkItem(new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.icon_no_network)
                    .setId(2)
                    .setItemViewType(0)
                    .setImageWidth(Utils.dip2px(BaseApp.getInstance(), 118))
                    .setImageHeight(Utils.dip2px(BaseApp.getInstance(), 98))
                    .setTipsText("没有连接到网络"));
            showNoNetwork();

        } else {
            if (!TextUtils.isEmpty(errorInfo)) {
                setTipsError(errorInfo);
                // Clearing the item makes getErrorTip rebuild with the new text and its default
                // image and size.
                setTipsErrorItem(null);
            }
            showError();
        }
    }

    /**
     * Returns the stored list itself; editing it does not update the current wrapper.
     */
    public ArrayList<View> getFootViews() {
        return mFootViews;
    }

    public ArrayList<View> getHeaderViews() {
        return mHeaderViews;
    }

    public int getVisibleThreshold() {
        return visibleThreshold;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isShowNoMore() {
        return showNoMore;
    }

    /**
     * 设置是否支持下拉刷新
     *
     * @param pullRefreshEnabled
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        // Read on every touch event; the refresh row itself is attached only by setAdapter.
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setRecyclerViewListener(OnMRecyclerViewListener listener) {
        mListener = listener;
    }

    /**
     * 设置列表无更多数据时，是否显示“没有数据了”提示内容
     *
     * @param showNoMore
     */
    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
    }

    /**
     * Applied at the next getEmptyTip, which compares texts.
     */
    public void setTipsEmpty(String tipsEmpty) {
        this.tipsEmpty = tipsEmpty;
    }

    /**
     * The image and size of this item carry over when getEmptyTip later rebuilds for new text.
     */
    public void setTipsEmptyItem(MRecyclerTipsItem tipsEmptyItem) {
        this.tipsEmptyItem = tipsEmptyItem;
    }

    public void setTipsError(String tipsError) {
        this.tipsError = tipsError;
    }

    public void setTipsErrorItem(MRecyclerTipsItem tipsErrorItem) {
        this.tipsErrorItem = tipsErrorItem;
    }

    /**
     * Reaches only a loading item not yet built or cleared with null.
     */
    public void setTipsLoading(String tipsLoading) {
        this.tipsLoading = tipsLoading;
    }

    public void setTipsLoadingItem(MRecyclerTipsItem tipsLoadingItem) {
        this.tipsLoadingItem = tipsLoadingItem;
    }

    public void setTipsNetwork(String tipsNetwork) {
        this.tipsNetwork = tipsNetwork;
    }

    public void setTipsNetworkItem(MRecyclerTipsItem tipsNetworkItem) {
        this.tipsNetworkItem = tipsNetworkItem;
    }

    /**
     * Larger values start loading earlier; with 40 rows and 5, load more fires when position 35 is
     * visible.
     */
    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }
}
