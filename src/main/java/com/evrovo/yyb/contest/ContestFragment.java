/*
 * Fragment form of the activity list, with the same presenter, adapter and tap routing as the
 * activity version. It hides the toolbar from the shared layout and waits to fetch until the
 * fragment first becomes visible to the user. Pull-to-refresh calls the presenter directly after a
 * one-second delay. Results and errors return through loadList and setContestError, which either
 * rebuild the adapter or fall back to an empty list.
 */
package com.evrovo.yyb.contest;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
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

public class ContestFragment extends BaseFragment<ContestPresenter> implements ContestView {

    private PullDownListView mPullDownListView;
    private MyRecyclerView myRecyclerView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The shared pull-down layout contains its own toolbar, which is hidden here because the
        // fragment sits inside another screen.
        $(R.id.toolbar).setVisibility(View.GONE);
        mPullDownListView = (PullDownListView) rootView.findViewById(R.id.pull_down_view);
        // The presenter holds this fragment as its view and calls back into loadList or
        // setContestError.
        mPresenter = new ContestPresenter(this);
        myRecyclerView = getMyRecyclerView(R.id.recyclerview);
        // mActivity serves as the context throughout, since the fragment itself is not one.
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));

        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Goes straight to the presenter, because this fragment has no initData to
                        // reuse.
                        mPresenter.getActivitis();
                    }
                },1000);
            }
        });
        // Clears the load listener, leaving refresh as the only way to fetch again.
        mPullDownListView.setOnLoadListener(null);
    }

    @Override
    protected void onFirstUserVisible() {
        // The first fetch is deferred until the fragment is first shown, so a fragment that is
        // created but never viewed makes no request.
        mPresenter.getActivitis();
    }

    /**
     * Showing the fragment again does not reload; only pull-to-refresh fetches new data.
     */
    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    public static Fragment newFragment(){
        Fragment fragment = new ContestFragment();
        return fragment;
    }

    @Override
    public void loadList(final List<ContestItemBean> contestItemBeanList) {
        hideLoading();
        int screenWidth = Utils.getScreenWidth(mActivity);
        // A new adapter is built on every call, so each result fully replaces the rows on screen.
        RecyclerAdapter<ContestItemBean> mContestTypeRecyclerAdapter = new ContestAdapter(mActivity,contestItemBeanList,screenWidth);
        myRecyclerView.setAdapter(mContestTypeRecyclerAdapter);
        mContestTypeRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The handler reads from the same list the adapter displays, so the position
                // identifies the tapped activity.
                String contestid = contestItemBeanList.get(position).getId();
                Intent it;
                // One fixed id opens the dubbing list; every other id, null included, opens grade
                // selection with that id.
                if("c3deb56068564aed927cb30763a9d56b".equals(contestid)){
                    it = DubbingListActivity.newIntent(mActivity);
                }else {
                    it = ClazzRoomGroupingActivity.newIntent(mActivity, contestid);
                }
                startActivity(it);
            }
        });
        // Stops the refresh indicator, whether the load came from a pull or from first visibility.
        mPullDownListView.setRefreshing(false);

    }

    @Override
    public void setContestError(HttpErrorItem errorItem) {
        mPullDownListView.setRefreshing(false);
        showToast(errorItem.getMsg());
        // An empty list goes through loadList so the indicator, loading state and stale rows are
        // reset the same way as on success.
        loadList(new ArrayList<ContestItemBean>());
    }
}
