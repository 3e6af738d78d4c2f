/*
 * Shows the user's play history as a paged list with pull-to-refresh and load-more.
 * ExpandManagerPresenter loads history pages and delivers them to setListData. The first page
 * builds a new adapter, and later pages are appended. Tapping a row opens the video player. The
 * collect and save callbacks of the shared view interface do nothing here.
 */
package com.evrovo.yyb.expand.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.manager.model.ExpandManagerPresenter;
import com.evrovo.yyb.expand.manager.model.IExpandManagerView;

import java.util.List;

public class ExpandHistoryActivity extends BaseActivity<ExpandManagerPresenter> implements IExpandManagerView {

    private MyRecyclerView mRecyclerView;
    private PullDownListView mPullDownListView;
    private ExpandHistoryAdapter mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, ExpandHistoryActivity.class);
    }

    @Override
    protected void initView() {
        setToolBarTitle("浏览记录");
        // Sends an analytics click event each time the screen's views are set up.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile,"browseHistory","browseHistory","browseHistory");
        // initData uses this presenter, so it must be created before data loading starts.
        mPresenter = new ExpandManagerPresenter(this);

        mRecyclerView = getMyRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDecoration(this, 0));
        mPullDownListView = (PullDownListView) findViewById(R.id.pull_down_view);

        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1000 ms delay the first page is requested again, which rebuilds the
                // adapter.
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.refreshPlayHis();
    }

    @Override
    public void setListData(List<ExpandVideoItem> list, int pageCount, int counts) {
        mPullDownListView.setLoading(false);
        mPullDownListView.setRefreshing(false);

        // Page 1 builds a fresh adapter. Later pages are appended, so they rely on an adapter from
        // an earlier first page.
        if (pageCount == 1) {
            // Load-more is enabled only if the first page has entries. An empty first page shows a
            // toast instead and leaves paging off.
            if (list.size() > 0) {
                mPullDownListView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                    @Override
                    public void onLoad() {
                        mPullDownListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.loadNextPlayHis();
                            }
                        }, 1000);
                    }
                });
            }else{
                showToast("暂无观看历史");
            }
            // Built without a collect listener, because history rows have no star toggle.
            mAdapter = new ExpandHistoryAdapter(ExpandHistoryActivity.this, list);

            mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ExpandVideoItem item = mAdapter.getItem(position);
                    // Opens the player with the item's name, its playable path (which falls back
                    // to the source URL) and its background image.
                    startActivity(VideoPlayActivity.newIntent(ExpandHistoryActivity.this,item.getName(),item.getVideoPath(),item.getBgkImg()));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {

            // An empty later page ends paging by removing the load listener.
            if (list.size() == 0) {
                mPullDownListView.setOnLoadListener(null);
            }

            for (int i = 0; i < list.size(); i++) {
                mAdapter.add(list.get(i));
            }
        }
    }

    @Override
    public void setCollectResourceAction(int pageCount) {

    }

    @Override
    public void setCancelCollectResourceAction(int pageCount) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    public void setSavePlayAction(int position) {
    }
}
