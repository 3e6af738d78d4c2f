/*
 * Shows the video list of one directory in a pull-to-refresh list and asks the hosting activity to
 * play videos from it. The directory item comes from the fragment arguments, and its id drives
 * getVideoList, which calls the presenter and passes the result to showVideoList. A pull-down
 * posts a reload one second later on a main-looper handler, and detoryViewAndThing cancels that
 * reload. The host activity must implement IExpandPlayView, because the fragment casts mActivity
 * to it when a video should start.
 */
package com.evrovo.yyb.expand.expandPlay;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.model.ExpandPlayPresenter;
import com.evrovo.yyb.expand.expandPlay.model.IExpandPlayView;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.model.ExpandDirectoryItem;
import com.evrovo.yyb.main.expand.model.ExpandItem;

import java.util.List;

public class ExpandPlayListFragment extends BaseFragment<ExpandPlayPresenter> implements IExpandPlayView {
    private MyRecyclerView recyclerView;
    private PullDownListView pullDownListView;

    private ExpandItem expandItem;
    private ExpandDirectoryItem expandDirectoryItem;
    private List<ExpandVideoItem> videoList;
    private ExpandPlayListAdapter adapter;

    /**
     * Set by the first non-empty page-1 result, so later refreshes rebuild the list without
     * auto-playing index 0 again.
     */
    private boolean hasAutoPlayed = false;

    // The reload is posted here, not on the view: by onDestroy the view is detached, and
    // View.removeCallbacks then no longer reaches a runnable posted while it was attached.
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads expandDirectoryItem, which initViewsAndEvents fills; the runnable is only posted after
     * that point.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getVideoList(expandDirectoryItem.getId());
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pull_down_recyclerview;
    }

    protected void loadData() {

    }

    protected void initPresenter() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter must exist before getVideoList at the end of this method uses it.
        mPresenter = new ExpandPlayPresenter(this);
        $(R.id.toolbar).setVisibility(View.GONE);

        // Both items are expected as parcelables under the keys "expandItem" and "item"; only the
        // second is used for loading.
        expandItem = getArguments().getParcelable("expandItem");
        expandDirectoryItem = getArguments().getParcelable("item");

        recyclerView = getMyRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0));

        pullDownListView = (PullDownListView) $(R.id.pull_down_view);
        pullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshHandler.postDelayed(refreshRunnable, 1000);
            }
        });

        // Initial load, which follows the same path as a refresh but without the one-second delay.
        getVideoList(expandDirectoryItem.getId());
    }

    protected void initEvents() {

    }

    protected void initData() {

    }

    /**
     * 获得该栏目下的视频列表
     */
    public void showVideoList(int page, int totalPage, List<ExpandVideoItem> videoList) {
        // The spinner stops for every successful result, whatever page it is.
        pullDownListView.setRefreshing(false);

        // Only page 1 replaces the list and the adapter; results for any other page stop the
        // spinner and change nothing else.
        if (page == 1) {
            this.videoList = videoList;

            // Autoplay passes hasClick false so the host can tell it apart from a tap on a row.
            if (this.videoList.size() > 0 && !hasAutoPlayed) {
                ((IExpandPlayView) mActivity).playVideo(0, false);
                hasAutoPlayed = true;
            }

            // A new adapter is built for each page-1 result and replaces the previous one.
            adapter = new ExpandPlayListAdapter(mActivity, videoList);
            adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ((IExpandPlayView) mActivity).playVideo(position, true);
                    // Playback is requested first, then the tapped row becomes the adapter's
                    // current position.
                    adapter.setCurrentPosition(position);
                }
            });

            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Empty because playback is handled by the host activity, which the list reaches through the
     * cast on mActivity.
     */
    @Override
    public void playVideo(int position, boolean hasClick) {

    }

    private void getVideoList(String themeId) {
        mPresenter.getPlayDirList(themeId, new BaseHttpViewListener<ExpandVideoItem>() {
            @Override
            public void setSuccess(@Nullable ExpandVideoItem item, @Nullable List<ExpandVideoItem> list, int count, Object... params) {
                // The page index and total come from the presenter's pager state, not from the
                // callback's count.
                showVideoList(mPresenter.getBasePagerItem().getPageIndex(), mPresenter.getBasePagerItem().getTotalPage(), list);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                // On failure only the spinner stops, and the list already shown stays as it is.
                pullDownListView.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
        // Drops a reload still pending from a pull-down, so it cannot run after teardown.
        refreshHandler.removeCallbacks(refreshRunnable);
    }
}
