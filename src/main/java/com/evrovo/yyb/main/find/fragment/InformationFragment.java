/*
 * Shows a paged list of news items inside a pull-down list and opens a news screen when an item is
 * tapped. Setup hides the toolbar, binds a presenter to the current user id and the ERECOMMEND
 * list, and asks it for the first page. The presenter answers through loadData. Page 1 builds a
 * fresh adapter and installs the refresh and load-more listeners, and later pages are appended to
 * that adapter. Both gestures wait 1000 ms before calling the presenter, and errors stop the
 * spinners and show the server message.
 */
package com.evrovo.yyb.main.find.fragment;

import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.NetworkUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.find.FindNewsAdapter;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.news.NewsActivity;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.List;

/**
 * 发现资讯界面
 */
public class InformationFragment extends BaseFragment<InformationPresenter> implements
        InformationView {

    private PullDownListView pullDownListView;

    private MyRecyclerView recyclerView;

    private FindNewsAdapter adapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pull_down_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        $(R.id.toolbar).setVisibility(View.GONE);

        getArguments().getString("type", "1");
        mPresenter = new InformationPresenter(this, UserManager.getUserId(), InformationPresenter.InformationType.ERECOMMEND);

        pullDownListView = view.findViewById(R.id.pull_down_view);
        recyclerView = getMyRecyclerView(R.id.recyclerview);
        // The layout manager is set here, before loadData attaches the adapter for page 1.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        initData();
    }

    @Override
    protected void onFirstUserVisible() {
    }

    protected void setListeners() {
    }

    protected void onResumeData() {
    }

    @Override
    protected void detoryViewAndThing() {
    }

    protected void initData() {
        // The presenter's answer to refreshData comes back through loadData as page 1, or through
        // setInfomationError on failure.
        showLoading();
        mPresenter.refreshData();
    }

    @Override
    public void loadData(List<NewsListItem> list, int pageNum, int totalPage) {
        // Both spinners are cleared on every delivered page, whichever gesture started the
        // request.
        pullDownListView.setLoading(false);
        pullDownListView.setRefreshing(false);
        // On a single-page result (page 1 of 1), load-more is not installed below, so no
        // further page is requested while pull-to-refresh stays active and the toast appears.
        if(pageNum >= totalPage){
            // Dropping the load listener on the last page stops further nextPager calls. For
            // example, pageNum 3 with totalPage 3 removes it and shows the toast.
            pullDownListView.setOnLoadListener(null);
            NetworkUtils.showToast(getContext(), "已加载全部内容~");
        }
        if (pageNum == 1) {
            // This is reinstalled on every page-1 result. A pull waits 1000 ms and then calls
            // refreshData, which comes back here as page 1 again.
            pullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    pullDownListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.refreshData();
                        }
                    }, 1000);
                }
            });
            // A new adapter replaces the old one, so a refresh discards any pages that were
            // appended earlier.
            adapter = new FindNewsAdapter(mActivity, list);
            adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    NewsListItem newsListItem = adapter.getItem(position);
                    Intent intent = NewsActivity.newIntent(mActivity, newsListItem, 0);
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(adapter);

            pullDownListView.setRefreshing(false);

            // Load-more is installed only for a non-empty first page with more pages to come. With
            // 10 items, pageNum 1 and totalPage 4 it is installed, but an empty first page never
            // installs it.
            if (list.size() > 0 && pageNum < totalPage) {
                pullDownListView.setOnLoadListener(new PullDownListView.OnLoadListener() {
                    @Override
                    public void onLoad() {
                        pullDownListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.nextPager();
                            }
                        }, 1000);
                    }
                });
            }
        } else {
            // Later pages are appended one item at a time to the adapter built by an earlier
            // page-1 call.
            for (NewsListItem aList : list) {
                adapter.addItem(aList);
            }
        }
    }

    @Override
    public void setBanner(List<BannerItem> itemList) {
    }

    @Override
    public void setInfomationError(HttpErrorItem error) {
        // The listeners are left as they were, so another pull or scroll retries the same request.
        pullDownListView.setLoading(false);
        pullDownListView.setRefreshing(false);
        showToast(error.getMsg());
    }
}
