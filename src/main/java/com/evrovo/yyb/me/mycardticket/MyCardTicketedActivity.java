/*
 * Shows the user's coupons and dubbing vouchers as one list of rows whose view types the adapter
 * turns into layouts: -1/-2 rounded caps, 0 section header, 1 coupon, 2 voucher, 3 no-data and 4
 * spacer. initData asks for coupons first and builds the coupon section. Only when that succeeds
 * does it ask for vouchers and append the voucher section to the same list. After that it saves
 * the total voucher count and attaches a new adapter. Row clicks come back as a position and a tag
 * that choose the screen to open. Any activity result reloads everything.
 */
package com.evrovo.yyb.me.mycardticket;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.CardVoucherBean;
import com.evrovo.activities.dubbingshow.DubbingTicketDetailActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MyCouponBean;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.MyCardTicketActivity;
import com.evrovo.yyb.me.mycardticket.adapter.MyCardTicketAdapter;
import com.evrovo.yyb.me.mycardticket.bean.MyCardTicketItem;
import com.evrovo.yyb.me.mycardticket.model.MyCardTicketPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡券
 */

public class MyCardTicketedActivity extends BaseActivity<DubbingShowPresenter> {

    private MRecyclerView mRecyclerView;

    /**
     * Rebuilt from scratch on each load, so rows from an earlier load never carry over.
     */
    private List<MyCardTicketItem> lists;
    /**
     * Assigned only after both requests succeed; the click callback reads it to look up the
     * clicked row.
     */
    private MyCardTicketAdapter mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, MyCardTicketedActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_card_ticket_activity;
    }

    @Override
    protected void initView() {
        // Reports a profile click event for opening this screen.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "myCardTicket", "myCardTicket", "myCardTicket");
        setToolBarTitle("我的卡券");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.btn_ticket_center).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A new presenter is made on every load, including reloads from onActivityResult.
        mPresenter = new DubbingShowPresenter(this);
        new MyCardTicketPresenter(this).queryMyCoupons("0", "0", new BaseHttpViewListener<MyCouponBean>() {
            @Override
            public void setSuccess(@Nullable MyCouponBean data, @Nullable List<MyCouponBean> itemData, int totalCount, Object... object) {

                lists = new ArrayList<>();
                // Top cap row of the coupon section; a -2 row closes it.
                lists.add(new MyCardTicketItem().setItemViewType(-1));
                if(itemData != null && itemData.size()>0){    //有数据
                    // Header id 0 marks the coupon section for the click handler. Its count is the
                    // server's totalCount, not the number of coupons returned.
                    lists.add(new MyCardTicketItem().setId(0).setItemViewType(0).setTextContent("优惠券").setLeftImgRes(R.drawable.cardticket_card).setCardCount(totalCount));
                    // Shows at most the first two coupons; for example, 5 returned coupons give 2
                    // rows under a header showing totalCount.
                    for(int i=0; i < (itemData.size()>2? 2 : itemData.size()); i++){
                        lists.add(new MyCardTicketItem().setItemViewType(1).setMyCouponBean(itemData.get(i)));
                    }
                }else{                                 //无数据
                    // With no coupons the header shows 0 and a type 3 no-data row follows.
                    lists.add(new MyCardTicketItem().setItemViewType(0).setTextContent("优惠券").setId(0).setLeftImgRes(R.drawable.cardticket_card).setCardCount(0));     //0表示优惠券
                    lists.add(new MyCardTicketItem().setItemViewType(3));
                }
                lists.add(new MyCardTicketItem().setItemViewType(-2));
                // Spacer row between the coupon and voucher sections.
                lists.add(new MyCardTicketItem().setItemViewType(4));

                // Nested in the coupon success so the voucher rows are appended after the coupon
                // section, in order.
                mPresenter.queryCardVoucher(GloableParams.getCurrUserId(), new BaseHttpViewListener<CardVoucherBean>() {
                    @Override
                    public void setSuccess(@Nullable CardVoucherBean data, @Nullable List<CardVoucherBean> itemData, int totalCount, Object... object) {
                        lists.add(new MyCardTicketItem().setItemViewType(-1));
                        int dubbingNum = 0;
                        if(itemData != null && itemData.size()>0){ //有数据
                            // Caps the shown voucher rows at two, as for coupons.
                            int num = itemData.size() > 2 ? 2 : itemData.size();
                            // Header id 1 marks the voucher section. Its count is the number of
                            // voucher entries, while the stored dubbing count sums their num.
                            lists.add(new MyCardTicketItem().setItemViewType(0).setLeftImgRes(R.drawable.cardticket_coupon).setId(1).setTextContent("配音券").setCardCount(itemData.size()));
                            int tempSum = 0;
                            for(int i=0; i<itemData.size(); i++){
                                if(i<num) lists.add(new MyCardTicketItem().setItemViewType(2).setCardVoucherBean(itemData.get(i)));
                                // Sums num over all vouchers, not only the rows shown. For
                                // example, vouchers with num 2, 3 and 4 give 9.
                                tempSum += itemData.get(i).getNum();
                            }
                            dubbingNum = tempSum;
                        }else{ //没有数据
                            lists.add(new MyCardTicketItem().setItemViewType(0).setLeftImgRes(R.drawable.cardticket_coupon).setTextContent("配音券").setId(1).setCardCount(0));
                            lists.add(new MyCardTicketItem().setItemViewType(3));
                        }
                        lists.add(new MyCardTicketItem().setItemViewType(-2));
                        //保存配音券数量
                        GloableParams.setDubbingNum(dubbingNum);
                        // Replaces any earlier adapter, so a reload shows the rebuilt list.
                        mAdapter = new MyCardTicketAdapter(MyCardTicketedActivity.this, lists, new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int pos, int tag) {
                                // Guards against a position with no item before the tag is used.
                                if (mAdapter.getItem(pos) == null) {
                                    return;
                                }
                                // Tag 0 comes from a coupon row. The detail URL is filled with the
                                // user id, coupon id, denomination, threshold, name, end date and
                                // a fixed "1".
                                if (tag == 0) {
                                    MyCouponBean.SysCoupon couponBean = mAdapter.getItem(pos).getMyCouponBean().getSysCoupon();
                                    startActivity(CouponWebActivity.newIntent(MyCardTicketedActivity.this,
                                            String.format(Constants.COUPON_DETAIL_URL, GloableParams.getCurrUserId(),couponBean.getId(),
                                                    couponBean.getDenomination(),couponBean.getUseThreshold(),couponBean.getName(), mAdapter.getItem(pos).getMyCouponBean().getEndDate(),"1")));

                                } else if(tag == 1) {
                                    // Tag 1 comes from a section header. Id 0 opens the coupon
                                    // center, and any other id (the voucher header, id 1) opens
                                    // MyCardTicketActivity.
                                    if (mAdapter.getItem(pos).getId() == 0) {//优惠券中心
                                        startActivity(CouponWebActivity.newIntent(BaseApp.getInstance(), String.format(Constants.COUPON_MAIN_URL, GloableParams.getCurrUserId())));
                                    } else {
                                        startActivity(MyCardTicketActivity.newIntent(MyCardTicketedActivity.this));
                                    }
                                } else if(tag == 2) {
                                    // Tag 2 comes from a voucher row; each voucher row opens the
                                    // same detail screen.
                                    startActivity(DubbingTicketDetailActivity.newIntent(MyCardTicketedActivity.this));
                                }
                            }
                        });

                        mRecyclerView.setAdapter(mAdapter);
                    }

                    @Override
                    public void setError(HttpErrorItem httpError, Object... object) {
                        // A voucher failure only toasts. No adapter is set, so the list from any
                        // earlier load stays.
                        showToast(httpError.getMsg());
                    }
                });
            }

            @Override
            public void setError(HttpErrorItem httpError, Object... object) {
                // A coupon failure shows the empty tip and skips the voucher request entirely.
                mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("暂无数据").setImageResourceId(R.drawable.empty_no_ticket));
                showToast(httpError.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ticket_center://领取优惠券
                // Opened for a result so that returning from the coupon page triggers a reload.
                startActivityForResult(CouponWebActivity.newIntent(this, String.format(Constants.GET_COUPON_URL, GloableParams.getCurrUserId())), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, re-running both queries.
        initData();
    }
}
