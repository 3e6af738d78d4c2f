package com.evrovo.yyb.expand.expandPlay;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.evrovo.framework.adapter.BaseRecyclerViewAdapter;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.model.ExpandPlayPresenter;
import com.evrovo.yyb.expand.expandPlay.model.ExpandPlayView;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.model.ExpandDirectoryItem;
import com.evrovo.yyb.framework.widget.PullDownListView;
import com.evrovo.yyb.main.expand.model.ExpandItem;

import java.util.List;

/**
 * Lists the videos of one expand directory. The host activity must implement ExpandPlayView,
 * because playback is forwarded to it by a cast.
 */
public class ExpandPlayListFragment extends BaseFragment<ExpandPlayPresenter> implements ExpandPlayView {
    private MyRecyclerView recyclerView;
    private PullDownListView pullDownListView;

    private ExpandItem expandItem;
    private ExpandDirectoryItem expandDirectoryItem;
    private List<ExpandVideoItem> videoList;
    private ExpandPlayAdapter adapter;

    private boolean hasAutoPlayed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(View rootView) {
        findViewById(R.id.toolbar).setVisibility(View.GONE);

        // Arguments must carry both parcelables; the id of the "item" directory drives every list
        // request, on first load and on refresh.
        expandItem = getArguments().getParcelable("expandItem");
        expandDirectoryItem = getArguments().getParcelable("item");

        recyclerView = getRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 0));

        pullDownListView = (PullDownListView) findViewById(R.id.pull_down_view);
        pullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads after 1000 ms. The spinner keeps showing until
                // showVideoList clears it.
                pullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getVideoList(expandDirectoryItem.getId());
                    }
                }, 1000);
            }
        });

        presenter.getVideoList(expandDirectoryItem.getId());
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 获得该栏目下的视频列表
     */
    @Override
    public void showVideoList(int page, int totalPage, List<ExpandVideoItem> videoList) {
        // Clears the refresh spinner on every result, whatever page it is.
        pullDownListView.setRefreshing(false);

        // Only page 1 replaces the list and adapter; results for other pages leave both unchanged.
        if (page == 1) {
            this.videoList = videoList;

            // Auto-plays the first video once per fragment instance. A later refresh that returns
            // page 1 again does not restart playback. Passing false marks the play as not started
            // by a click.
            if (this.videoList.size() > 0 && !hasAutoPlayed) {
                ((ExpandPlayView) activity).playItem(0, false);
                hasAutoPlayed = true;
            }

            // A new adapter for each page-1 result, so a refresh replaces the rows instead of
            // adding to them. Any earlier selection is dropped.
            adapter = new ExpandPlayAdapter(activity, videoList);
            adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ((ExpandPlayView) activity).playItem(position, true);
                    // Highlights the row only after the activity has been told to play it.
                    adapter.selectItem(position);
                }
            });

            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void playItem(int position, boolean hasClick) {

    }
}
