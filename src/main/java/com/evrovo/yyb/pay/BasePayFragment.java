/*
 * Base fragment for the individual purchase screens; it builds the payment rows, tracks balance
 * and coupon amounts, and submits the purchase. newFragment picks a subclass by pay type and packs
 * its arguments, which initViewsAndEvents reads back together with the presenter it creates.
 * Subclasses add the coupon, balance or WeChat/Alipay rows into their own container. Each setter
 * for balance, coupon info or coupon count re-runs showtWalletInfo, which recomputes payMoney and
 * payBtnType and reports the amount to the host activity. doBuy optionally confirms first, then
 * sends a PaySubmitBean through PayPersenter, and success is passed on to the host through
 * onPaySuccess.
 */
package com.evrovo.yyb.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.bean.PayItem;
import com.evrovo.yyb.pay.model.PayPersenter;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;
import java.util.Locale;

/**
 * 支付碎片基类
 */

public class BasePayFragment extends BaseFragment implements IPayView {
    protected double payMoney;              //应付金额
    protected int payBtnType;               //支付按钮样式 0-使用余额; 1-使用微信/支付宝
    protected double mBalanceMoney;         //可用余额
    protected PayItem mPayItem;             //商品基础信息
    protected String mCouponId;             //优惠券id
    protected double mCouponMoney;          //优惠券金额
    protected int mCouponCount;             //可用优惠券数量
    private PayPersenter payPersenter;
    /**
     * A different IPayView type from the one this class implements. It is taken from the host
     * context in onAttach and stays null if the host does not implement it, so every use is
     * null-checked.
     */
    protected com.evrovo.yyb.pay.model.IPayView iPayView;
    /**
     * Read from the arguments. It selects the branch in openCouponActivity, getPayName, getPrice
     * and getPaySubmitBean.
     */
    private int mPayType;                   //支付类型
    private LayoutInflater mFactory;

    /**
     * 创建一个新的支付Fragment
     *
     * @param payType 支付类型
     * @param item    信息
     * @return fragment
     */
    public static BasePayFragment newFragment(int payType, PayItem item) {
        // Kept as a plain BasePayFragment when payType matches none of the cases below.
        BasePayFragment fragment = new BasePayFragment();
        Bundle bundle = new Bundle();
        switch (payType) {
            case 0:
                fragment = new BookPayFragment();
                bundle.putParcelable("item", item.getBookInfoItem());
                break;
            case 1:
                fragment = new DubbingPayFragment();
                bundle.putParcelable("item", item.getDubbingItem());
                break;
            case 2:
                fragment = new DubbingTicketPayFragment();
                // Types 2 and 3 share one class and differ only by this moduleId string. Neither
                // puts an "item" parcelable.
                bundle.putString("moduleId", "201");
                break;
            case 3:
                fragment = new DubbingTicketPayFragment();
                bundle.putString("moduleId", "202");
                break;
            case 4:
                fragment = new MicroClassPayFragment();
                bundle.putParcelable("item", item.getMicroClassSeriesListItem());
                break;
            case 5:
                fragment = new EasywordPayFragment();
                bundle.putParcelable("item", item.getPaySubmitBean());
                break;
            case 6:
                fragment = new SingsoundVipPayFragment();
                bundle.putParcelable("item", item.getPaySubmitBean());
                break;
            case 7:
                fragment = new WysPayFragment();
                bundle.putParcelable("item", item.getBookInfoItem());
                break;
        }
        // Every fragment gets the type and the whole PayItem, whatever its case, and
        // initViewsAndEvents reads them back.
        bundle.putInt("payType", payType);
        bundle.putParcelable("payItem", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    //////////////////////////////方法实现Start//////////////////////////////////////////////

    @Override
    protected int getContentViewLayoutID() {
        // The base has no layout of its own; each subclass returns its real layout id.
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement the interface, the cast throws, the error is only
            // logged, and iPayView stays null.
            iPayView = (com.evrovo.yyb.pay.model.IPayView) context;
        } catch (Exception e) {
            LogUtils.e("未实现IPayView");
        }
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter exists only after this runs, so toBuy must not be reached before view
        // setup.
        payPersenter = new PayPersenter(this);
        // Defaults to type 0 when the argument is absent.
        mPayType = getArguments().getInt("payType", 0);
        mPayItem = getArguments().getParcelable("payItem");
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        // The coupon row opens coupon selection. The WeChat and Alipay rows each check their own
        // radio button and uncheck the other, so the pair behaves as a single choice.
        switch (v.getId()) {
            case R.id.ll_coupon:
                openCouponActivity();
                break;
            case R.id.pay_btn_wx:
                // paySwitchView is null unless a subclass called addPaySwitchView.
                if (paySwitchView != null) {
                    ((RadioButton) paySwitchView.findViewById(R.id.rb_wx)).setChecked(true);
                    ((RadioButton) paySwitchView.findViewById(R.id.rb_zfb)).setChecked(false);
                }
                break;
            case R.id.pay_btn_ali:
                if (paySwitchView != null) {
                    ((RadioButton) paySwitchView.findViewById(R.id.rb_zfb)).setChecked(true);
                    ((RadioButton) paySwitchView.findViewById(R.id.rb_wx)).setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开优惠券界面
     */
    protected void openCouponActivity() {
        // With no host listener, tapping the coupon row does nothing.
        if (iPayView != null) {
            switch (mPayType) {
                case 0:
                    iPayView.openCoupon(getItemId(), "book");
                    break;
                case 1:
                    iPayView.openCoupon(getItemId(), "dubbing");
                    break;
                case 2:
                    iPayView.openCoupon(getItemId(), "dubbing_ticket");
                    break;
                case 3:
                    iPayView.openCoupon(getItemId(), "dubbing_speech");
                    break;
                case 4:
                    iPayView.openCoupon(getItemId(), "weiclass");
                    break;
                case 5:
                    // Reads the id from mPayItem directly, without the empty-string fallback of
                    // getItemId.
                    iPayView.openCoupon(mPayItem.getId(), "word");
                    break;
                case 6:
                    iPayView.openCoupon(getItemId(), "singsound");
                    break;
                case 7:
                    iPayView.openCoupon(getItemId(), "wys_book");
                    break;
                default:
                    break;
            }
        }
    }

    //////////////////////////////方法实现End////////////////////////////////////////////////


    //////////////////////////////界面分类添加Start///////////////////////////////////////////

    /**
     * 根据ID获取View
     */
    protected View createViewById(int layout) {
        // The inflater is created on first use from mActivity and reused afterwards.
        if (mFactory == null) {
            mFactory = LayoutInflater.from(mActivity);
        }
        // Inflated with no parent, so the layout's own root params are not applied. Each caller
        // supplies FlexboxLayout params when adding the view.
        View view = mFactory.inflate(layout, null);
        return view;
    }

    private View paySwitchView;

    /**
     * 添加微信/支付宝选择View
     */
    protected void addPaySwitchView(ViewGroup parentView) {
        // Kept in a field so onClick can reach the radio buttons inside it.
        paySwitchView = createViewById(R.layout.pay_switch_view);
        paySwitchView.findViewById(R.id.pay_btn_wx).setOnClickListener(this);
        paySwitchView.findViewById(R.id.pay_btn_ali).setOnClickListener(this);
        FlexboxLayout.LayoutParams payF = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        parentView.addView(paySwitchView, payF);
    }

    private View payBalanceView;

    /**
     * 添加余额支付View
     *
     * @param parentView 父View
     */
    protected void addPayBalanceView(ViewGroup parentView) {
        // Kept in a field so showtWalletInfo can fill in the balance texts.
        payBalanceView = createViewById(R.layout.pay_balance_view);
        FlexboxLayout.LayoutParams payF = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        parentView.addView(payBalanceView, payF);
    }

    private View payCouponView;

    /**
     * 添加优惠券View
     */
    protected void addPayCouponView(ViewGroup parentView) {
        // The coupon row's click is routed to this fragment's onClick, which opens coupon
        // selection.
        payCouponView = createViewById(R.layout.pay_coupon_view);
        payCouponView.findViewById(R.id.ll_coupon).setOnClickListener(this);
        FlexboxLayout.LayoutParams payF = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        parentView.addView(payCouponView, payF);
    }

    /**
     * 获取商品ID
     *
     * @return 商品ID
     */
    public String getItemId() {
        // Returns an empty string when no PayItem was passed.
        if (mPayItem != null) {
            return mPayItem.getId();
        }
        return "";
    }

    /**
     * 获取备注
     *
     * @return 备注
     */
    public String getPayRemark() {
        // For types without a name in getPayName, such as 2 or 5, the remark is just the prefix.
        return "购买 " + getPayName();
    }

    /**
     * 获取支付名称
     *
     * @return 名称
     */
    private String getPayName() {
        // Only types 0, 1, 4 and 7 have a name. Types 0 and 7 both read it from the book info.
        // Every other type, or a missing sub-item, gives "".
        switch (mPayType) {
            case 0:
                if (mPayItem.getBookInfoItem() != null) {
                    return mPayItem.getBookInfoItem().getName();
                }
                break;
            case 1:
                if (mPayItem.getDubbingItem() != null) {
                    return mPayItem.getDubbingItem().getName();
                }
                break;
            case 4:
                if (mPayItem.getMicroClassSeriesListItem() != null) {
                    return mPayItem.getMicroClassSeriesListItem().getName();
                }
                break;
            case 7:
                if (mPayItem.getBookInfoItem() != null) {
                    return mPayItem.getBookInfoItem().getName();
                }
                break;
        }
        return "";
    }

    /**
     * 获取用户支付价格
     *
     * @return 价格
     */
    protected double getPrice() {
        // Books (0 and 7) use the sale price and dubbing (1) uses its pay money. Any other type,
        // or a missing sub-item, gives 0.
        switch (mPayType) {
            case 0:
                if (mPayItem.getBookInfoItem() != null) {
                    return mPayItem.getBookInfoItem().getPayMoneySale();
                }
                break;
            case 1:
                if (mPayItem.getDubbingItem() != null) {
                    return mPayItem.getDubbingItem().getPayMoney();
                }
                break;
            case 7:
                if (mPayItem.getBookInfoItem() != null) {
                    return mPayItem.getBookInfoItem().getPayMoneySale();
                }
                break;
        }
        return 0;
    }

    /**
     * 获取SubmitBean
     *
     * @return bean
     */
    protected PaySubmitBean getPaySubmitBean() {
        // The coupon id is always set, even when it is null. The item id then goes into a
        // different field per type, and types 5 and 6 set only the coupon id.
        PaySubmitBean paySubmitBean = new PaySubmitBean();
        paySubmitBean.setCouponId(mCouponId);
        switch (mPayType) {
            case 0:
                paySubmitBean.setBookId(getItemId());
                break;
            case 1:
                paySubmitBean.setDubbingId(getItemId());
                break;
            case 2:
                paySubmitBean.setProductId(getItemId());
                break;
            case 3:
                paySubmitBean.setProductId(getItemId());
                break;
            case 4:
                paySubmitBean.setWeiclassId(getItemId());
                break;
            case 7:
                paySubmitBean.setGoodsId(getItemId());
                break;
        }
        return paySubmitBean;
    }

    //////////////////////////////界面分类添加End///////////////////////////////////////////

    /**
     * 显示用户的钱包信息
     */
    protected void showtWalletInfo() {
        if (payCouponView != null) {
            TextView couponPriceTv = payCouponView.findViewById(R.id.tv_couponprice);
            if (couponPriceTv != null) {
                // With coupons available, a chosen amount shows as "- ¥ 5.0", otherwise the
                // available count is shown. With no coupons the text turns gray.
                if (mCouponCount > 0) {
                    couponPriceTv.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange));
                    if (mCouponMoney > 0) {
                        couponPriceTv.setText("- ¥ " + mCouponMoney);
                    } else {
                        couponPriceTv.setText(mCouponCount + "张可用");
                    }
                } else {
                    couponPriceTv.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray));
                    couponPriceTv.setText("暂无可用");
                }
            }
        }
        // The balance part needs both the balance row and a PayItem. Without them, payMoney and
        // payBtnType are left unchanged.
        if (payBalanceView != null && mPayItem != null) {
            payBalanceView.findViewById(R.id.ll_lack_money).setVisibility(View.VISIBLE);
            TextView usableMoneyTv = payBalanceView.findViewById(R.id.tv_usableMoney);
            TextView lackMoneyTv = payBalanceView.findViewById(R.id.tv_lack_money);
            // The coupon counts toward coverage. For example, balance 25 plus coupon 5 against
            // price 30 counts as enough.
            if ((mBalanceMoney + mCouponMoney) >= getPrice()) {
                usableMoneyTv.setText("您的余额充足");
                String showTip = "(可用余额: ¥ " + String.format(Locale.US, "%.2f", mBalanceMoney) + ")";
                lackMoneyTv.setText(showTip);
                // Charged fully from balance, so the amount reported is the full price and not the
                // price minus the coupon.
                payMoney = getPrice();
                payBtnType = 0;
                if (iPayView != null) {
                    iPayView.setPayMoney(getPrice());
                }
            } else {
                // Shortfall to pay by WeChat or Alipay. For example, price 30, balance 20 and
                // coupon 5 give payMoney 5 and payBtnType 1.
                payMoney = getPrice() - mBalanceMoney - mCouponMoney;
                usableMoneyTv.setText("您的余额不足");
                String showTip = "(可用余额: ¥ " + String.format(Locale.US, "%.2f", mBalanceMoney) + "，还差 ¥ " + String.format("%.2f", payMoney) + ")";
                lackMoneyTv.setText(showTip);
                payBtnType = 1;
                if (iPayView != null) {
                    iPayView.setPayMoney(payMoney);
                }
            }
        }
    }

    /**
     * 设置用户的可用余额
     */
    public void setBalanceMoney(double money) {
        // Each setter re-renders with all current values, so balance, coupon info and count can
        // arrive in any order.
        mBalanceMoney = money;
        showtWalletInfo();
    }

    /**
     * 设置用户的优惠券信息
     *
     * @param couponId    优惠券id
     * @param couponMoney 优惠券金额
     */
    public void setCouponInfo(String couponId, double couponMoney) {
        mCouponId = couponId;
        mCouponMoney = couponMoney;
        showtWalletInfo();
    }

    /**
     * 设置用户可用优惠券
     *
     * @param couponCount 数量
     */
    public void setCouponCount(int couponCount) {
        mCouponCount = couponCount;
        showtWalletInfo();
    }

    /**
     * @return 获取本次支付金额
     */
    public double getPayMoney() {
        // Set only inside showtWalletInfo's balance branch, so it stays 0 until that branch has
        // run.
        return payMoney;
    }

    /**
     * @return 获取支付方式
     */
    public int getPaySwitchType() {
        return payBtnType;
    }

    /**
     * 购买
     *
     * @param isDialog 是否弹窗提醒
     */
    public void doBuy(boolean isDialog) {
        // With coupon 5 and price 30, the dialog says one 5.0 coupon and 25.00 of balance. A
        // coupon of 40 mentions only the coupon, and coupon 0 mentions the full price from
        // balance.
        if (isDialog) {
            String dialogConent;
            if (mCouponMoney != 0) {
                if (mCouponMoney >= getPrice()) {
                    dialogConent = "将扣除您一张" + mCouponMoney + "元的优惠券";
                } else {
                    dialogConent = "将扣除您一张" + mCouponMoney + "元的优惠券和" + String.format(Locale.US, "%.2f", getPrice() - mCouponMoney) + "元余额";
                }
            } else {
                dialogConent = "将扣除您的余额" + getPrice() + "元";
            }
            // The right button submits the purchase and the left only closes the dialog. Both
            // return true.
            ConfirmDialog.showDialog(mActivity, "确认购买" + getPayName(), dialogConent, new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    toBuy();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        } else {
            toBuy();
        }
    }

    private void toBuy() {
        // The bean is built at this moment, so it carries whatever coupon id is current.
        payPersenter.commodityBuy(getPaySubmitBean(), callback);
    }

    /**
     * 回调监听
     */
    private BaseHttpViewListener<Boolean> callback = new BaseHttpViewListener<Boolean>() {
        @Override
        public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> data, int size, Object... obj) {
            onPaySuccess();
        }

        @Override
        public void setError(HttpErrorItem error, Object... obj) {
            showToast(error.getMsg());
        }
    };

    /**
     * Empty hook for subclasses.
     */
    public void onRestart() {

    }

    @Override
    public void openWXPay(BookWXPayItem wxPayItem) {
        // The WeChat payload is not used here; the call goes straight to onPaySuccess.
        onPaySuccess();
    }

    @Override
    public void openAliPay(BookPayItem payItem) {
        // The Alipay payload is likewise ignored and treated as success.
        onPaySuccess();
    }

    @Override
    public void onPaySuccess() {
        // Does nothing when the host does not implement the interface.
        if (iPayView != null) {
            iPayView.buySuccess();
        }
    }
}
