/*
 * Shows a paged news list ordered newest first, driven the same way as the hottest list. The
 * presenter created in initViewsAndEvents fetches the first or next page for the current type and
 * keywords and returns it to setNewsAllList or setError. Changing type or keywords reloads at once
 * if the page is visible; otherwise it sets isRefresh so that onUserVisible reloads once later.
 * Row taps open NewsActivity with a NewsListItem built from the row, including its content.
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
 * 最新阅读
 */
public class NewsLatestFragment extends BaseFragment<NewsAllPresenter> implements INewsAllView {


    private MRecyclerView mRecyclerView;
    NewsAllListAdapter mAdapter;
    private String type="";
    /**
     * True only after a filter change made while hidden, once a list exists; it is cleared right
     * after the deferred reload.
     */
    private boolean isRefresh = false;

    private String keyWords = "";

    @Override
    protected void onUserInvisible() {

    }

    public static Fragment newFragment() {
        return new NewsLatestFragment();
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
        // Reload now if visible. Otherwise defer, but only when a list was already built, since
        // before that there is nothing stale to replace.
        if (getUserVisibleHint()) {
            onFirstUserVisible();
        } else {
            if (mAdapter != null) {
                isRefresh = true;
            }
        }
    }

    /**
     * Category filter with the same immediate-or-deferred reload as setKeyWords.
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
                mPresenter.refreshAppNews(type,keyWords,NewsAllPresenter.ORDERBY_NEW);
            }

            @Override
            public void onLoadMore() {
                mPresenter.getNextAppNews(type,keyWords,NewsAllPresenter.ORDERBY_NEW);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // If a setter fires before view setup, a presenter is created here so the request still
        // goes out. initViewsAndEvents later assigns a new one in its place.
        if(mPresenter==null){
            mPresenter=new NewsAllPresenter(this);
        }
        mPresenter.refreshAppNews(type,keyWords,NewsAllPresenter.ORDERBY_NEW);
    }

    @Override
    protected void onUserVisible() {
        if (isRefresh) {
            onFirstUserVisible();
            // Cleared after the reload, so returning again without a further change sends no
            // request.
            isRefresh = false;
        }
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    public void setNewsAllList(List<NewsAllListItem> listResult, int currIndex, int maxPager) {
        mRecyclerView.refreshComplete();
        // Page 1 builds a new adapter and layout manager, dropping earlier rows. Later pages are
        // appended one by one to that adapter.
        if (currIndex==1){

            mAdapter=new NewsAllListAdapter(mActivity,listResult);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    NewsAllListItem item=mAdapter.getItem(position);
                    NewsListItem newsListItem=new NewsListItem();
                    newsListItem.setId(item.getId());
                    newsListItem.setDate(item.getCreateDate());
                    newsListItem.setHits(item.getHits());
                    newsListItem.setImage(item.getImage());
                    newsListItem.setSharePage(item.getSharePage());
                    newsListItem.setSummary(item.getSummary());
                    newsListItem.setTitle(item.getTitle());
                    // Content is carried along so the detail screen receives the body together
                    // with the summary.
                    newsListItem.setContent(item.getContent());
                    startActivity(NewsActivity.newIntent(mActivity,newsListItem,0));
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else {
            for (int i=0;i<listResult.size();i++){
                mAdapter.add(listResult.get(i));
            }
        }

        // currIndex 1 of maxPager 1 disables load-more at once, while 1 of 4 leaves it on.
        mRecyclerView.setHasMore(currIndex < maxPager);

    }

    @Override
    public void setError(HttpErrorItem item) {
        // Ends the spinner, then shows the server message in the error tip.
        mRecyclerView.refreshComplete();
        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(item.getMsg()));
    }

    public String getKeyWords() {
        return keyWords;
    }
}
