/*
 * Lists cooperative dubbing works of one works type in a vertical list with pull-to-refresh and
 * paging. Loads go through DubbingPresenter.loadCooperateWorks. Its answers arrive in onSuccess or
 * onFailure, tagged D_COOPERATER_WORKS_LIST and carrying refresh and has-more flags. onRefreshView
 * replaces, clears or appends items. The lazily built DubbingWorksAdapter sends taps either to the
 * author's dubbing list or to the work's detail screen, passing the entrance string along.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.HeaderFootAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.dubbing.DubbingOthersWorksDetailsActivity;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingResAdapter;
import com.evrovo.yyb.clazz.student.dubbing.adapter.DubbingWorksAdapter;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingWorksInfo;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;
import com.evrovo.yyb.dubbing.MyDubbingListActivity;

import java.util.List;

public class DubbingWorksFragment extends BaseFragment<DubbingPresenter>
        implements DubbingView<DubbingViewBean> {

    private String mEntrance;
    private int mWorksType;

    private MRecyclerView mWorksRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private DubbingWorksAdapter mWorksAdapter;

    /**
     * Arguments are read back in initViewsAndEvents under the same keys, and a missing works_type
     * falls back to 1 there.
     */
    public static DubbingWorksFragment newInstance(int worksType, String entrance) {
        DubbingWorksFragment fragment = new DubbingWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("works_type", worksType);
        bundle.putString("entrance", entrance);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_works;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mPresenter = new DubbingPresenter(this);
        mWorksType = getArguments().getInt("works_type", 1);
        mEntrance = getArguments().getString("entrance");

        mWorksRecyclerView = view.findViewById(R.id.works_recyclerview);
        // Unlike in the grid fragment, the linear manager is attached at once; setAdapter sets it
        // again when the adapter arrives.
        mLayoutManager = new LinearLayoutManager(requireContext());
        mWorksRecyclerView.setLayoutManager(mLayoutManager);
        mWorksRecyclerView.setPullRefreshEnabled(true);
        mWorksRecyclerView.setLoadingMoreEnabled(true);
        mWorksRecyclerView.setRecyclerViewListener(mRecyclerViewListener);
        mWorksRecyclerView.showLoading();
        // Adds a MyDecoration built from the line colour and a size of 10 scaled by FitUtils.
        mWorksRecyclerView.addItemDecoration(new MyDecoration(requireContext(),
                0, FitUtils.getRealSize(10.0),
                ContextCompat.getColor(requireContext(), R.color.line)));

        // The first page is requested as a refresh, so a non-empty answer builds the adapter.
        loadCooperateWorks(true);

    }

    /**
     * Does nothing if the presenter has not been created. initViewsAndEvents creates it before the
     * first call.
     */
    private void loadCooperateWorks(boolean isRefresh) {
        if (mPresenter != null) {
            mPresenter.loadCooperateWorks(isRefresh, mWorksType);
        }
    }

    /**
     * Pull-to-refresh and tapping the tips item reload the first page. Reaching the end requests
     * the next one.
     */
    private OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {
        @Override
        public void onRefresh() {
            loadCooperateWorks(true);
        }

        @Override
        public void onLoadMore() {
            loadCooperateWorks(false);
        }

        @Override
        public void tipsClick(MRecyclerTipsItem item) {
            loadCooperateWorks(true);
        }
    };

    @Override
    public void onSuccess(DubbingViewBean dubbingViewBean, List<DubbingViewBean> dataSource, Object... param) {
        String type = "";
        if (param != null && param.length > 0) {
            type = TextTools.toString(param[0]);
        }
        // Only this tag is handled. Here a missing refresh flag means a next page, whereas in the
        // video grid it means a refresh, so a param holding only the tag is treated as a next
        // page.
        if ("D_COOPERATER_WORKS_LIST".equals(type)) {
            boolean isRefresh = param.length > 1 ? TextTools.toBoolean(param[1], false) : false;
            boolean hasMore = param.length > 2 ? TextTools.toBoolean(param[2], true) : true;
            onRefreshView(isRefresh, hasMore, dubbingViewBean != null ? dubbingViewBean.getDubbingWorksInfoList() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem httpErrorItem, Object... param) {
        String type = "";
        if (param != null && param.length > 0) {
            type = TextTools.toString(param[0]);
        }
        if ("D_COOPERATER_WORKS_LIST".equals(type)) {
            // Failures take the next-page path, so existing items stay and the error goes to the
            // presenter's showErrorTips.
            onRefreshView(false, true, null, httpErrorItem);
        }
    }

    private void onRefreshView(boolean isRefresh, boolean hasMore, List<DubbingWorksInfo> infoList, HttpErrorItem httpErrorItem) {

        // Returns before touching the list or adapter if the list view is gone.
        if (mWorksRecyclerView == null) return;

        mWorksRecyclerView.refreshComplete();
        mWorksRecyclerView.setShowNoMore(!hasMore);
        if (isRefresh) {
            if (!TextTools.isEmpty(infoList)) {

                if (mWorksAdapter == null) {
                    // The callback receives a position and a type code. Code 1 opens the author's
                    // dubbing list with their id, name and photo; any other code opens the work's
                    // detail screen. Items are fetched by position at click time, and a null item
                    // is ignored.
                    mWorksAdapter = new DubbingWorksAdapter(getContext(), infoList, (position, type) -> {
                        if (type == 1) { // 用户信息
                            DubbingWorksInfo info = mWorksAdapter.getItem(position);
                            if(info != null) {
                                startActivity(MyDubbingListActivity.newIntent(requireContext(), info.getUserId(),
                                        info.getUserName(), info.getUserPhoto(), mEntrance));
                            }
                        } else { // 跳转配音详情
                            DubbingWorksInfo dubbingInfo = mWorksAdapter.getItem(position);
                            if (dubbingInfo == null) return;

                            startActivity(DubbingOthersWorksDetailsActivity.newIntent(requireContext(), "",
                                    dubbingInfo.getId(), null, dubbingInfo.getUserId(), mEntrance));

                        }
                    });
                    // A plain row tap opens the same detail screen as a callback with a type other
                    // than 1.
                    mWorksAdapter.setOnItemClickListener((view, position) -> {
                        DubbingWorksInfo dubbingInfo = mWorksAdapter.getItem(position);
                        if (dubbingInfo == null) return;

                        startActivity(DubbingOthersWorksDetailsActivity.newIntent(requireContext(), "",
                                dubbingInfo.getId(), null, dubbingInfo.getUserId(), mEntrance));
                    });
                    setAdapter();
                } else {
                    // Later refreshes only swap the data in the existing adapter.
                    mWorksAdapter.setListData(infoList);

                    if (!(mWorksRecyclerView.getAdapter() instanceof HeaderFootAdapter)
                            || !(((HeaderFootAdapter) mWorksRecyclerView.getAdapter()).getAdapter() instanceof DubbingResAdapter)) {
                        setAdapter();
                    }
                }
                mWorksRecyclerView.setLoadingMoreEnabled(true);

            } else {

                // An empty refresh clears the old items, then shows the HTTP error in the list, or
                // the list's own empty state when there is no error.
                if (mWorksAdapter != null) {
                    mWorksAdapter.setListData(null);
                }

                if (httpErrorItem != null) {
                    mWorksRecyclerView.handleHttpError(httpErrorItem);
                } else {
                    mWorksRecyclerView.showEmpty();
                }
            }
        } else {
            if (mWorksAdapter != null && !TextTools.isEmpty(infoList)) {
                // Appends after the last current item. For example, with 10 works shown, the new
                // page starts at index 10.
                mWorksAdapter.addList(mWorksAdapter.getItemCount(), infoList);
            } else {
                // This branch is also reached for an empty page with no error, passing null to
                // showErrorTips.
                mPresenter.showErrorTips(httpErrorItem);
            }
        }
        // Receives the same hasMore value that set the no-more footer above.
        mWorksRecyclerView.setHasMore(hasMore);
    }

    /**
     * Loading begins in initViewsAndEvents, so first visibility triggers nothing.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Guarded on both fields: before the first non-empty refresh there is no adapter, and nothing
     * is attached.
     */
    private void setAdapter() {
        if (mWorksRecyclerView != null && mWorksAdapter != null) {
            mWorksRecyclerView.setLayoutManager(mLayoutManager);
            mWorksRecyclerView.setAdapter(mWorksAdapter);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
