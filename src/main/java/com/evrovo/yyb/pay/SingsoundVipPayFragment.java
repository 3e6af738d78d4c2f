/*
 * Shows a list of prices for the purchase described by the PaySubmitBean passed in the "item"
 * argument, and keeps that bean filled in for the inherited payment flow. On first visibility,
 * initData asks PayNewPresenter for prices using the bean's query fields. On success, setListData
 * builds the list; an empty result or an error offers exit or retry instead. Choosing a price row
 * calls setPayInfo, which writes the product id, type and amount into the bean, stores the price
 * on row 0 and refreshes the wallet rows. getItemId, getPayRemark and getPrice read the price
 * stored on row 0, so they reflect a choice only once the adapter exists.
 */
package com.evrovo.yyb.pay;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.AllPriceListBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.adapter.EasywordAdapter;
import com.evrovo.yyb.pay.bean.EasywordItem;
import com.evrovo.yyb.pay.model.PayNewPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SingsoundVipPayFragment extends BasePayFragment {

    private PaySubmitBean mItem;

    private MRecyclerView mRecyclerView;
    private EasywordAdapter mAdapter;
    PayNewPresenter payNewPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        $(R.id.toolbar).setVisibility(View.GONE);
        super.initViewsAndEvents(view);

        // The bean is changed later by setPayInfo; if the argument is absent, initData returns at
        // once and nothing loads.
        mItem = getArguments().getParcelable("item");
        payNewPresenter = new PayNewPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);

        FitUtils.setPadding(mRecyclerView, 0.0, 0.0, 0.0, 70.0);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
        super.onClick(view);
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Prices are first requested here rather than at view creation, so a fragment that is
        // never shown sends no request.
        initData();
    }



    private void initData() {
        if (mItem==null) return;

        String queryModuleId  = "";
        String quertType = "";
        String queryResourceId = "";
        String imageParam = "";
        if (mItem!=null) {
            // Each query field falls back to an empty string when null or empty, so the presenter
            // gets no null strings from this method.
            quertType = !TextUtils.isEmpty(mItem.getQuertType())?mItem.getQuertType():"";
            queryModuleId =!TextUtils.isEmpty(mItem.getQueryModuleId())?mItem.getQueryModuleId():"";
            queryResourceId = !TextUtils.isEmpty(mItem.getQueryResourceId())?mItem.getQueryResourceId():    "";
            imageParam = !TextUtils.isEmpty(mItem.getImageParam())?mItem.getImageParam():"";
        }


        payNewPresenter.getPriceByTypeModuleId(quertType,queryModuleId,queryResourceId, imageParam, new BaseHttpViewListener<AllPriceListBean>() {
            @Override
            public void setSuccess(@Nullable AllPriceListBean dataItem, @Nullable List<AllPriceListBean> dataList, int totalPage, Object... objects) {

                // An empty result shows a not-found dialog; exit finishes the host activity and
                // retry runs initData again with the same bean.
                if (!dataList.isEmpty())
                    setListData(dataList);
                else {
                    ConfirmDialog.showDialog(mActivity, "", "未找到商品信息", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() { mActivity.finish();return true; }
                        @Override
                        public boolean doRightBtn() { initData(); return true; }
                    });
                }

            }

            @Override
            public void setError(HttpErrorItem item, Object... objects) {
                // The error item's message becomes the dialog body, with the same exit and retry
                // choices as the empty case.
                ConfirmDialog.showDialog(mActivity, "获取支付信息失败", item.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() { mActivity.finish();return true; }
                    @Override
                    public boolean doRightBtn() { initData(); return true; }
                });
            }
        });
    }


    /**
     * Builds the rows in order: a type 4 header with the bean's description at index 0, then a
     * type -2 row and a type 5 price row for each price when there is more than one, then a type 3
     * balance row last. Three prices give the header at 0, type -2 rows at 1, 3 and 5, prices at
     * 2, 4 and 6, and balance at 7; one price gives only the header and the balance row.
     */
    private void setListData(List<AllPriceListBean> dataList) {


        List<EasywordItem> cardList = new ArrayList<>();


        cardList.add(new EasywordItem().setItemViewType(4).setTextSub(mItem.getDes()));

        int selectPosition = -1;
        if (dataList.size() > 1) {
            for (int i = 0; i < dataList.size(); i++) {
                cardList.add(new EasywordItem().setItemViewType(-2));
                // Records the index the first price row is about to take, which is 2 because the
                // header and the first type -2 row come before it.
                if (selectPosition == -1)
                    selectPosition = cardList.size();
                cardList.add(new EasywordItem().setItemViewType(5).setAllPriceListBean(dataList.get(i)));
            }
        }



        cardList.add(new EasywordItem().setItemViewType(3).setTextContent("您的余额不足"));


        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapter = new EasywordAdapter(mActivity, cardList);

        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (mAdapter.getItem(position) == null) return;

                if (mAdapter.getItemViewType(position) == 5) {
                    // Only type 5 rows change the selection; the chosen price is copied into the
                    // bean and onto row 0.
                    mAdapter.setSelectPosition(position);
                    setPayInfo(mAdapter.getItem(position).getAllPriceListBean());
                } else if (mAdapter.getItemViewType(position) == 2) {

                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The highlight is set after the adapter is attached, and the first price is applied below
        // whether or not a choice list was built.
        if (selectPosition != -1)
            mAdapter.setSelectPosition(selectPosition);

        setPayInfo(dataList.get(0));

    }


    private void setPayInfo(AllPriceListBean item) {

        mItem.setProductId(item.getId());
        mItem.setType("sufficient_balance");
        // Locale.US keeps a dot as the decimal separator, so a sale price string of 19.9 becomes
        // 19.90.
        mItem.setRechargeAmount(String.format(Locale.US,"%.2f",Float.valueOf(item.getAndroidSalePrice())));

        if (mAdapter != null) {
            // Row 0 carries the current price, and getItemId, getPayRemark and getPrice read it
            // from there.
            mAdapter.getItem(0).setAllPriceListBean(item);
            mAdapter.notifyItemChanged(0);
            // The balance text depends on getPrice, which reads row 0, so it is refreshed only
            // after row 0 has been updated.
            showtWalletInfo();
        }
    }


    @Override
    public String getItemId() {
        if (mAdapter != null)
            return mAdapter.getItem(0).getAllPriceListBean().getId();
        return super.getItemId();
    }

    @Override
    protected PaySubmitBean getPaySubmitBean() {
        if (mItem!=null) return mItem;
        return super.getPaySubmitBean();
    }

    @Override
    public String getPayRemark() {
        if (mAdapter != null)
            return "购买 " + mAdapter.getItem(0).getAllPriceListBean().getName();
        return super.getPayRemark();
    }

    @Override
    protected double getPrice() {
        if (mAdapter != null)
            return Utils.formatDouble(mAdapter.getItem(0).getAllPriceListBean().getAndroidSalePrice());
        return super.getPrice();
    }

    /**
     * Updates the second-to-last row when it is type 2 and the last row when it is type 3, and
     * sets the inherited payMoney and payBtnType that drive the pay button.
     */
    @Override
    public void showtWalletInfo() {

        if (mAdapter != null) {

            // 优惠券
            if (mAdapter.getItemViewType(mAdapter.getItemCount() - 2) == 2) {
                if (mCouponCount > 0) {
                    if (mCouponMoney > 0)
                        mAdapter.getItem(mAdapter.getItemCount() - 2).setTextContent("- ¥ " + mCouponMoney);
                    else
                        mAdapter.getItem(mAdapter.getItemCount() - 2).setTextContent(mCouponCount + "张可用");
                } else {
                    mAdapter.getItem(mAdapter.getItemCount() - 2).setTextContent("暂无可用");
                }
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 2);
            }

            //钱包余额
            if (mAdapter.getItemViewType(mAdapter.getItemCount() - 1) == 3) {
                // When balance plus coupon covers the price, the full price is used with button
                // type 0; otherwise the shortfall is charged with type 1. For a price of 30,
                // balance 20 and coupon 0, payMoney is 10 and the text reads 还差 ¥ 10.00.
                if (mBalanceMoney + mCouponMoney >= getPrice()) {
                    payMoney = getPrice();
                    payBtnType = 0;
                    if (iPayView!=null) iPayView.setPayMoney(getPrice());
                    mAdapter.getItem(mAdapter.getItemCount() - 1).setTextContent("您的余额充足").setTextSub("(可用余额: ¥ " + String.format(Locale.US,"%.2f", mBalanceMoney) + ")");
                } else {
                    payMoney = getPrice() - mBalanceMoney - mCouponMoney;
                    payBtnType = 1;
                    if (iPayView!=null) iPayView.setPayMoney(Utils.formatDouble(payMoney));
                    mAdapter.getItem(mAdapter.getItemCount() - 1).setTextContent("您的余额不足").setTextSub("(可用余额: ¥ " + String.format(Locale.US,"%.2f", mBalanceMoney) + "，还差 ¥ " + String.format(Locale.US,"%.2f", payMoney) + ")");
                }
                mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
            }
        }
    }

}
