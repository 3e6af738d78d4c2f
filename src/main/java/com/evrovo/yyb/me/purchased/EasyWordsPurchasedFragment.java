/*
 * Lists the current user's purchased resources of class type "3" in a list that supports
 * pull-to-refresh and load-more. initViewsAndEvents only finds the views and creates the
 * presenter; the first request goes out in onFirstUserVisible, when the page is first shown to the
 * user. Refresh resets the presenter's page index and load-more advances it before each call to
 * loadData. showListData reads that same index to choose between building a new adapter and
 * appending to the existing one. loadError checks whether mAdapter exists yet, which tells it
 * whether any data has been shown.
 */
package com.evrovo.yyb.me.purchased;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 巧记单词
 */
public class EasyWordsPurchasedFragment extends BaseFragment<BookPresenter> {

    /**
     * Assigned in initViewsAndEvents and used by every later method, so nothing may touch it
     * before that hook runs.
     */
    private MRecyclerView mRecyclerView;

    /**
     * Stays null until the first page arrives, and loadError reads null as "nothing shown yet".
     */
    private MyResourceAdapter mAdapter;

    public static Fragment newFragment() {
        EasyWordsPurchasedFragment fragment = new EasyWordsPurchasedFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        // Every request and all paging state go through this presenter, with this fragment passed
        // in as its view.
        mPresenter = new BookPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void onFirstUserVisible() {
        // The listener and the first load are set up here rather than in initViewsAndEvents, so
        // this tab sends no request until the user first sees it.
        mRecyclerView.showLoading();
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Sets the index back so showListData takes its page-1 branch and replaces the
                // list instead of appending to it.
                mPresenter.getPagerItem().initPageIndex();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Moves the index forward before the request so that showListData, seeing a value
                // other than 1, appends the result.
                mPresenter.getPagerItem().setNextPageIndex();
                loadData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // A retry from a tip keeps the current page index, because tips only appear while
                // mAdapter is still null.
                loadData();
            }
        });
        loadData();
    }

    private void loadData(){
        // Every parameter is fixed except the user id. The phase and resource-id lists go in
        // empty, while TextbookPurchasedFragment passes null for the phase list and the price
        // type.
        String classtypes[] = new String[]{"3"};
        String pricetype = "0";
        ArrayList<String> phaselist = new ArrayList<>();
        ArrayList<String> resourceids = new ArrayList<>();
        String userid = GloableParams.getCurrUserId();
        // Only the list from a success is used; modelItem and totalCount are ignored.
        mPresenter.queryMyResouce(classtypes,pricetype,phaselist,resourceids,userid,new BaseHttpViewListener<MyResourceItem>(){
            @Override
            public void setSuccess(@Nullable MyResourceItem modelItem, @Nullable List<MyResourceItem> listItem, int totalCount, Object... viewParam) {
                showListData(listItem);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... viewParam) {
                loadError(errorItem);
            }
        });

    }

    private void showListData(List<MyResourceItem> list) {
        // Called first on both success and error paths, so the refresh or load-more indicator is
        // finished before the list changes.
        mRecyclerView.refreshComplete();
        // Page 1 (the first load or a refresh) replaces the layout manager and adapter. For
        // example, a refresh after three pages drops pages 2 and 3 and shows only the new page.
        if(mPresenter.getPagerItem().getPageIndex() == 1){
            mRecyclerView.setShowNoMore(false);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            mAdapter = new MyResourceAdapter(mActivity, list);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            // Later pages add each item at the current end. With 10 rows shown and 5 returned, the
            // new rows take positions 10 to 14.
            mRecyclerView.setShowNoMore(true);
            for(int i = 0; i < list.size(); i ++) {
                mAdapter.add(mAdapter.getItemCount(), list.get(i));
            }
        }
        // The pager's hasMore result decides whether load-more can fire again.
        mRecyclerView.setHasMore(mPresenter.getPagerItem().hasMore());
    }

    /**
     * Errors are matched by substring of the message. Once data is shown, only a toast appears and
     * the list stays. With no data yet, an error puts up a tappable full-page tip.
     */
    private void loadError(HttpErrorItem errorItem) {
        mRecyclerView.refreshComplete();
        if(mAdapter != null) {
            if(errorItem.getMsg().contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(errorItem.getMsg());
            }
        }else {
            if(errorItem.getMsg().contains("连接超时")) {
                // The tip has id 2, and its image is sized from 118×98 dp converted to pixels.
                // Tapping it reaches tipsClick, which calls loadData again.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (errorItem.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                // Other messages fall back to the widget's generic error tip, showing the server
                // text unchanged.
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }
}
