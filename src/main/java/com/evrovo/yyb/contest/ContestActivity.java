/*
 * Lists activities with pull-to-refresh. ContestPresenter does the fetching and reports back
 * through the ContestView callbacks loadList and setContestError. Each load rebuilds the adapter
 * from the delivered list. A tap sends one fixed contest id to the dubbing list and every other id
 * to the grade-selection screen for that id. Errors show a toast and then load an empty list, so
 * the refresh indicator stops and old rows are cleared.
 */
package com.evrovo.yyb.contest;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.adapter.ContestAdapter;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;
import com.evrovo.yyb.contest.presenter.ContestPresenter;
import com.evrovo.yyb.contest.view.ContestView;
import com.evrovo.yyb.dubbing.main.DubbingListActivity;

import java.util.ArrayList;
import java.util.List;

/** 活动列表
 */


public class ContestActivity extends BaseActivity<ContestPresenter> implements ContestView{

    private PullDownListView mPullDownListView;
    private MyRecyclerView myRecyclerView;

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,ContestActivity.class);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("活动");
        mPullDownListView = (PullDownListView) $(R.id.pull_down_view);
        // The presenter receives this activity as its view, so its results come back through
        // loadList and setContestError.
        mPresenter = new ContestPresenter(this);
        myRecyclerView = getMyRecyclerView(R.id.recyclerview);
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second, then reloads through initData, so a refresh repeats the first
                // load.
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                },1000);
            }
        });
        // Clears the load listener, leaving pull-to-refresh as the only trigger for fetching
        // again.
        mPullDownListView.setOnLoadListener(null);
    }

    @Override
    protected void initData() {
        // Calls the presenter created in initView, which answers through one of the two view
        // callbacks.
        mPresenter.getActivitis();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    public void loadList(final List<ContestItemBean> contestItemBeanList) {
        // Replaces the adapter on every call, so a refresh swaps all rows rather than appending to
        // them.
        hideLoading();
        int screenWidth = Utils.getScreenWidth(this);
        RecyclerAdapter<ContestItemBean> mContestTypeRecyclerAdapter = new ContestAdapter(this,contestItemBeanList,screenWidth);
        myRecyclerView.setAdapter(mContestTypeRecyclerAdapter);
        mContestTypeRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list captured by this handler is the one the adapter shows, so the position
                // maps to the tapped item.
                String contestid = contestItemBeanList.get(position).getId();
                Intent it;
                // The constant is compared first, so a null id simply takes the grade-selection
                // path.
                if("c3deb56068564aed927cb30763a9d56b".equals(contestid)){
                    it = DubbingListActivity.newIntent(ContestActivity.this);
                }else {
                    it = ClazzRoomGroupingActivity.newIntent(ContestActivity.this, contestid);
                }
                startActivity(it);
            }
        });
        // Stops the refresh indicator started by a pull. On the first load it has no visible
        // effect.
        mPullDownListView.setRefreshing(false);

    }

    @Override
    public void setContestError(HttpErrorItem errorItem) {
        mPullDownListView.setRefreshing(false);
        showToast(errorItem.getMsg());
        // Reuses loadList with an empty list, so the loading state, refresh indicator and old rows
        // are all reset on failure.
        loadList(new ArrayList<ContestItemBean>());
    }
}
