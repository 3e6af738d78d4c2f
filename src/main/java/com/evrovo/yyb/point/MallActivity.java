/*
 * Points mall screen: it makes sure the user's sign-in point info is loaded, shows the point
 * balance, loads product categories through MallPresenter and lays them out as a two-column grid,
 * each category being a full-width title row followed by up to five goods. An exchange click
 * checks the balance, then either opens a shipping-address dialog or asks for confirmation and
 * calls the presenter directly. A successful exchange refreshes the balance and may log the user
 * out. The "more" button opens MallGoodsActivity, and a result code of 100 from it reloads
 * everything.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.content.Intent;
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
import com.evrovo.framework.crash.Umeng;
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
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.point.model.GoodsItem;
import com.evrovo.yyb.point.model.MallItem;
import com.evrovo.yyb.point.model.MallPresenter;
import com.evrovo.yyb.user.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */

public class MallActivity extends BaseActivity<MallPresenter> {

    /**
     * 列表
     */
    private MRecyclerView myRecyclerView;

    private MallAdapter mAdapter;

    /**
     * Adapter position of the goods item whose exchange button was last tapped; -1 until then, and
     * read after a successful exchange to mark that item as owned.
     */
    private int currentPosition = -1;

    /**
     * Adapter positions of the category title rows in category order; index k here matches index k
     * in listMallItem because categories with no goods are dropped from both.
     */
    private List<Integer> listTitle = new ArrayList<>();

    /**
     * Categories from the last successful load with empty ones removed; the "more" click looks up
     * its category here.
     */
    private List<MallItem> listMallItem = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.mall_activity;
    }

    public static Intent newIntent(Context context) {
        Intent intent = StoreActivity.newIntent(context);
        return intent;
    }

    /**
     * Goods item passed in the launching intent under "goodsItem"; when present, its exchange flow
     * starts from initData once point info is known.
     */
    GoodsItem exchangeGoodsItem;

    @Override
    protected void initView() {
        exchangeGoodsItem = getIntent().getParcelableExtra("goodsItem");
        setToolBarTitle("积分商城");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "mallConversion", "mallConversion", "mallConversion");

        // The exchange-log button is handled in onClick.
        $(R.id.mall_exchange_log_btn).setOnClickListener(this);

        myRecyclerView = getMRecyclerView(R.id.recyclerview);

        //设置下拉刷新
        myRecyclerView.setPullRefreshEnabled(true);
        //添加分割线
        myRecyclerView.addItemDecoration(new MyDecoration(this, 0, Utils.dip2px(this, 5), ContextCompat.getColor(this, R.color.line)));

        // Pull-to-refresh and tapping an error tip both re-run initData.
        myRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // Point info must be known before the presenter is built and the balance is shown; when it
        // is missing, the else branch fetches it first and calls initData again on success.
        if (GloableParams.getSignPointInfo() != null) {
            // The presenter is created once and reused on later refreshes.
            if (mPresenter == null) {
                mPresenter = new MallPresenter(GloableParams.getCurrUserId(), GloableParams.getSignPointInfo(), this);
            }
            getTextView(R.id.mall_user_point).setText("" + GloableParams.getSignPointInfo().getUserPoint());
            mPresenter.loadProductData(new BaseHttpViewListener<MallItem>() {
                @Override
                public void setSuccess(@Nullable MallItem item, @Nullable List<MallItem> list, int code, Object... params) {
                    setListData(list);
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    // On failure the list shows the server's message as a tip, and tapping that
                    // tip retries through initData.
                    myRecyclerView.showTips(myRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
                }
            });
            if (exchangeGoodsItem != null) {
                exchange(exchangeGoodsItem);
            }
        } else {
            //获取最新的个人积分
            showLoading();
            // On success initData runs again and now takes the first branch; on failure the dialog
            // offers exit, which finishes the activity, or retry, which calls initData again.
            AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
                @Override
                public void setSuccess(@Nullable SignPointInfo signPointInfo, @Nullable List<SignPointInfo> list, int code, Object... params) {
                    initData();
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... params) {
                    ConfirmDialog.showDialog(MallActivity.this, "获取我的积分失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            MallActivity.this.finish();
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

    /**
     * Flattens categories into one grid list. Example: category A with 7 goods and B with 2 gives
     * [title A, 5 goods of A, title B, 2 goods of B] and listTitle [0, 6].
     */
    private void setListData(List<MallItem> list) {
        myRecyclerView.refreshComplete();
        myRecyclerView.setShowNoMore(false);
        // listMallItem is the list passed in, so removing empty categories below also removes them
        // from that list.
        listMallItem = list;
        listTitle.clear();
        List<GoodsItem> listData = new ArrayList<>();
        for (int i = 0; i < listMallItem.size(); i++) {
            MallItem mallItem = listMallItem.get(i);
            // A category with no goods gets no title row; decrementing i re-checks the element
            // that shifted into index i after the removal.
            if (mallItem.getGoods().size() == 0) {
                listMallItem.remove(i);
                i--;
            } else {
                // Title rows are GoodsItem objects carrying only the category name; their
                // positions go into listTitle so the span lookup and the adapter can tell them
                // apart.
                GoodsItem item = new GoodsItem();
                item.setName(mallItem.getTypeName());
                listData.add(item);
                listTitle.add(listData.size() - 1);
                for (int j = 0; j < mallItem.getGoods().size(); j++) {
                    // j <= 4 keeps at most the first five goods of a category; the rest are
                    // reached through "more".
                    if (j <= 4) {
                        listData.add(mallItem.getGoods().get(j));
                    } else {
                        break;
                    }
                }
            }
        }
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
        layoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take both columns and goods take one each, so each category starts on
                // a new row.
                return listTitle.contains(position) ? 2 : 1;
            }
        });
        myRecyclerView.setLayoutManager(layoutManager1);
        mAdapter = new MallAdapter(this, listData, listTitle, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int viewTypeId) {
                // Clicks on a position with no item are ignored.
                if (mAdapter.getItem(position) == null) {
                    return;
                }
                switch (viewTypeId) {
                    case 0://兑换
                        // Remembered so a successful exchange can update this row.
                        currentPosition = position;
                        GoodsItem goodsItem = mAdapter.getItem(position);
                        exchange(goodsItem);
                        break;

                    case 1://更多
                        // Maps the title's adapter position to its category index, e.g. position 6
                        // in the example above is index 1 in listTitle, so category B opens.
                        int mapPosition = listTitle.indexOf(position);
                        MallItem mallItem = listMallItem.get(mapPosition);
                        startActivityForResult(MallGoodsActivity.newIntent(MallActivity.this, mallItem), 0);
                        break;
                }
            }
        });
        myRecyclerView.setAdapter(mAdapter);
        // All categories arrive in one load, so load-more stays off.
        myRecyclerView.setHasMore(false);
    }

    @Override
    public void onClick(View v) {
        // 兑换记录
        if (v.getId() == R.id.mall_exchange_log_btn) {
            startActivity(MallExchangeLogActivity.newIntent(this));
        }
    }

    /**
     * 兑换
     *
     * @param item
     */
    private void exchange(GoodsItem item) {
        // Cost is compared with the balance only when point info is present; e.g. a 500-point item
        // with a balance of 300 shows "积分不足" and stops.
        if (GloableParams.getSignPointInfo() != null && item.getPoint() > GloableParams.getSignPointInfo().getUserPoint()) {
            AlertDialog.showDialog(this, "", "积分不足");
            return;
        }
        // Items without a dubbing id, other than the one fixed id named here, go through the
        // shipping-address dialog; the rest get a plain confirmation.
        if (TextUtils.isEmpty(item.getDubbingId()) && !"ea17a19917c84186b52e9a2bc62bf809".equals(item.getId())) {
            ShippingAddressDialog.showDialog(this, item, GloableParams.getSignPointInfo(), new ShippingAddressDialog.OnShippingAddressListener() {
                @Override
                public void exchangeSuccess(boolean isLogout) {
                    getTextView(R.id.mall_user_point).setText("" + GloableParams.getSignPointInfo().getUserPoint());
                    if (!TextUtils.isEmpty(item.getDubbingId())) {
                        GoodsItem goodsItem = mAdapter.getItem(currentPosition);
                        goodsItem.setDubbinghasBuy(true);
                        mAdapter.update(currentPosition, goodsItem);
                    }
                    showToast("兑换成功");
                    // isLogout true logs the user out, clears the activity stack and opens the
                    // login screen.
                    if (isLogout) {
                        Common.userLogout(MallActivity.this, false);
                        ActivityCollector.INSTANCE.clear();
                        startActivity(UserLoginActivity.newIntent(MallActivity.this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }
            });
        } else {
            ConfirmDialog.showDialog(this, "", "是否确认兑换？", "取消", "兑换", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    // This path passes empty strings for all ten text arguments and 1 as the final
                    // number.
                    mPresenter.exchange(item, "", "", "", "", "", "", "", "", "", "", 1, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int code, Object... params) {
                            // Re-reads the balance from GloableParams to refresh the header.
                            getTextView(R.id.mall_user_point).setText("" + GloableParams.getSignPointInfo().getUserPoint());
                            if (!TextUtils.isEmpty(item.getDubbingId())) {
                                GoodsItem goodsItem = mAdapter.getItem(currentPosition);
                                goodsItem.setDubbinghasBuy(true);
                                mAdapter.update(currentPosition, goodsItem);
                            }
                            showToast("兑换成功");
                            // A true result is handled like isLogout in the address dialog: log
                            // out, clear the activity stack and go to login.
                            if (aBoolean) {
                                Common.userLogout(MallActivity.this, false);
                                ActivityCollector.INSTANCE.clear();
                                startActivity(UserLoginActivity.newIntent(MallActivity.this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... params) {
                            AlertDialog.showDialog(MallActivity.this, "兑换失败", errorItem.getMsg());
                        }
                    });
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100 reloads, whatever the request code.
        if (resultCode == 100) {
            initData();
        }
    }
}
