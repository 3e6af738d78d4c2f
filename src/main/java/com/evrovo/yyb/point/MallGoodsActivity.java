/*
 * Lists the goods of one mall category in a two-column paged grid and lets the user spend points
 * on them. The category arrives as the "mallItem" parcelable and is read in initView. initData
 * makes sure the global sign-point info is loaded, shows the balance, then loads a page through
 * MallPresenter. Tapping a goods item checks the balance. It then either opens
 * ShippingAddressDialog or asks for confirmation and calls exchange. Both success paths reload
 * from page 1, set RESULT_MALL_GOODS_CODE, and may log the user out to the login screen.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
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
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.framework.model.RequestModel;
import com.evrovo.yyb.point.model.GoodsItem;
import com.evrovo.yyb.point.model.MallItem;
import com.evrovo.yyb.point.model.MallPresenter;
import com.evrovo.yyb.user.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场
 */
public class MallGoodsActivity extends BaseActivity<MallPresenter> {
    /**
     * Set as the activity result after each successful exchange, from either the shipping dialog
     * or exchange().
     */
    public static final int RESULT_MALL_GOODS_CODE = 100;

    private MRecyclerView myRecyclerView;
    private MallAdapter mAdapter;

    private MallItem mallItem;
    /**
     * Adapter position of the last tapped goods item, stored before any dialog opens so the later
     * success callbacks can mark that row; -1 until a tap.
     */
    private int exchangePosition = -1;

    /**
     * The screen must be started through this method: initView reads the category back under the
     * same "mallItem" key and calls getTypeName on it at once.
     */
    public static Intent newIntent(Context context, MallItem mallItem) {
        Intent intent = new Intent(context, MallGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mallItem", mallItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_point, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_point) {
            // Users of type 2 or 4 get the getTeacherPointRuleUrl page; every other type gets
            // getPointRuleUrl.
            Integer type = GloableParams.getCurrUser().getType();
            startActivity(WebViewActivity.newIntent(
                    this,
                    "积分规则",
                    type != 4 && type != 2 ? RequestModel.getPointRuleUrl() : RequestModel.getTeacherPointRuleUrl(),
                    false,
                    true,
                    -1));
        }
        // Falls through to the base handling for every item, including the rules item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        mallItem = getIntent().getParcelableExtra("mallItem");
        setToolBarTitle(mallItem.getTypeName());
        // Clicks on the log button go to this activity's onClick, which opens the exchange
        // history.
        $(R.id.mall_exchange_log_btn).setOnClickListener(this);
        myRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Draws a 5dp divider in the line colour between grid cells.
        myRecyclerView.addItemDecoration(new MyDecoration(this, 0, Utils.dip2px(this, 5), ContextCompat.getColor(this, R.color.line)));

        myRecyclerView.setPullRefreshEnabled(true);
        myRecyclerView.setLoadingMoreEnabled(true);

        myRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Null before the first load; initData creates the presenter, which then starts at
                // its default page.
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().initPageIndex();
                }
                initData();
            }

            @Override
            public void onLoadMore() {
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().setNextPageIndex();
                }
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                // A tap on the error tip reloads from page 1.
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().initPageIndex();
                }
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        if (GloableParams.getSignPointInfo() != null) {
            if (mPresenter == null) {
                // Built once so its pager keeps the page index between loads.
                mPresenter = new MallPresenter(GloableParams.getCurrUserId(), GloableParams.getSignPointInfo(), this);
            }

            // Shows the cached balance; it is rewritten on every initData call, including the
            // reload after an exchange.
            getTextView(R.id.mall_user_point).setText(GloableParams.getSignPointInfo().getUserPoint() + "");

            // Requests the current page of goods for this category's type id.
            mPresenter.loadGoodsData(mallItem.getTypeId(), new BaseHttpViewListener<GoodsItem>() {
                @Override
                public void setSuccess(@Nullable GoodsItem object, @Nullable List<GoodsItem> list, int count, Object... other) {
                    myRecyclerView.refreshComplete();
                    // The "no more" footer is shown only after pages beyond the first.
                    myRecyclerView.setShowNoMore(mPresenter.getBasePagerItem().getPageIndex() != 1);
                    // Page 1 rebuilds the grid and adapter, dropping earlier rows and the click
                    // handler bound to them.
                    if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
                        myRecyclerView.setLayoutManager(new GridLayoutManager(MallGoodsActivity.this, 2));
                        mAdapter = new MallAdapter(MallGoodsActivity.this, list,new ArrayList<Integer>(), new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int type) {
                                // Ignores taps on positions that have no item.
                                if(mAdapter.getItem(position)==null)return;
                                exchangePosition = position;
                                final GoodsItem goodsItem = mAdapter.getItem(position);
                                // Blocks only when the price is strictly greater than the balance:
                                // a 500-point item with a 500 balance goes ahead, while 501 shows
                                // "积分不足".
                                if (goodsItem.getPoint() > GloableParams.getSignPointInfo().getUserPoint()) {
                                    AlertDialog.showDialog(MallGoodsActivity.this, "", "积分不足");
                                } else if (TextUtils.isEmpty(goodsItem.getDubbingId()) && !"ea17a19917c84186b52e9a2bc62bf809".equals(goodsItem.getId())) {
                                    ShippingAddressDialog.showDialog(MallGoodsActivity.this, goodsItem, GloableParams.getSignPointInfo(), new ShippingAddressDialog.OnShippingAddressListener() {
                                        @Override
                                        public void exchangeSuccess(boolean isOtherLogin) {
                                            // Same success handling as in exchange(): mark a
                                            // dubbing item bought, reload page 1, toast, set the
                                            // result, and log out when isOtherLogin is true.
                                            if (!TextUtils.isEmpty(goodsItem.getDubbingId())) {
                                                mAdapter.getItem(exchangePosition).setDubbinghasBuy(true);
                                            }
                                            mPresenter.getBasePagerItem().initPageIndex();
                                            initData();
                                            showToast("兑换成功");
                                            setResult(RESULT_MALL_GOODS_CODE);
                                            // When the dialog reports isOtherLogin, the user is
                                            // logged out, the tracked activities are cleared and
                                            // the login screen is opened.
                                            if (isOtherLogin) {
                                                Common.userLogout(MallGoodsActivity.this, false);
                                                ActivityCollector.INSTANCE.clear();
                                                startActivity(UserLoginActivity.newIntent(MallGoodsActivity.this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            }
                                        }
                                    });
                                } else {
                                    // The left button only closes the dialog; the right one sends
                                    // the exchange with no address input.
                                    ConfirmDialog.showDialog(MallGoodsActivity.this, "", "是否确认兑换？", "取消", "兑换", new ConfirmDialog.OnConfirmListener() {
                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }

                                        @Override
                                        public boolean doRightBtn() {
                                            exchange(goodsItem);
                                            return true;
                                        }
                                    });
                                }
                            }
                        });
                        myRecyclerView.setAdapter(mAdapter);
                    } else {
                        // Pages after the first are appended in order to the existing adapter.
                        for(int i=0;i<list.size();i++){
                            mAdapter.add(list.get(i));
                        }
                    }
                    // Controls whether scrolling to the end triggers onLoadMore again.
                    myRecyclerView.setHasMore(mPresenter.getBasePagerItem().hasMore());
                }

                @Override
                public void setError(HttpErrorItem error, Object... other) {
                    // Shows the server message in the list tip; tapping it reloads page 1.
                    myRecyclerView.showTips(myRecyclerView.getErrorTip().setTipsText(error.getMsg()));
                }
            });
        } else {
            showLoading();
            // Fetches the sign-point info and, on success, calls initData again so the balance and
            // goods can load.
            AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
                @Override
                public void setSuccess(@Nullable SignPointInfo object, @Nullable List<SignPointInfo> list, int count, Object... other) {
                    hideLoading();
                    initData();
                }

                @Override
                public void setError(HttpErrorItem error, Object... other) {
                    hideLoading();
                    // "退出" finishes this screen, and "重试" calls initData, which tries the info
                    // fetch again.
                    ConfirmDialog.showDialog(MallGoodsActivity.this, "获取我的积分失败", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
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
    public void onClick(View v) {
        // Opens the exchange history screen.
        if (v.getId() == R.id.mall_exchange_log_btn) {
            startActivity(MallExchangeLogActivity.newIntent(this));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity;
    }

    /**
     * Used by the confirm path; sends the goods item with every text argument empty and the value
     * 1, where the shipping dialog handles its own exchange.
     */
    private void exchange(final GoodsItem goodsItem) {
        mPresenter.exchange(goodsItem, "", "", "","","","","","","","",1,new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean object, @Nullable List<Boolean> list, int count, Object... other) {
                // Flags the tapped row's dubbing as bought, using the position saved when it was
                // tapped.
                if (!TextUtils.isEmpty(goodsItem.getDubbingId())) {
                    mAdapter.getItem(exchangePosition).setDubbinghasBuy(true);
                }
                // Reloads the balance and the list from page 1.
                mPresenter.getBasePagerItem().initPageIndex();
                initData();
                showToast("兑换成功");
                setResult(RESULT_MALL_GOODS_CODE);
                // A true result logs the user out, clears tracked activities and opens the login
                // screen with FLAG_ACTIVITY_CLEAR_TOP.
                if(object){
                    Common.userLogout(MallGoodsActivity.this, false);
                    ActivityCollector.INSTANCE.clear();
                    startActivity(UserLoginActivity.newIntent(MallGoodsActivity.this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... other) {
                // Failures only show the server message; the list and balance are left unchanged.
                AlertDialog.showDialog(MallGoodsActivity.this, "兑换失败", error.getMsg());
            }
        });
    }
}
