/*
 * Reports ad-impression events for RecyclerView items that come into view, including RecyclerViews
 * nested in items or in their direct children. registerListener hooks scroll-idle and window-focus
 * callbacks that call handleExposureEvent. Each pass collects the tagged visible items into
 * mCurrVisibleAdInfoList via getVisibleViews, then addViewExposureEvent reports only those absent
 * from the previous pass. The two lists are the state shared between passes, and a reset pass
 * empties the previous list so everything visible is reported again. Visibility is judged against
 * a vertical band from mParentTop, captured at registration, to the screen height minus
 * mParentBottom.
 */
package com.evrovo.framework.stats;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.chin.XiaomiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 曝光类(RecyclerView曝光)
 */

public class ViewExposureHelper {

    /**
     * Ad infos seen in the previous pass; an entry here is not reported again until a pass no
     * longer finds it or a reset clears the list.
     */
    private List<StatsAdMgr.AdStatsInfo> mLastVisibleAdInfoList = new ArrayList<>();
    /**
     * Filled by getVisibleViews during a pass and emptied by addViewExposureEvent, so it holds
     * entries only between those two calls.
     */
    private List<StatsAdMgr.AdStatsInfo> mCurrVisibleAdInfoList = new ArrayList<>();
    //顶部位置
    private int mParentTop;
    //底部高度
    private int mParentBottom;
    /**
     * Time of the last accepted pass; it stays zero until the first pass, which also gates the
     * focus callback.
     */
    private long mLastHandleTime;

    public ViewExposureHelper(int parentBottom) {
        // Space kept clear at the bottom of the screen, converted through FitUtils.getRealSize;
        // isViewVisible subtracts it from the screen height.
        mParentBottom = FitUtils.getRealSize(parentBottom);
    }

    public void registerListener(final RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only the idle state triggers a pass, so items flicked past mid-scroll are not reported;
        // these passes keep the previous list and report only newcomers.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleExposureEvent(recyclerView, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // On regaining focus, a reset pass runs 500 ms later so items still on screen are reported
        // again; it is skipped until a first pass has run.
        final ViewTreeObserver.OnWindowFocusChangeListener focusListener = hasFocus -> {
            if (hasFocus) {
                if (mLastHandleTime > 0) {
                    recyclerView.postDelayed(() -> handleExposureEvent(recyclerView, true), 500);
                }
            }
        };
        recyclerView.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        // The view tree observer can differ after reattaching, so the focus listener is moved to
        // the current one; removing it first keeps it from being added twice.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
                v.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
            }
        });
        // The list's top edge is read only here, so later on-screen moves of the list do not
        // update it.
        int[] location = new int[2];
        recyclerView.getLocationOnScreen(location);
        mParentTop = location[1];
        handleExposureEvent(recyclerView, true);
    }

    public synchronized void handleExposureEvent(RecyclerView recyclerView, boolean reset) {
        // A pass inside the 500 window since the last accepted one, as judged by
        // TimeUtils.isTimeOut, is dropped, so a delayed focus pass can be swallowed by a recent
        // scroll pass.
        if (!TimeUtils.isTimeOut(mLastHandleTime, 500)) {
            return;
        }
        mLastHandleTime = TimeUtils.currentTimeMillis();
        if (reset) {
            //重新加载
            mLastVisibleAdInfoList.clear();
        }
        getVisibleViews(recyclerView);
        addViewExposureEvent();
    }

    private void getVisibleViews(RecyclerView recyclerView) {
        if (recyclerView == null
                || recyclerView.getVisibility() != View.VISIBLE
                || !recyclerView.isShown()
                || !recyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }

        try {
            int[] range = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                range = findRangeLinear((LinearLayoutManager) layoutManager);
            } else if (layoutManager instanceof GridLayoutManager) {
                range = findRangeGrid((GridLayoutManager) layoutManager);
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                range = findRangeStaggeredGrid((StaggeredGridLayoutManager) layoutManager);
            }
            if (range == null || range.length < 2) {
                return;
            }
            //遍历曝光条目集合
            for (int i = range[0]; i <= range[1]; i++) {
                View itemView = layoutManager.findViewByPosition(i);
                if (itemView instanceof RecyclerView) {
                    getVisibleViews((RecyclerView) itemView);
                    continue;
                }
                StatsAdMgr.AdStatsInfo adStatsInfo = StatsAdMgr.getTag(itemView);
                //广告位视图
                if (adStatsInfo != null) {
                    // A tagged item outside the band is skipped without looking at its children.
                    if (isViewVisible(itemView)) {
                        mCurrVisibleAdInfoList.add(adStatsInfo);
                    }
                    continue;
                }

                //普通视图
                ViewGroup itemViewGroup = itemView instanceof ViewGroup ? (ViewGroup) itemView : null;
                if (itemViewGroup != null && itemViewGroup.getChildCount() > 0) {
                    for (int j = 0; j < itemViewGroup.getChildCount(); j++) {
                        View tempItemView = itemViewGroup.getChildAt(j);
                        if (tempItemView instanceof RecyclerView) {
                            getVisibleViews((RecyclerView) tempItemView);
                            continue;
                        }
                        StatsAdMgr.AdStatsInfo tempAdStatsInfo = StatsAdMgr.getTag(tempItemView);
                        if (tempAdStatsInfo != null && isViewVisible(tempItemView)) {
                            mCurrVisibleAdInfoList.add(tempAdStatsInfo);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A failure ends the scan of this list but keeps what was already collected, so the
            // pass still reports those entries.
            e.printStackTrace();
        }
    }

    private void addViewExposureEvent() {
        // With nothing visible the previous set is forgotten, so any ad that comes back later is
        // reported again.
        if (TextTools.isEmpty(mCurrVisibleAdInfoList)) {
            mLastVisibleAdInfoList.clear();
            return;
        }
        List<StatsAdMgr.AdStatsInfo> addExposureList = new ArrayList<>();
        if (TextTools.isEmpty(mLastVisibleAdInfoList)) {
            addExposureList.addAll(mCurrVisibleAdInfoList);
        } else {
            // Only entries missing from the previous pass count as new, compared with
            // List.contains and so AdStatsInfo.equals; e.g. previous {A, B} and current {B, C}
            // report C and leave {B, C} as previous.
            for (StatsAdMgr.AdStatsInfo currVisibleAdInfo : mCurrVisibleAdInfoList) {
                if (mLastVisibleAdInfoList.contains(currVisibleAdInfo)) {
                    continue;
                }
                addExposureList.add(currVisibleAdInfo);
            }
            mLastVisibleAdInfoList.clear();
        }
        mLastVisibleAdInfoList.addAll(mCurrVisibleAdInfoList);
        mCurrVisibleAdInfoList.clear();
        if (TextTools.isEmpty(addExposureList)) {
            return;
        }
        for (StatsAdMgr.AdStatsInfo adInfo : addExposureList) {
            if (adInfo == null) {
                continue;
            }
            //增加曝光事件
            StatsAdMgr.addAdExposureEvent(adInfo);
        }
    }

    /**
     * An item counts when its vertical midpoint (top plus half its height, rounded down) lies
     * between mParentTop and the screen height minus mParentBottom; e.g. screen 2000,
     * mParentBottom 150 and height 200 accept tops from mParentTop minus 100 up to 1750.
     */
    private boolean isViewVisible(View view) {
        if (view == null
                || view.getVisibility() != View.VISIBLE
                || !view.isShown()
                || !view.getGlobalVisibleRect(new Rect())) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int top = location[1];
        int height = view.getHeight() / 2;
        int screenHeight = Utils.getScreenHeight(view.getContext());
        XiaomiUtils.getStatusBarHeight(view.getContext());
        if (top + height < mParentTop) {
            //顶部
            return false;
        }
        if (top > screenHeight - height - mParentBottom) {
            //底部
            return false;
        }
        return true;
    }

    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int[] range = new int[2];
        range[0] = layoutManager.findFirstVisibleItemPosition();
        range[1] = layoutManager.findLastVisibleItemPosition();
        return range;
    }

    private int[] findRangeGrid(GridLayoutManager layoutManager) {
        int[] range = new int[2];
        range[0] = layoutManager.findFirstVisibleItemPosition();
        range[1] = layoutManager.findLastVisibleItemPosition();
        return range;
    }

    /**
     * Each span reports its own first and last visible positions, so both arrays are sized by the
     * span count.
     */
    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager layoutManager) {
        int[] starts = new int[layoutManager.getSpanCount()];
        int[] ends = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(starts);
        layoutManager.findLastVisibleItemPositions(ends);
        return findRange(starts, ends);
    }

    /**
     * Merges per-span bounds into one range from the smallest start to the largest end; e.g.
     * starts {3, 1} and ends {8, 10} give {1, 10}. Both arrays need at least one element.
     */
    private int[] findRange(int[] starts, int[] ends) {
        int start = starts[0];
        int end = ends[0];
        for (int i = 1; i < starts.length; i++) {
            if (start > starts[i]) {
                start = starts[i];
            }
        }
        for (int i = 1; i < ends.length; i++) {
            if (end < ends[i]) {
                end = ends[i];
            }
        }
        return new int[]{start, end};
    }

}
