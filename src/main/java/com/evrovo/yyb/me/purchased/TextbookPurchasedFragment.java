/*
 * Lists the current user's purchased resources of class type "0" with pull-to-refresh and
 * load-more. The first load waits until the page is first visible. loadData always resets the page
 * index, and recreates the presenter if it is null, before calling loadMyResouce. Load-more skips
 * that reset, advances the index, and calls loadMyResouce directly. showListData and loadError
 * handle the results as in EasyWordsPurchasedFragment: page 1 rebuilds the adapter, later pages
 * append, and a null adapter means no data has been shown yet.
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
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class TextbookPurchasedFragment extends BaseFragment<BookPresenter> implements BaseView {

    private MRecyclerView mRecyclerView;

    /**
     * Null until the first page arrives; loadError uses this to choose between a toast and a
     * full-page tip.
     */
    private PurchasedAdapter mAdapter;

    public static Fragment newFragment() {
        TextbookPurchasedFragment fragment = new TextbookPurchasedFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        mPresenter = new BookPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void onFirstUserVisible() {
        mRecyclerView.showLoading();
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh and tip retry both go through loadData, so both always restart from page
                // 1.
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Without a presenter there is no page index to advance, so load-more does
                // nothing.
                if(mPresenter == null) return;
                mPresenter.getPagerItem().setNextPageIndex();
                loadMyResouce();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData();
            }
        });
        loadData();


    }

    private void loadData(){
        // Recreates the presenter if it is null, so loadData can run even if it was never set.
        if(mPresenter == null) {
            mPresenter = new BookPresenter(this);
        }
        // Resetting here makes showListData rebuild the adapter rather than append.
        mPresenter.getPagerItem().initPageIndex();
        loadMyResouce();
    }


    private void loadMyResouce(){

        // Class type "0" with a null price type, a null phase list and an empty resource-id list;
        // only the user id changes between calls.
        String classtypes[] = new String[]{"0"};
        ArrayList<String> list = new ArrayList<>();
        String userid = GloableParams.getCurrUserId();
        BookPresenter presenter = mPresenter;
        presenter.queryMyResouce(classtypes,null,null,list,userid,new BaseHttpViewListener<MyResourceItem>(){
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

    private void loadError(HttpErrorItem errorItem) {
        // Ends the refresh or load-more indicator before showing any message.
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
                // The no-network tip has id 2 and is sized from 118×98 dp. Tapping it calls
                // loadData, which starts again from page 1.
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
                // Any other message is shown in the widget's generic error tip.
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
            }
        }
    }

    private void showListData(List<MyResourceItem> list) {
        mRecyclerView.refreshComplete();
        // Index 1 means a first load or refresh: set a new layout manager and a new adapter
        // holding only this page.
        if(mPresenter.getPagerItem().getPageIndex() == 1){
            mRecyclerView.setShowNoMore(false);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            mAdapter = new PurchasedAdapter(mActivity, list);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            mRecyclerView.setShowNoMore(true);
            // Appends each returned item at the end, so 20 rows plus 10 returned gives positions
            // 20 to 29.
            for(int i = 0; i < list.size(); i ++) {
                mAdapter.add(mAdapter.getItemCount(), list.get(i));
            }
        }
        // hasMore from the pager decides whether load-more stays enabled.
        mRecyclerView.setHasMore(mPresenter.getPagerItem().hasMore());
    }

    @Override
    protected void onUserInvisible() {
        // Only logs; there is no other work when the page is hidden.
        LogUtils.i("onUserInvisible");
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }
}
