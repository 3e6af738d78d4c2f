/*
 * Shows a pull-to-refresh list of comments. The first time the fragment becomes visible, it shows
 * loading and asks CommentsPresenter for page 1. Pull-down refresh and load-more each wait one
 * second, then ask for page 1 or for the next page. The presenter answers through
 * setCommentsListData, which builds a fresh adapter for page 1 and appends rows for later pages; a
 * reply tap opens ExpandPlayCommentsDialog.
 */
package com.evrovo.yyb.expand.expandPlay.comments;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandPlay.comments.model.CommentsPresenter;
import com.evrovo.yyb.expand.expandPlay.comments.model.ExpandPlayCommentsItem;
import com.evrovo.yyb.expand.expandPlay.comments.model.ICommentsView;

import java.util.List;

/**
 * 拓展视听 评论
 *
 */
public class ExpandPlayCommentsFragment extends BaseFragment<CommentsPresenter> implements ICommentsView{

    private MyRecyclerView mRecyclerView;
    private PullDownListView mPullDownListView;
    private ExpandPlayCommentsAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    protected void onFirstUserVisible() {

        // mPresenter is created in initViewsAndEvents, so that method must have run before this
        // first-visible callback.
        showLoading();
        mPresenter.refreshCommentsList();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        // The shared layout carries its own toolbar, which is hidden here.
        $(R.id.toolbar).setVisibility(View.GONE);
        // The presenter keeps this fragment as its ICommentsView, so results come back through
        // setCommentsListData.
        mPresenter = new CommentsPresenter(this);

        mRecyclerView = getMyRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new MyDecoration(getActivity(), 0));

        mPullDownListView = (PullDownListView) $(R.id.pull_down_view);
        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After a 1000 ms delay, refresh always restarts at page 1, because
                // refreshCommentsList resets the presenter's page counter.
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mPresenter.refreshCommentsList();
                    }
                }, 1000);
            }
        });

    }

    private ExpandPlayCommentsAdapter.OnExpandPlayCommentsListener onExpandPlayCommentsListener = new ExpandPlayCommentsAdapter.OnExpandPlayCommentsListener() {
        @Override
        public void doLike(int position) {

        }

        @Override
        public void doReply(int position) {

            // The position is not passed on, so the dialog opens the same way for every row.
            ExpandPlayCommentsDialog.showDialog(mActivity);
        }
    };

    @Override
    public void setCommentsListData(int pageIndex, int pageCount, List<ExpandPlayCommentsItem> commentsList) {
        // Both the refresh spinner and the load-more indicator are cleared first, whichever
        // request produced this page.
        mPullDownListView.setRefreshing(false);
        mPullDownListView.setLoading(false);
        // Page 1 replaces the whole adapter, which drops any rows appended from earlier pages, for
        // example after a refresh.
        if (pageIndex == 1) {
            mAdapter = new ExpandPlayCommentsAdapter(mActivity, commentsList, onExpandPlayCommentsListener);
            mRecyclerView.setAdapter(mAdapter);
            // Load-more is armed only when more pages exist; with pageIndex 1 and pageCount 1, no
            // load listener is set and page 2 is never requested.
            if (pageIndex < pageCount) {
                mPullDownListView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                    @Override
                    public void onLoad() {
                        mPullDownListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.loadNextCommentsList();
                            }
                        }, 1000);
                    }
                });
            }
        } else {
            // An empty later page detaches the load listener, which stops further load-more
            // requests.
            if (commentsList.size() == 0) {
                mPullDownListView.setOnLoadListener(null);
            }
            // Later pages are appended one item at a time through the adapter's add.
            for (int i = 0; i < commentsList.size(); i++) {
                mAdapter.add(commentsList.get(i));
            }
        }

    }
}
