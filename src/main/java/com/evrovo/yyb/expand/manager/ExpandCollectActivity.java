/*
 * Shows the user's collected videos as a paged list with pull-to-refresh and load-more.
 * ExpandManagerPresenter fetches each page and calls setListData back. Star taps go from the
 * adapter through doCollect to the presenter. The presenter then confirms through
 * setCollectResourceAction or setCancelCollectResourceAction with the same row position.
 */
package com.evrovo.yyb.expand.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.framework.adapter.RecyclerAdapter;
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

public class ExpandCollectActivity extends BaseActivity<ExpandManagerPresenter> implements IExpandManagerView {

    private MyRecyclerView mRecyclerView;
    private PullDownListView mPullDownListView;
    private ExpandCollectAdapter mAdapter;

    /**
     * Builds the explicit Intent that callers use to open this screen.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,ExpandCollectActivity.class);
    }

    @Override
    protected void initView() {
        setToolBarTitle("我的收藏");
        // The presenter is created here, and initData dereferences it, so initView has to run
        // before initData.
        mPresenter = new ExpandManagerPresenter(this);

        mRecyclerView = getMyRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDecoration(this, 0));
        mPullDownListView = (PullDownListView) findViewById(R.id.pull_down_view);

        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1000 ms before reloading the first page. initData triggers a new first
                // page, which rebuilds the adapter in setListData.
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
        mPresenter.refreshUserCollectResource();
    }

    @Override
    public void setListData(List<ExpandVideoItem> list, int pageCount, int counts) {
        // Clears both the loading and the refreshing indicators, whichever request produced this
        // page.
        mPullDownListView.setLoading(false);
        mPullDownListView.setRefreshing(false);

        // Page 1 replaces the whole list with a new adapter. Any other page is appended to the
        // existing one, so mAdapter must already exist from an earlier first page.
        if (pageCount == 1) {
            // Load-more is only enabled when the first page has items. An empty first page leaves
            // the list without paging.
            if (list.size() > 0) {
                mPullDownListView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                    @Override
                    public void onLoad() {
                        mPullDownListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.loadNextUserCollectResource();
                            }
                        }, 1000);
                    }
                });
            }

            mAdapter = new ExpandCollectAdapter(ExpandCollectActivity.this, list, new ExpandCollectAdapter.OnExpandCollectListener() {
                @Override
                public void doCollect(int position) {
                    // Chooses the action from the row's current status: a collected item is
                    // uncollected, and any other item is collected. The position goes along so the
                    // presenter's callback can update the same row.
                    ExpandVideoItem item = mAdapter.getItem(position);
                    if(item.isCollectStatus()){
                        mPresenter.cancelUserCollection(item.getId(),position);
                    }else{
                        mPresenter.collectResourceAction(item.getId(),position);
                    }
                }
            });

            mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                   ExpandVideoItem item = mAdapter.getItem(position);
                   // getVideoPath falls back to the source URL, so rows with only a source path
                   // still open in the player.
                   startActivity(VideoPlayActivity.newIntent(ExpandCollectActivity.this,item.getName(),item.getVideoPath(),item.getBgkImg()));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {

            // An empty later page means there is nothing more to load, so the load listener is
            // removed and paging stops.
            if (list.size() == 0) {
                mPullDownListView.setOnLoadListener(null);
            }

            for (int i = 0; i < list.size(); i++) {
                mAdapter.add(list.get(i));
            }
        }
    }

    @Override
    public void setCollectResourceAction(int position) {
        // Changes the item in place and then calls update for that position so the row redraws
        // with the full star.
        mAdapter.getItem(position).setCollectStatus(true);
        mAdapter.update(position,mAdapter.getItem(position));
    }

    @Override
    public void setCancelCollectResourceAction(int position) {
        // Same as collecting, but clears the flag so the row goes back to the empty star.
        mAdapter.getItem(position).setCollectStatus(false);
        mAdapter.update(position,mAdapter.getItem(position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    public void setSavePlayAction(int position) {

    }
}
