/*
 * Shows a paged list of news ordered by hits in a pull-to-refresh list. The presenter is built in
 * initViewsAndEvents. Pull and scroll gestures ask it for the first or next page using the current
 * type and keywords, and it answers through setNewsAllList or setError. setType and setKeyWords
 * reload at once when the page is visible; otherwise they set isRefresh so that onUserVisible
 * reloads once on the next return. Tapping a row copies it into a NewsListItem and opens
 * NewsActivity.
 */
package com.evrovo.yyb.news;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.news.model.INewsAllView;
import com.evrovo.yyb.news.model.NewsAllListItem;
import com.evrovo.yyb.news.model.NewsAllPresenter;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.List;

/**
 * 热门阅读
 */
public class NewsHottestFragment extends BaseFragment<NewsAllPresenter> implements INewsAllView {


    private MRecyclerView mRecyclerView;
    NewsAllListAdapter mAdapter;
    private String type="";
    /**
     * Set when type or keywords change while the page is hidden and a list has already been built;
     * onUserVisible consumes it and clears it.
     */
    boolean isRefresh=false;

    private String keyWords = "";
    @Override
    protected void onUserInvisible() {
    }
    public static Fragment newFragment() {
        return new NewsHottestFragment();
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        // If the page is visible, reload now with the new keywords. If it is hidden and a list is
        // already shown, defer the reload. If it is hidden and no list exists yet, nothing is
        // flagged, so the value is only used by the next request this fragment sends.
        if (getUserVisibleHint()) {
            onFirstUserVisible();
        } else {
            if (mAdapter != null) {
                isRefresh = true;
            }
        }
    }

    /**
     * Handles the category filter with the same visible-or-deferred logic as setKeyWords.
     */
    public void setType(String type){
        this.type=type;
        if (getUserVisibleHint()) {
            onFirstUserVisible();
        } else {
            if (mAdapter != null) {
                isRefresh = true;
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.toolbar).setVisibility(View.GONE);

        mPresenter=new NewsAllPresenter(this);

        mRecyclerView=getMRecyclerView(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity,0));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshAppNews(type,keyWords,NewsAllPresenter.ORDERBY_HITS);
            }

            @Override
            public void onLoadMore() {
                mPresenter.getNextAppNews(type,keyWords,NewsAllPresenter.ORDERBY_HITS);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // Setters can run before initViewsAndEvents has created the presenter, and the request is
        // skipped in that case.
        if (mPresenter == null) return;
        mPresenter.refreshAppNews(type,keyWords,NewsAllPresenter.ORDERBY_HITS);
    }

    @Override
    protected void onUserVisible() {
        if (isRefresh) {
            onFirstUserVisible();
            isRefresh = false;
        }
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    public void setNewsAllList(List<NewsAllListItem> listResult, int currIndex, int maxPager) {
        mRecyclerView.refreshComplete();
        // Page 1 replaces the whole list with a fresh adapter. Any later page is appended to the
        // adapter built for page 1, so page 1 must arrive first.
        if (currIndex==1){

            mAdapter=new NewsAllListAdapter(mActivity,listResult);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    NewsAllListItem item=mAdapter.getItem(position);
                    // Copies the fields the detail screen reads. Content is not copied here,
                    // unlike the latest-news list.
                    NewsListItem newsListItem=new NewsListItem();
                    newsListItem.setId(item.getId());
                    newsListItem.setDate(item.getCreateDate());
                    newsListItem.setHits(item.getHits());
                    newsListItem.setImage(item.getImage());
                    newsListItem.setSharePage(item.getSharePage());
                    newsListItem.setSummary(item.getSummary());
                    newsListItem.setTitle(item.getTitle());
                    startActivity(NewsActivity.newIntent(mActivity,newsListItem,0));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else {
            for (int i=0;i<listResult.size();i++){
                mAdapter.add(listResult.get(i));
            }
        }

        // Enables load-more only while pages remain: currIndex 2 of maxPager 3 keeps it on, and 3
        // of 3 turns it off.
        mRecyclerView.setHasMore(currIndex < maxPager);

    }

    @Override
    public void setError(HttpErrorItem item) {
        // Stops the refresh spinner before replacing the list area with the error tip that carries
        // the server message.
        mRecyclerView.refreshComplete();
        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(item.getMsg()));
    }
    public String getKeyWords() {
        return keyWords;
    }
}
