/*
 * Shows one category of dubbing resources in a two-column grid with pull-to-refresh and paging.
 * Every request goes through DubbingPresenter, using filter values read from the parent
 * DubbingVideoFragment at the moment of the call. The presenter answers through onSuccess or
 * onFailure, passing a tag plus refresh and has-more flags in param. onRefreshView then replaces
 * the list, appends a page, or shows the empty or error state. The adapter and the grid layout
 * manager are attached together on the first non-empty refresh, and the adapter is then kept for
 * later refreshes and pages.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.HeaderFootAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingDetailActivity;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingResAdapter;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingResInfo;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.util.List;

public class DubbingVideoSubFragment extends BaseFragment<DubbingPresenter>
        implements DubbingView<DubbingViewBean> {

    private MRecyclerView mSubRecyclerView;
    private GridLayoutManager mLayoutManager;

    private int mDubbingType;
    private int mCategoryType;
    private String mEntrance;

    private DubbingResAdapter mVideoAdapter;
    private View mNoDataTipsView;

    /**
     * Arguments are stored under the same keys that initViewsAndEvents reads back, so both places
     * must change together. The entrance value is passed on to the detail screen when an item is
     * tapped.
     */
    public static DubbingVideoSubFragment newInstance(int dubbingType, int categoryType, String entrance) {
        DubbingVideoSubFragment fragment = new DubbingVideoSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dubbing_type", dubbingType);
        bundle.putInt("category_type", categoryType);
        bundle.putString("entrance", entrance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_video_sub;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter must exist before the first load below, which calls it directly.
        mPresenter = new DubbingPresenter(this);
        mDubbingType = getArguments().getInt("dubbing_type");
        mCategoryType = getArguments().getInt("category_type");
        mEntrance = getArguments().getString("entrance");

        mSubRecyclerView = view.findViewById(R.id.sub_recyclerview);
        // The two columns match the span count of 2 given to DubbingResAdapter. The manager is
        // only attached in setAdapter, once data has arrived.
        mLayoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);

        mSubRecyclerView.setTipsEmpty("暂无配音资源");
        mSubRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem().setId(10)
                .setTipsText("暂无配音资源").setImageResourceId(R.drawable.dubbing_tips)
                .setImageWidth(FitUtils.getRealSize(310.0)).setImageHeight(FitUtils.getRealSize(142.0))
        );
        mSubRecyclerView.setPullRefreshEnabled(true);
        mSubRecyclerView.setLoadingMoreEnabled(true);
        mSubRecyclerView.setRecyclerViewListener(mRecyclerViewListener);
        mSubRecyclerView.showLoading();

        // This separate no-data view is shown when a refresh succeeds with no items.
        mNoDataTipsView = view.findViewById(R.id.ll_no_data);

        showLoading();
        // The first page is requested as a refresh, so a non-empty result creates the adapter.
        loadDubbingResList(true);
    }


    /**
     * The current filters are read from the parent on every call, so a refresh after the user
     * changes filters uses the new values. If the parent is not a DubbingVideoFragment, no request
     * is sent and no callback follows.
     */
    public void loadDubbingResList(boolean isRefresh) {
        Fragment fragment = getParentFragment();
        if (fragment instanceof DubbingVideoFragment) {
            DubbingVideoFragment videoFragment = (DubbingVideoFragment) fragment;
            mPresenter.loadDubbingList(isRefresh, mCategoryType, videoFragment.getVideoName(), videoFragment.getGrades(),
                    videoFragment.getDialogue(), videoFragment.getScene(), videoFragment.getDifficulty(), mDubbingType, videoFragment.getDuration());
        }
    }

    /**
     * Pull-to-refresh and tapping the tips item both reload the first page. Scrolling to the end
     * asks for the next page.
     */
    private OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {
        @Override
        public void onRefresh() {
            loadDubbingResList(true);
        }

        @Override
        public void onLoadMore() {
            loadDubbingResList(false);
        }

        @Override
        public void tipsClick(MRecyclerTipsItem item) {
            loadDubbingResList(true);
        }
    };


    @Override
    public void onSuccess(DubbingViewBean dubbingViewBean, List<DubbingViewBean> dataSource, Object... param) {
        String type = "";
        if (param != null && param.length > 0) {
            type = TextTools.toString(param[0]);
        }
        // Only responses tagged D_LIST are handled. Missing flags default to a refresh with more
        // pages, so a param holding only the tag replaces the whole list.
        if ("D_LIST".equals(type)) {
            boolean isRefresh = param.length > 1 ? TextTools.toBoolean(param[1], true) : true;
            boolean hasMore = param.length > 2 ? TextTools.toBoolean(param[2], true) : true;
            onRefreshView(isRefresh, hasMore, dubbingViewBean != null ? dubbingViewBean.getResInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... param) {
        String type = "";
        if (param != null && param.length > 0) {
            type = TextTools.toString(param[0]);
        }
        if ("D_LIST".equals(type)) {
            // Failures are passed as a non-refresh with more pages. onRefreshView therefore keeps
            // the current items and reports the error through the presenter's showErrorTips.
            onRefreshView(false, true, null, httpErrorItem);
        }
    }


    private void onRefreshView(boolean isRefresh, boolean hasMore, List<DubbingResInfo> resInfoList, HttpErrorItem httpErrorItem) {

        // The loading overlay is cleared before the null check, so it is hidden even when the list
        // view is gone.
        hideLoading();

        if (mSubRecyclerView == null) {
            return;
        }

        mSubRecyclerView.refreshComplete();
        // The no-more footer and setHasMore at the end both follow the same hasMore value.
        mSubRecyclerView.setShowNoMore(!hasMore);

        if (isRefresh) {
            if (!TextTools.isEmpty(resInfoList)) {
                if (mNoDataTipsView != null && mNoDataTipsView.getVisibility() != View.GONE) {
                    mNoDataTipsView.setVisibility(View.GONE);
                }

                // The adapter is created once, and later refreshes reuse it through setListData.
                // The click handler looks the item up by position at click time and opens its
                // detail screen by id.
                if (mVideoAdapter == null) {
                    mVideoAdapter = new DubbingResAdapter(getContext(), resInfoList, FitUtils.getRealSize(15.0), 2);
                    mVideoAdapter.setOnItemClickListener((view, position) -> {
                        startActivity(DubbingDetailActivity.newIntent(requireContext(), "",
                                mDubbingType, mVideoAdapter.getItem(position).getId(), mEntrance));
                    });
                    setAdapter();
                } else {
                    mVideoAdapter.setListData(resInfoList);

                    // The adapter is reattached if the RecyclerView no longer holds a
                    // HeaderFootAdapter that wraps a DubbingResAdapter.
                    if (!(mSubRecyclerView.getAdapter() instanceof HeaderFootAdapter)
                            || !(((HeaderFootAdapter) mSubRecyclerView.getAdapter()).getAdapter() instanceof DubbingResAdapter)) {
                        setAdapter();
                    }
                }
                mSubRecyclerView.setLoadingMoreEnabled(true);

            } else {
                // On an empty refresh the old items are cleared first. Then the error is shown
                // inside the list, or, when there is no error, the separate no-data view is made
                // visible.
                if (mVideoAdapter != null) {
                    mVideoAdapter.setListData(null);
                }

                if (httpErrorItem != null) {
                    mSubRecyclerView.handleHttpError(httpErrorItem);
                } else {
                    if (mNoDataTipsView != null && mNoDataTipsView.getVisibility() != View.VISIBLE) {
                        mNoDataTipsView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (mVideoAdapter != null && !TextTools.isEmpty(resInfoList)) {
                // New items are inserted at the current item count. For example, with 20 items
                // shown, the page goes in starting at index 20.
                mVideoAdapter.addList(mVideoAdapter.getItemCount(), resInfoList);
            } else {
                // This branch is also reached when a page comes back empty without an error, in
                // which case showErrorTips receives null.
                mPresenter.showErrorTips(httpErrorItem);
            }
        }
        mSubRecyclerView.setHasMore(hasMore);
    }


    /**
     * Loading starts in initViewsAndEvents, so nothing is done here.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * The layout manager is set together with the adapter, so the grid only takes effect once
     * there is data. Until the adapter exists, this does nothing.
     */
    private void setAdapter() {
        if (mSubRecyclerView != null && mVideoAdapter != null) {
            mSubRecyclerView.setLayoutManager(mLayoutManager);
            mSubRecyclerView.setAdapter(mVideoAdapter);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
