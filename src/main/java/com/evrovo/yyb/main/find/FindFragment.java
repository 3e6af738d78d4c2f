/*
 * Shows the discovery screen as a pull-to-refresh list of six fixed rows: an activities title,
 * contest list, separator, discovery title, tab row and news list. It serves as the view for both
 * a ContestPresenter and an InformationPresenter. Loading runs in a chain: loadData builds a fresh
 * adapter and requests contests, then the contest result or error triggers the news refresh, whose
 * pages fill or extend the news row. Tab changes reload news for the chosen type, guarded by
 * tabSwitching. An error with id 0 swaps in a no-network adapter whose tip click restarts
 * loadData.
 */
package com.evrovo.yyb.main.find;

import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.ClazzRoomGroupingActivity;
import com.evrovo.yyb.contest.ContestActivity;
import com.evrovo.yyb.contest.module.bean.ContestItemBean;
import com.evrovo.yyb.contest.presenter.ContestPresenter;
import com.evrovo.yyb.contest.view.ContestView;
import com.evrovo.yyb.dubbing.main.DubbingListActivity;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.main.model.ListTitleItem;
import com.evrovo.yyb.main.model.listener.BookItemListener;
import com.evrovo.yyb.news.NewsActivity;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment<InformationPresenter> implements ContestView, InformationView {

    private MRecyclerView recyclerView;
    private FindAdapter adapter;
    private ContestPresenter contestPresenter;

    /**
     * Set when a tab change starts a news reload, and cleared when news data or a news error
     * arrives. While it is set, further tab callbacks are ignored.
     */
    private boolean tabSwitching = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View parentView) {
        ((TextView) $(R.id.toolbar).findViewById(R.id.tv_toolbar_title)).setText("发现");
        // Starts on ERECOMMEND, which is tab 0 of the adapter's list.
        mPresenter = new InformationPresenter(this, UserSession.getCurrentUser(), InformationPresenter.InformationType.ERECOMMEND);
        contestPresenter = new ContestPresenter(this);

        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerView.setPullRefreshEnabled(true);

        recyclerView.setItemAnimator(null);

        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The next page arrives through loadData(List, int, int) with currentPage above 1
                // and is appended, not replaced.
                mPresenter.nextPager();
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem recyclerTipsItem) {
            }
        });
    }

    private void loadData() {

        // Row indexes are fixed: 0 title, 1 contests, 2 separator, 3 title, 4 tabs, 5 news.
        // loadList, setContestError and the news callbacks address rows 1 and 5 by number, so
        // changing this order would break them.
        List<FindCategoryItem> list = new ArrayList<>();
        // Id 0 marks this title for onMoreClick, which opens the contest list. Rows built without
        // an id are not expected to match it.
        list.add(new FindCategoryItem().setId(0).setItemViewType(1).setListTitleItem(new ListTitleItem().setTitle("活动").setRightText("更多")));
        list.add(new FindCategoryItem().setItemViewType(2).setTipsItem(recyclerView.getLoadingTip()));
        list.add(new FindCategoryItem().setItemViewType(-1));

        list.add(new FindCategoryItem().setItemViewType(1).setListTitleItem(new ListTitleItem().setTitle("发现")));
        list.add(new FindCategoryItem().setItemViewType(3));
        list.add(new FindCategoryItem().setItemViewType(4).setTipsItem(recyclerView.getLoadingTip()));

        adapter = new FindAdapter(mActivity, list, new BookItemListener() {
            @Override
            public void onTipsClick(int position) {
                // Tip taps are routed by row type: contest-row tips reload contests and news-row
                // tips reload news.
                if (adapter.getItemViewType(position) == 2) {
                    contestPresenter.getActivitis();
                } else if (adapter.getItemViewType(position) == 4) {
                    mPresenter.refreshData();
                }
            }

            @Override
            public void onItemClick(int position, int position2) {

                FindCategoryItem info1 = adapter.getItem(position);
                switch (adapter.getItemViewType(position)) {
                    case 2:
                        String contestId = info1.getListContest().get(position2).getId();

                        // One fixed contest id opens the dubbing list. Every other id opens the
                        // classroom grouping screen for that contest.
                        if ("c3deb56068564aed927cb30763a9d56b".equals(contestId)) {
                            startActivity(DubbingListActivity.newIntent(mActivity));
                        } else {
                            startActivity(ClazzRoomGroupingActivity.newIntent(mActivity, contestId));
                        }

                        break;
                    case 3:

                        // A tab callback during a switch changes nothing: setting the tab to its
                        // own current value leaves it as is, and no reload starts.
                        if (tabSwitching) {
                            adapter.setSelectedTab(adapter.getSelectedTab());
                            break;
                        }

                        // Reloads only when the tapped type differs from the presenter's current
                        // one, so tab selections made while the tab row is rebuilt do not trigger
                        // a reload.
                        if (mPresenter.getType() != adapter.getInformationTypes().get(position2)) {
                            tabSwitching = true;
                            loadInformationType(adapter.getInformationTypes().get(position2));
                        }
                        break;
                    case 4:
                        NewsListItem item = adapter.getNewsItem(position2);
                        if (item != null) startActivity(NewsActivity.newIntent(mActivity, item, 0));
                        break;
                }
            }

            @Override
            public void onMoreClick(int position) {
                if (adapter.getItem(position).getId() == 0) {
                    startActivity(ContestActivity.newIntent(mActivity));
                }
            }

            @Override
            public void onBannerClick(BannerItem bannerItem) {
                startActivity(NewsActivity.newBannerIntent(mActivity, bannerItem, true));
            }
        });
        recyclerView.setAdapter(adapter);
        // Resets the type to match tab 0 of the freshly built adapter.
        mPresenter.setType(InformationPresenter.InformationType.ERECOMMEND);

        // Only contests are requested here. News is requested from loadList or setContestError
        // once contests finish.
        contestPresenter.getActivitis();

    }

    private void loadInformationType(InformationPresenter.InformationType type) {

        showLoading();

        // Load-more is disabled so no page of the old type is appended. It is turned back on when
        // page 1 of the new type arrives.
        recyclerView.setLoadingMoreEnabled(false);
        mPresenter.setType(type);

        // The row is replaced only when the list is idle and not laying out. Otherwise row 5 keeps
        // its old news until the new page replaces it.
        if (recyclerView.getScrollState() == 0 && !recyclerView.isComputingLayout()) {
            adapter.updateItem(5, adapter.getItem(5).setListNews(null).setListNextNews(null).setTipsItem(recyclerView.getLoadingTip()));
        }
        mPresenter.refreshData();
    }

    @Override
    protected void onFirstUserVisible() {
        loadData();
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Rebinds all rows on return, which also rebuilds the tab row from selectedTab.
        if (adapter != null) adapter.notifyDataSetChanged();
        if (adapter != null) adapter.startBanner();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (adapter != null) adapter.stopBanner();
    }


    @Override
    public void loadData(List<NewsListItem> listNewsItem, int currentPage, int totalPage) {
        // Page 1 replaces the news row content and ends the pull refresh. Later pages are appended
        // to the nested adapter. For example, currentPage 2 of totalPage 3 leaves more to load,
        // while 3 of 3 ends it.
        tabSwitching = false;

        if (currentPage == 1) {
            recyclerView.refreshComplete();
            recyclerView.setLoadingMoreEnabled(true);

            adapter.updateItem(5, adapter.getItem(5).setTipsItem(null).setListNews(listNewsItem));
        } else {

            recyclerView.stopLoadMore();
            for (int i = 0; i < listNewsItem.size(); i++) {
                adapter.addNews(listNewsItem.get(i));
            }
        }

        recyclerView.setHasMore(totalPage > currentPage);
    }

    @Override
    public void setInfomationError(HttpErrorItem errorItem) {
        tabSwitching = false;
        recyclerView.refreshComplete();
        recyclerView.stopLoadMore();

        // Id 0 is treated as no network, and the whole adapter is replaced. Other errors show the
        // message as a tip in the news row.
        if (errorItem.getId() == 0) {
            showNoNetwork();
        } else {
            if (recyclerView.getScrollState() == 0 && !recyclerView.isComputingLayout()) {
                adapter.updateItem(5, adapter.getItem(5).setListNews(null).setListNextNews(null).setTipsItem(recyclerView.getErrorTip().setTipsText(errorItem.getMsg())));
            }
        }
    }

    @Override
    public void loadList(List<ContestItemBean> list) {

        // The row object is changed first and the list refreshed, so the contests show even when
        // the guarded updateItem below is skipped.
        adapter.getItem(1).setTipsItem(null).setListContest(list);
        adapter.notifyDataSetChanged();

        if (recyclerView.getScrollState() == 0 && !recyclerView.isComputingLayout()) {
            adapter.updateItem(1, adapter.getItem(1).setTipsItem(null).setListContest(list));
        }

        // Once contests arrive, news for the current type is loaded.
        mPresenter.refreshData();
    }

    @Override
    public void setContestError(HttpErrorItem HttpErrorItem) {

        // No-network handling does not go on to load news. Any other error still shows its tip and
        // then loads news.
        if (HttpErrorItem.getId() == 0) {
            showNoNetwork();
        } else {

            adapter.getItem(1).setListContest(null).setTipsItem(recyclerView.getErrorTip().setTipsText(HttpErrorItem.getMsg()));
            if (recyclerView.getScrollState() == 0 && !recyclerView.isComputingLayout()) {
                adapter.updateItem(1, adapter.getItem(1).setListContest(null).setTipsItem(recyclerView.getErrorTip().setTipsText(HttpErrorItem.getMsg())));
            }

            adapter.notifyDataSetChanged();
            mPresenter.refreshData();
        }
    }

    @Override
    public void setBanner(List<BannerItem> itemList) {
    }

    private void showNoNetwork() {

        // Same six-row layout as loadData, but with no-network tips and no id on the first title,
        // so its "more" click does nothing.
        List<FindCategoryItem> list = new ArrayList<>();
        list.add(new FindCategoryItem().setItemViewType(1).setListTitleItem(new ListTitleItem().setTitle("活动")));
        list.add(new FindCategoryItem().setItemViewType(2).setTipsItem(recyclerView.getNoNetworkTip()));
        list.add(new FindCategoryItem().setItemViewType(-1));

        list.add(new FindCategoryItem().setItemViewType(1).setListTitleItem(new ListTitleItem().setTitle("发现")));
        list.add(new FindCategoryItem().setItemViewType(3));
        list.add(new FindCategoryItem().setItemViewType(4).setTipsItem(recyclerView.getNoNetworkTip()));

        adapter = new FindAdapter(mActivity, list, new BookItemListener() {
            @Override
            public void onTipsClick(int position) {
                // Tip taps that the adapter forwards, which are those with a non-zero tip id,
                // rebuild the normal list and restart the whole load chain.
                loadData();
            }

            @Override
            public void onItemClick(int position, int position2) {

            }

            @Override
            public void onMoreClick(int position) {

            }

            @Override
            public void onBannerClick(BannerItem bannerItem) {

            }
        });
        recyclerView.setAdapter(adapter);
    }


}
