/*
 * Shows a purchase list of price plans for the module id passed in the arguments, and lets the
 * user pick one and see how coupons and wallet balance cover it. initData fetches the plans
 * through PayNewPresenter and flattens them into typed rows for DubbingTicketAdapter, with the
 * coupon row and balance row always added last. The selected plan row supplies the id, remark and
 * price returned by the BasePayFragment overrides. showtWalletInfo recomputes the last two rows
 * and the inherited payMoney and payBtnType from the inherited coupon and balance fields. For
 * module "201" it also checks whether the user owns any module "202" resource, and it shows a top
 * banner when none is found.
 */
package com.evrovo.yyb.pay;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AllPriceListBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.adapter.DubbingTicketAdapter;
import com.evrovo.yyb.pay.bean.DubbingTicketItem;
import com.evrovo.yyb.pay.model.PayNewPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 配音评测券
 */
public class DubbingTicketPayFragment extends BasePayFragment {

    private MRecyclerView mRecyclerView;
    private DubbingTicketAdapter mAdapter;

    private PayNewPresenter payNewPresenter;
    private BookPresenter bookPresenter;
    /**
     * Read from the "moduleId" argument. "201" selects per-use price text, the per-use remark and
     * the banner check; any other value uses month-based text.
     */
    private String mModuleId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.toolbar).setVisibility(View.GONE);
        super.initViewsAndEvents(view);
        // getArguments() must be non-null here, or this line throws.
        mModuleId = getArguments().getString("moduleId");
        payNewPresenter = new PayNewPresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        frameLayoutBox = (FrameLayout) $(R.id.recycler_box);
        // Only the bottom padding of 70 is set here; initMyResouce later switches the top padding
        // between 30 and 0 depending on whether the banner is shown.
        FitUtils.setPadding(mRecyclerView, 0.0, 0.0, 0.0, 70.0);
        // Removing the item animator turns off RecyclerView change animations, so the
        // notifyItemChanged calls in showtWalletInfo redraw rows without a cross-fade.
        mRecyclerView.setItemAnimator(null);

    }

    @Override
    public void onClick(View v) {
        // No ids are handled here, so every click goes to the base class.
        switch (v.getId()) {
            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The plan list is fetched only the first time the fragment becomes visible, not on later
        // visibility changes.
        initData();
    }

    private void initData() {
        // The rows are built in a fixed order: a header (type 1 for "201", type 4 otherwise), a
        // title (type 2), then a separator (type -2) and a plan row (type 3) for each plan, then
        // the coupon row (type 5) and the balance row (type 6). showtWalletInfo depends on those
        // two being the last rows.
        payNewPresenter.getPriceByTypeModuleId("", mModuleId, "", "", new BaseHttpViewListener<AllPriceListBean>() {
            @Override
            public void setSuccess(@Nullable AllPriceListBean object, @Nullable List<AllPriceListBean> objects, int resultCount, Object... params) {
                List<DubbingTicketItem> list = new ArrayList<>();
                if (TextUtils.equals(mModuleId, "201")) {
                    list.add(new DubbingTicketItem().setItemViewType(1));
                } else {
                    list.add(new DubbingTicketItem().setItemViewType(4));
                }
                list.add(new DubbingTicketItem().setItemViewType(2).setTextContent("选择购买计划"));
                int firstIndex = -1;
                for (int i = 0; i < objects.size(); i++) {
                    list.add(new DubbingTicketItem().setItemViewType(-2));
                    // firstIndex is the index the first plan row is about to take. With the
                    // header, title and first separator already added, the size is 3, so that plan
                    // row lands at index 3. With no plans it stays -1 and nothing gets selected.
                    if (firstIndex == -1) {
                        firstIndex = list.size();
                    }
                    AllPriceListBean item = objects.get(i);
                    DubbingTicketItem data = new DubbingTicketItem().setItemViewType(3).setId(item.getId()).setAllPriceListBean(item);
                    data.setTextContent("¥" + item.getAndroidSalePrice());
                    if (TextUtils.equals(mModuleId, "201")) {
                        // This is the per-use price before formatting. For example, a sale price
                        // of 30 for a count of 10 gives 3.
                        data.setTextSub("每次仅需" + Utils.formatDouble(item.getAndroidSalePrice() / item.getCount()) + "元");
                        data.setTextRight(item.getRemark());
                    } else {
                        data.setTextSub(item.getRemark());
                        // Integer division turns days into whole months, so 365 days becomes 12
                        // months and 45 days becomes 1 month.
                        data.setTextRight(item.getEfectiveDays() / 30 + "个月");
                    }
                    list.add(data);
                }
                list.add(new DubbingTicketItem().setItemViewType(5).setTextContent("暂无可用"));
                // The placeholder text here is overwritten by showtWalletInfo as soon as the
                // adapter is attached.
                list.add(new DubbingTicketItem().setItemViewType(6).setTextContent("您的余额不足").setTextSub("（可用余额: ¥ 0.00，还差 ¥ 0.00）"));


                mAdapter = new DubbingTicketAdapter(mActivity, list);
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (mAdapter.getItem(position) == null) {
                            return;
                        }
                        // Only plan rows can be selected, so the selected position always points
                        // at a row that carries an AllPriceListBean. Tapping the coupon row opens
                        // the inherited coupon screen instead.
                        if (mAdapter.getItemViewType(position) == 3) {
                            mAdapter.setSelectedPosition(position);
                            showtWalletInfo();
                        } else if (mAdapter.getItemViewType(position) == 5) {
                            openCouponActivity();
                        }
                    }
                });
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
                mRecyclerView.setAdapter(mAdapter);
                // The first plan is preselected before showtWalletInfo runs, so the price and
                // amount due reflect it right away.
                if (firstIndex >= 0) {
                    mAdapter.setSelectedPosition(firstIndex);
                }
                showtWalletInfo();
                initMyResouce();
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                // The right button calls initData again, which repeats the whole fetch and
                // rebuilds the adapter.
                ConfirmDialog.showDialog(mActivity, "加载数据失败", error.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        });
    }

    private View view;
    private FrameLayout frameLayoutBox;

    /**
     * Only module "201" has the banner. It asks for the current user's resources under module
     * "202"; an empty result inflates the banner, and a non-empty one hides it and drops the top
     * padding.
     */
    private void initMyResouce() {
        if (TextUtils.equals(mModuleId, "201")) {
            // The presenter is created lazily and then reused on repeat calls from onRestart.
            if (bookPresenter == null) {
                bookPresenter = new BookPresenter(this);
            }
            List<String> moduleIds = new ArrayList<>();
            moduleIds.add("202");
            bookPresenter.queryMyResouce(null, null, null, moduleIds, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
                @Override
                public void setSuccess(@Nullable MyResourceItem object, @Nullable List<MyResourceItem> objects, int resultCount, Object... params) {
                    view = createViewById(R.layout.item_dubbing_ticket_top_ad);
                    if (objects.isEmpty()) {
                        view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PaySubmitBean paySubmitBean = new PaySubmitBean();
                                paySubmitBean.setResourceId("");
                                // The banner button opens the pay activity with type 3 and an
                                // empty resource id.
                                BroadcastUtils.openPayActivity(mActivity, 3, paySubmitBean);
                            }
                        });
                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        frameLayoutBox.addView(view, params1);
                        // The top padding of 30 keeps the first rows from sitting under the banner
                        // that was just added to the box.
                        FitUtils.setPadding(mRecyclerView, 0.0, 30.0, 0.0, 70.0);
                    } else {
                        frameLayoutBox.removeView(view);
                        FitUtils.setPadding(mRecyclerView, 0.0, 0.0, 0.0, 70.0);
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... params) {

                }
            });
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // With a 500 ms duration and a 500 ms interval, onFinish runs once after about half a
        // second. It re-queries owned resources after the screen restarts; onTick does nothing.
        new CountDownTimer(500,500) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                initMyResouce();
            }
        }.start();
    }

    @Override
    public String getItemId() {
        // Falls back to the base class until a plan has been selected.
        if (mAdapter != null && mAdapter.getmSelectedPosition() >= 0) {
            AllPriceListBean mbood = mAdapter.getItem(mAdapter.getmSelectedPosition()).getAllPriceListBean();
            return mbood.getId();
        }
        return super.getItemId();
    }

    @Override
    public String getPayRemark() {
        if (mAdapter != null && mAdapter.getmSelectedPosition() >= 0) {
            AllPriceListBean mbood = mAdapter.getItem(mAdapter.getmSelectedPosition()).getAllPriceListBean();
            if (TextUtils.equals(mModuleId, "201")) {
                return "购买 " + mbood.getRemark();
            } else {
                // For example, 180 effective days gives "购买 6个月 专业评测包".
                return "购买 " + mbood.getEfectiveDays() / 30 + "个月 " + "专业评测包";
            }
        }
        return super.getPayRemark();
    }

    @Override
    protected double getPrice() {
        if (mAdapter != null && mAdapter.getmSelectedPosition() >= 0) {
            AllPriceListBean mbood = mAdapter.getItem(mAdapter.getmSelectedPosition()).getAllPriceListBean();
            // This is the selected plan's sale price, passed through Utils.formatDouble.
            // showtWalletInfo uses it for both the sufficiency check and the amount due.
            return Utils.formatDouble(mbood.getAndroidSalePrice());
        }
        return super.getPrice();
    }

    @Override
    public void showtWalletInfo() {
        if (mAdapter != null) {
            // Each row is checked by view type first, so the method does nothing before initData
            // has built the list. With a coupon count of 2, a coupon amount above zero shows "- ¥"
            // plus that amount, an amount of zero shows "2张可用", and a count of 0 shows "暂无可用".
            if (mAdapter.getItemViewType(mAdapter.getItemCount() - 2) == 5) {
                if (mCouponCount > 0) {
                    if (mCouponMoney > 0) {
                        mAdapter.getItem(mAdapter.getItemCount() - 2).setTextContent("- ¥ " + mCouponMoney);
                    } else {
                        mAdapter.getItem(mAdapter.getItemCount() - 2).setTextContent(mCouponCount + "张可用");
                    }
                } else {
                    mAdapter.getItem(mAdapter.getItemCount() - 2).setTextContent("暂无可用");
                }
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 2);
            }
            if (mAdapter.getItemViewType(mAdapter.getItemCount() - 1) == 6) {
                // Balance and coupon together are compared with the price. For example, with a
                // price of 50, a balance of 45 and a coupon of 10, 55 is at least 50, so payMoney
                // is set to the full 50 and payBtnType to 0.
                if (mBalanceMoney + mCouponMoney >= getPrice()) {
                    payMoney = getPrice();
                    payBtnType = 0;
                    if (iPayView != null) {
                        iPayView.setPayMoney(getPrice());
                    }
                    mAdapter.getItem(mAdapter.getItemCount() - 1).setTextContent("您的余额充足").setTextSub("(可用余额: ¥ " + String.format(Locale.US, "%.2f", mBalanceMoney) + ")");
                } else {
                    // With a price of 50, a balance of 30 and a coupon of 10, the amount due is 50
                    // - 30 - 10 = 10. payBtnType becomes 1 and the row text reads "还差 ¥ 10.00".
                    payMoney = getPrice() - mBalanceMoney - mCouponMoney;
                    payBtnType = 1;
                    if (iPayView != null) {
                        iPayView.setPayMoney(payMoney);
                    }
                    mAdapter.getItem(mAdapter.getItemCount() - 1).setTextContent("您的余额不足").setTextSub("(可用余额: ¥ " + String.format(Locale.US, "%.2f", mBalanceMoney) + "，还差 ¥ " + String.format(Locale.US, "%.2f", payMoney) + ")");
                }
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
            }
        }
    }


}
