/*
 * Shows a paged list of the current user's purchased items of course type "202".
 * initViewsAndEvents only binds views and creates the presenter. onFirstUserVisible sets up the
 * list and runs the first load. initData resets the pager to the first page, and onLoadMore
 * advances it; both then call loadMyResouce. Page 1 rebuilds the adapter, and later pages append
 * to it. loadError chooses between a toast and a full-list tip depending on whether an adapter
 * exists.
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
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class DubbingPurchasedFragment extends BaseFragment<BookPresenter> implements BaseView{
    public static Fragment newFragment() {
        DubbingPurchasedFragment fragment = new DubbingPurchasedFragment();
        return fragment;
    }

    private MRecyclerView mRecyclerView;

    /**
     * Stays null until the first page loads successfully. loadError relies on that null to decide
     * between a full-list tip and a toast.
     */
    private PurchasedAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.toolbar).setVisibility(View.GONE);

        // initData also recreates the presenter if it is null, so loading never runs against a
        // missing presenter.
        mPresenter = new BookPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // Setup and the first load happen only on first visibility. onUserVisible is empty, so
        // returning to this page does not reload it.
        mRecyclerView.showLoading();
        // 取消动画效果
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                if (mPresenter == null) {
                    return;
                }
                // The page index moves forward before the request. showListData reads it to decide
                // between replacing and appending.
                mPresenter.getPagerItem().setNextPageIndex();
                loadMyResouce();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
        initData();
    }

    private void initData() {
        if (mPresenter == null) {
            mPresenter = new BookPresenter(this);
        }
        // Resets the pager so the next result counts as page 1 and replaces the list.
        mPresenter.getPagerItem().initPageIndex();
        loadMyResouce();
    }

    private void loadMyResouce() {
        List<String> courseType = new ArrayList<>();
        courseType.add("202");//配音
        // Apart from the course type and the current user id, every filter passed is empty.
        mPresenter.queryMyResouce(new String[0], "", new ArrayList<String>(), courseType, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
            @Override
            public void setSuccess(@Nullable MyResourceItem myResourceItem, @Nullable List<MyResourceItem> list, int i, Object... o) {
                // Only the list is used; the single item and the code are ignored.
                showListData(list);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... o) {
                loadError(errorItem);
            }
        });
    }

    private void showListData(List<MyResourceItem> list) {
        // Ends the refresh or load-more indicator on success; loadError does the same on failure.
        mRecyclerView.refreshComplete();
        // Page 1 builds a fresh layout manager and adapter, which drops the old rows. For example,
        // pulling to refresh after three pages leaves only page 1 shown.
        if (mPresenter.getPagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            mAdapter = new PurchasedAdapter(mActivity, list);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // The "no more" footer is allowed only once later pages have loaded.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                // Each row is inserted at the current item count, which keeps the server order at
                // the end of the list.
                mAdapter.add(mAdapter.getItemCount(), list.get(i));
            }
        }
        // The pager's hasMore decides whether load-more stays active for the next scroll.
        mRecyclerView.setHasMore(mPresenter.getPagerItem().hasMore());
    }

    private void loadError(HttpErrorItem errorItem) {
        mRecyclerView.refreshComplete();
        // If rows are already shown, errors become a toast and the list stays. Otherwise, the
        // errors replace the list with a tip whose tap calls initData.
        if (mAdapter != null) {
            // Messages are matched by substring: "连接超时" (connection timed out) and "请连接网络" (please
            // connect to the network) get fixed toasts, and other messages are shown as they are.
            if (errorItem.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (errorItem.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(errorItem.getMsg());
            }
        } else {
            if (errorItem.getMsg().contains("连接超时")) {
                // The no-network tip uses the no-network icon sized 118 by 98 dp, converted to
                // pixels for this activity.
                mRecyclerView.setTipsNetworkItem(
                        new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0)
                                .setImageWidth(Utils.dip2px(mActivity, 118))
                                .setImageHeight(Utils.dip2px(mActivity, 98))
                                .setTipsText("网络不给力点击重试")
                );
                mRecyclerView.showNoNetwork();
            } else if (errorItem.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(
                        new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0)
                                .setImageWidth(Utils.dip2px(mActivity, 118))
                                .setImageHeight(Utils.dip2px(mActivity, 98))
                                .setTipsText("没有连接到网络")
                );
                mRecyclerView.showNoNetwork();
            } else {
                // Any other message appears in the list's default error tip, with the server's
                // text.
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
