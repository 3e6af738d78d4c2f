/*
 * Lists the current user's collected items of the double-read collect type in a pull-to-refresh,
 * load-more list built with WordStudyAdapter. The fragment sets the presenter's page index itself
 * before every request. It resets the index for refresh, tip clicks and first display, and
 * advances it for load-more. initData then sends the same query each time, and the success handler
 * uses that index to rebuild or append.
 */
package com.evrovo.yyb.main.collect;

import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.base.CollectPresenter;
import com.evrovo.bean.WordListBean;
import com.evrovo.book.easywords.adapter.WordStudyAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;

import java.util.List;

public class ArticleFragment extends BaseFragment<CollectPresenter> {
    private MRecyclerView mRecyclerView;
    /**
     * Replaced on each page-1 success and appended to on later pages; it stays null until the
     * first non-empty result.
     */
    private WordStudyAdapter mAdapter;

    public static ArticleFragment newFragment(){
        ArticleFragment fragment = new ArticleFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mPresenter = new CollectPresenter(this);
        $(R.id.toolbar).setVisibility(View.GONE);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity,0));

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to the first page before querying makes the success handler build a
                // new adapter instead of appending.
                mPresenter.getBasePagerItem().initPageIndex();
                initData();
            }

            @Override
            public void onLoadMore() {
                // The index is advanced before the request, so when the response arrives the
                // handler sees a page above 1 and appends.
                mPresenter.getBasePagerItem().setNextPageIndex();
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                // Tapping an empty or error tip retries from the first page.
                mPresenter.getBasePagerItem().initPageIndex();
                initData();
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // Loads from page one the first time the fragment becomes visible.
        mPresenter.getBasePagerItem().initPageIndex();
        initData();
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

    private void initData(){
        // Queries the double-read collect list for the logged-in user, with a fixed 0 as the third
        // argument; a new listener is created on each call.
        mPresenter.queryMyCollectList(CollectPresenter.collectType_doubleread,
                GloableParams.getCurrUserId(),0, new BaseHttpViewListener<WordListBean>(){
                    @Override
                    public void setSuccess(@Nullable WordListBean wordListBean, @Nullable List<WordListBean> items, int totalCount, Object... params) {
                        // Stops the refresh or load-more indicator before any branch, including
                        // the empty one.
                        mRecyclerView.refreshComplete();
                        // A null or empty result shows the empty-collection tip and returns
                        // without touching the adapter or the has-more flag.
                        if(items == null || items.isEmpty()){
                            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂未收藏").setImageResourceId(R.drawable.empty_no_collect));
                            return;
                        }
                        // Page 1 gets a fresh adapter; later pages append to it.
                        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
                            mAdapter = new WordStudyAdapter(mActivity, items);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.addList(items);
                        }
                        // Sets whether the list still offers load-more after this page.
                        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().hasMore());

                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... params) {
                        mRecyclerView.refreshComplete();
                        // The error message reuses the empty tip and replaces its text, so the
                        // user sees why nothing loaded.
                        mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText(httpErrorItem.getMsg()));
                    }
                });
    }
}
