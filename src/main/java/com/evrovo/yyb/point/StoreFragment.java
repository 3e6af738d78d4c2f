/*
 * Shows one goods category of the points mall as a two-column, paged, pull-to-refresh list and
 * lets the user exchange points for an item. `initData` drives everything. If the global
 * sign-point info is missing, it fetches that first and then calls itself again. Otherwise it
 * creates the presenter if needed and loads the page that the pager item currently points at.
 * Refresh, load-more and tip taps move that page index before each load. Tapping an item checks
 * the points balance, then exchanges directly or through a shipping-address dialog. A successful
 * exchange resets to page 1 and reloads, and it can force the user to log in again.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.point.model.GoodsItem;
import com.evrovo.yyb.point.model.MallItem;
import com.evrovo.yyb.point.model.MallPresenter;
import com.evrovo.yyb.user.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment<MallPresenter> {

    MRecyclerView mRecyclerView;

    private MallAdapter mAdapter;

    /**
     * Stays -1 until an item is tapped. It then holds the tapped adapter position, which both
     * success callbacks read back to mark a dubbing item as bought.
     */
    private int exchangePosition = -1;

    /**
     * Stores the category under the "item" key. `initViewsAndEvents` reads it back, so the
     * fragment must be created through this factory.
     */
    public static StoreFragment newFramgnt(MallItem mallItem) {
        StoreFragment fragment = new StoreFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", mallItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Its type id chooses which goods `loadGoodsData` fetches.
     */
    MallItem mMallItem;

    /**
     * Taken from the host activity in `onAttach`. It stays null when the host does not implement
     * the interface, and it is only called after a shipping-address exchange succeeds.
     */
    ShippingAddressDialog.OnShippingAddressListener onShippingAddressListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes this cast throw. The exception is
        // only logged, so the fragment still works without the callback.
        try {
            this.onShippingAddressListener = (ShippingAddressDialog.OnShippingAddressListener) context;
        } catch (Exception e) {
            LogUtils.e("未实现：OnShippingAddressListener");
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        mMallItem = getArguments().getParcelable("item");

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0, Utils.dip2px(
                mActivity, 5), ContextCompat.getColor(mActivity, R.color.line)));

        // Refresh and tip taps go back to the first page, and load-more advances one page. Before
        // the first load the presenter is still null, so the index change is skipped and
        // `initData` creates a fresh presenter.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                if (mPresenter != null)
                    mPresenter.getBasePagerItem().initPageIndex();
                initData();
            }

            @Override
            public void onLoadMore() {
                if (mPresenter != null)
                    mPresenter.getBasePagerItem().setNextPageIndex();
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                if (mPresenter != null)
                    mPresenter.getBasePagerItem().initPageIndex();
                initData();
            }
        });
    }

    private void initData() {

        // The presenter is built from the cached sign-point info, so that info must be loaded
        // before any goods request.
        if (GloableParams.getSignPointInfo() != null) {
            if (mPresenter == null)
                mPresenter = new MallPresenter(GloableParams.getCurrUserId(), GloableParams.getSignPointInfo(), this);

            mPresenter.loadGoodsData(mMallItem.getTypeId(), new BaseHttpViewListener<GoodsItem>() {
                @Override
                public void setSuccess(@Nullable GoodsItem data, @Nullable List<GoodsItem> datas,
                                       int returnCount, Object... obj) {
                    mRecyclerView.refreshComplete();
                    // The no-more footer is hidden on page 1 and allowed only on later pages.
                    mRecyclerView.setShowNoMore(mPresenter.getBasePagerItem().getPageIndex() != 1);
                    // Page 1 replaces the layout manager and the adapter, which discards the old
                    // list after a refresh or an exchange. Any later page only appends to the
                    // existing adapter.
                    if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
                        mAdapter = new MallAdapter(mActivity, datas, new ArrayList<>(), new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int postion) {
                                // Ignores taps that resolve to no goods item.
                                if (mAdapter.getItem(position) == null)
                                    return;

                                exchangePosition = position;

                                GoodsItem goodsItem = mAdapter.getItem(position);

                                // The total cost is the buy count times the unit points. For
                                // example, 2 × 150 = 300 against a balance of 250 shows an alert
                                // and stops before any dialog opens.
                                if (goodsItem.getBuyNum() * goodsItem.getPoint() > GloableParams.getSignPointInfo().getUserPoint()) {
                                    AlertDialog.showDialog(mActivity, "", "积分不足");
                                    return;
                                }

                                // Dubbing goods and this particular item need no shipping address
                                if (!TextUtils.isEmpty(goodsItem.getDubbingId()) || "ea17a19917c84186b52e9a2bc62bf809".equals(goodsItem.getId()))
                                    ConfirmDialog.showDialog(mActivity, "", "是否确认兑换？", "取消", "兑换", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doRightBtn() {
                                            exchange(goodsItem);
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                                else
                                    ShippingAddressDialog.showDialog(mActivity, goodsItem, GloableParams.getSignPointInfo(), new ShippingAddressDialog.OnShippingAddressListener() {
                                        @Override
                                        public void exchangeSuccess(boolean needRelogin) {
                                            // Marks the item as bought locally before the reload
                                            // rebuilds the list.
                                            if(!TextUtils.isEmpty(goodsItem.getDubbingId()))
                                                mAdapter.getItem(exchangePosition).setDubbinghasBuy(true);
                                            mPresenter.getBasePagerItem().initPageIndex();
                                            initData();

                                            // Tells the host activity about the exchange, when it
                                            // implements the listener.
                                            if (onShippingAddressListener != null)
                                                onShippingAddressListener.exchangeSuccess(needRelogin);

                                            // When the server asks for a new login, this logs out,
                                            // clears the tracked activities and opens the login
                                            // screen.
                                            if (needRelogin) {
                                                Common.userLogout(mActivity, false);
                                                ActivityCollector.INSTANCE.clear();
                                                startActivity(UserLoginActivity.newIntent(mActivity)
                                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            }
                                        }
                                    });
                            }
                        });
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        // Later pages are added one by one to the adapter built on page 1.
                        for (int i = 0; i < datas.size(); i++) {
                            mAdapter.add(datas.get(i));
                        }
                    }
                    // The pager item decides whether load-more stays active after this page.
                    mRecyclerView.setHasMore(mPresenter.getBasePagerItem().hasMore());
                }

                @Override
                public void setError(HttpErrorItem error, Object... obj) {
                    // Shows the server message as an error tip, and tapping the tip reloads from
                    // page 1 through `tipsClick`.
                    mRecyclerView.showTips(mRecyclerView.getErrorTip()
                            .setTipsText(error.getMsg()));
                }
            });
        } else {
            // Fetches the sign-point info, and on success calls `initData` again so the goods
            // branch runs with the info in place.
            showLoading();
            AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {

                @Override
                public void setSuccess(@Nullable SignPointInfo data, @Nullable List<SignPointInfo> datas, int returnCount, Object... obj) {
                    hideLoading();
                    initData();
                }

                @Override
                public void setError(HttpErrorItem error, Object... obj) {
                    hideLoading();
                    // The left button closes the host activity, and the right button retries the
                    // whole load.
                    ConfirmDialog.showDialog(mActivity, "获取我的积分失败", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            mActivity.finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onFirstUserVisible() {
        // The first data load starts here, not in `initViewsAndEvents`.
        initData();
    }

    /**
     * Direct exchange for items that need no address. It sends empty strings for all address
     * fields and passes only the buy count.
     */
    private void exchange(GoodsItem goodsItem) {
        mPresenter.exchange(goodsItem, "", "", "", "", "", "", "",
                "", "", "", goodsItem.getBuyNum(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> datas,
                                           int returnCount, Object... obj) {

                        if(!TextUtils.isEmpty(goodsItem.getDubbingId()))
                            mAdapter.getItem(exchangePosition).setDubbinghasBuy(true);
                        mPresenter.getBasePagerItem().initPageIndex();
                        initData();

                        showToast("兑换成功");

                        // A true result means the server requires the user to log in again.
                        if (data) {
                            Common.userLogout(mActivity, false);
                            ActivityCollector.INSTANCE.clear();
                            startActivity(UserLoginActivity.newIntent(mActivity)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        // The list stays unchanged on failure, and only the server message is
                        // shown.
                        AlertDialog.showDialog(mActivity, "兑换失败", error.getMsg());
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }


    /**
     * Nothing is released here.
     */
    @Override
    protected void detoryViewAndThing() {
    }


}
