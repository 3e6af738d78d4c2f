/*
 * Shows the price options for a product in a recycler view and keeps the shared pay bean in step
 * with the user's choice. After the fragment first becomes visible, the presenter fetches prices
 * using query fields from the "item" argument. The result is built into typed rows, and picking a
 * price row copies that price into row 0 and into the bean. Row 0 always holds the current choice,
 * and the last two rows are always the coupon row and the balance row, which the wallet code finds
 * by counting from the end. An empty or failed fetch offers to quit or retry.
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

public class EasywordPayFragment extends BasePayFragment {

    private MRecyclerView mRecyclerView;
    private EasywordAdapter mAdapter;
    /**
     * Pay bean taken from the arguments; setPayInfo writes the chosen product, type and amount
     * into it, and getPaySubmitBean hands it back.
     */
    private PaySubmitBean mItem;

    PayNewPresenter payNewPresenter;
    @Override
    protected void initViewsAndEvents(View mainView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        super.initViewsAndEvents(mainView);
        // Null when no "item" argument was passed; initData then does nothing, mAdapter stays
        // null, and the getters below fall back to the base class.
        mItem = getArguments().getParcelable("item");
        payNewPresenter = new PayNewPresenter(EasywordPayFragment.this);
        mRecyclerView = super.getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls redraw rows without a change
        // animation.
        mRecyclerView.setItemAnimator(null);
        FitUtils.setPadding(mRecyclerView, 0, 0, 0, 70);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
        super.onClick(v);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
    }

    /**
     * Missing query fields are sent as empty strings. Both retry buttons call this method again,
     * so a retry repeats the whole request with the same query.
     */
    private void initData() {
        if(mItem!=null){
            String quertType = mItem!=null&&!TextUtils.isEmpty(mItem.getQuertType())?mItem.getQuertType():"";
            String queryModuleId = mItem!=null&&!TextUtils.isEmpty(mItem.getQueryModuleId())?mItem.getQueryModuleId():"";
            String queryResourceId = mItem!=null&&!TextUtils.isEmpty(mItem.getQueryResourceId())?mItem.getQueryResourceId():"";
            String imageParam = mItem!=null&&!TextUtils.isEmpty(mItem.getImageParam())?mItem.getImageParam():"";
            payNewPresenter.getPriceByTypeModuleId(quertType,queryModuleId,queryResourceId,imageParam,new BaseHttpViewListener<AllPriceListBean>() {
                @Override
                public void setSuccess(@Nullable AllPriceListBean item, @Nullable  List<AllPriceListBean> list, int totalPage, Object... object) {
                    if(!list.isEmpty()){
                        setListData(list);
                    }else {
                        // An empty price list brings up a not-found dialog; the left button closes
                        // the activity and the right one retries.
                        ConfirmDialog.showDialog(mActivity, "", "未找到商品信息", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... object) {
                    // The dialog body is the message from errorItem; the buttons behave as for an
                    // empty result.
                    ConfirmDialog.showDialog(mActivity, "获取支付信息失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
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

    /**
     * Rows by type: 0 shows the current choice, 1 is a selectable price, 2 is the coupon row, 3 is
     * the balance row, and -1 and -2 carry no data. With three prices the types are 0, -1, -2, 1,
     * -2, 1, -2, 1, 2, 3, and position ends at 3; with one price they are 0, 2, 3, and no row is
     * selected.
     */
    private void setListData(List<AllPriceListBean> list) {
        List<EasywordItem> listData = new ArrayList<>();
        listData.add(new EasywordItem().setItemViewType(0)
                .setAllPriceListBean(list.get(0)));
        int position = -1;
        if(list.size()>1) {
            listData.add(new EasywordItem().setItemViewType(-1));
            for (int i = 0; i < list.size(); i++) {
                listData.add(new EasywordItem().setItemViewType(-2));
                // Size is read before the type 1 row is added, so position gets the index of the
                // first price row.
                if (position == -1)
                    position = listData.size();
                listData.add(new EasywordItem().setItemViewType(1)
                        .setAllPriceListBean(list.get(i)));
            }
        }

        // These two rows must stay last, because showtWalletInfo reads them at getItemCount()-2
        // and getItemCount()-1.
        listData.add(new EasywordItem().setItemViewType(2)
                .setTextContent("暂无可用"));
        listData.add(new EasywordItem().setItemViewType(3)
                .setTextContent("您的余额不足"));
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapter = new EasywordAdapter(mActivity, listData);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if(mAdapter.getItem(position)==null)return;
                // A price row is marked selected and its price is copied into row 0 and the pay
                // bean; the coupon row opens coupon choice instead.
                if(mAdapter.getItemViewType(position)==1){
                    mAdapter.setSelectPosition(position);
                    setPayInfo(mAdapter.getItem(position).getAllPriceListBean());
                }else if(mAdapter.getItemViewType(position)==2){
                    openCouponActivity();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        if(position!=-1)
            mAdapter.setSelectPosition(position);
        // The screen starts with the first price, which matches both row 0 and the preselected
        // row.
        setPayInfo(list.get(0));
    }

    /**
     * Locale.US with two decimals turns 12.5 into "12.50" with a dot on any device locale.
     * mAdapter is already set when this runs from setListData, so row 0 gets the new bean and the
     * wallet rows are recomputed.
     */
    private void setPayInfo(AllPriceListBean allBean) {
        mItem.setProductId(allBean.getId());
        mItem.setType("sufficient_balance");
        mItem.setRechargeAmount(String.format(Locale.US,"%.2f",allBean.getAndroidSalePrice()));
        if(mAdapter!=null){
            mAdapter.getItem(0).setAllPriceListBean(allBean);
            mAdapter.notifyItemChanged(0);
            showtWalletInfo();
        }
    }

    @Override
    public String getItemId() {
        // This is the id of the price now in row 0.
        if(mAdapter!=null)
            return mAdapter.getItem(0).getAllPriceListBean().getId();
        return super.getItemId();
    }

    @Override
    protected PaySubmitBean getPaySubmitBean() {
        if(mItem!=null)return mItem;
        return super.getPaySubmitBean();
    }

    @Override
    public String getPayRemark() {
        // The remark is "购买 " followed by the name of the chosen price.
        if(mAdapter!=null)
            return "购买 "+mAdapter.getItem(0).getAllPriceListBean().getName();
        return super.getPayRemark();
    }

    @Override
    protected double getPrice() {
        // Reads the price of the row 0 choice, passed through Utils.formatDouble.
        if(mAdapter!=null)
            return Utils.formatDouble(mAdapter.getItem(0).getAllPriceListBean().getAndroidSalePrice());
        return super.getPrice();
    }

    /**
     * Refreshes the coupon and balance rows from the inherited wallet fields, and sets payMoney
     * and payBtnType. Each block checks the row type first, so it skips a row that is not there.
     */
    @Override
    public void showtWalletInfo() {
        if(mAdapter!=null){
            if(mAdapter.getItemViewType(mAdapter.getItemCount()-2)==2){
                // The coupon row shows the coupon amount when one is set, otherwise the number of
                // usable coupons, otherwise the not-available text.
                if(mCouponCount>0){
                    if(mCouponMoney>0)
                        mAdapter.getItem(mAdapter.getItemCount()-2).setTextContent("- ¥ "+mCouponMoney);
                    else mAdapter.getItem(mAdapter.getItemCount()-2).setTextContent(mCouponCount+"张可用");
                }else {
                    mAdapter.getItem(mAdapter.getItemCount()-2).setTextContent("暂无可用");
                }
                mAdapter.notifyItemChanged(mAdapter.getItemCount()-2);
            }
            if(mAdapter.getItemViewType(mAdapter.getItemCount()-1)==3) {
                // When balance plus coupon covers the price, payMoney is the full price and
                // payBtnType is 0.
                if(mBalanceMoney+mCouponMoney>=getPrice()){//可以用余额支付
                    payMoney = getPrice();
                    payBtnType = 0;
                    if (iPayView != null) {
                        iPayView.setPayMoney(getPrice());
                    }
                    mAdapter.getItem(mAdapter.getItemCount()-1).setTextContent("您的余额充足").setTextSub("(可用余额: ¥ " + String.format(Locale.US, "%.2f", mBalanceMoney) + ")");
                }else {
                    // Otherwise only the shortfall is paid: price 30, balance 10 and coupon 5 give
                    // payMoney 15 and payBtnType 1, and the note shows 10.00 available and 15.00
                    // missing.
                    payMoney = getPrice()-mBalanceMoney-mCouponMoney;
                    payBtnType = 1;
                    if(iPayView!=null){
                        iPayView.setPayMoney(payMoney);
                    }
                    mAdapter.getItem(mAdapter.getItemCount()-1).setTextContent("您的余额不足").setTextSub("(可用余额: ¥ "+String.format(Locale.US,"%.2f",mBalanceMoney)+"，还差 ¥ "+String.format(Locale.US,"%.2f",payMoney)+")");
                }
                mAdapter.notifyItemChanged(mAdapter.getItemCount()-1);
            }
        }
    }

}
