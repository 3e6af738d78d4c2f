/*
 * Hosts a single purchase screen. It reads a pay type and a PayItem from the launching Intent,
 * places one BasePayFragment in a non-scrolling pager, and handles the pay button, wallet balance,
 * coupon count and post-purchase cleanup around that fragment. For pay types 0 and 7 with no book
 * info yet, initData first fetches the book and then runs itself again. Once the fragment exists,
 * findWallet loads the balance and then chains to findCoupon, so the fragment gets its balance
 * before its coupon count. The fragment calls back through IPayView (setPayMoney, openCoupon,
 * buySuccess), and buySuccess picks a per-type routine that sets a result, clears cached responses
 * and finishes.
 */
package com.evrovo.yyb.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.BuyListenerUtils;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MyCouponBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.BuyBookSuccessDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.mycardticket.CouponWebActivity;
import com.evrovo.yyb.me.mycardticket.model.MyCardTicketPresenter;
import com.evrovo.yyb.me.mywallet.bean.MyWalletBean;
import com.evrovo.yyb.pay.bean.PayItem;
import com.evrovo.yyb.pay.dialog.PayDialog;
import com.evrovo.yyb.pay.model.IPayView;
import com.evrovo.yyb.pay.model.PayResultListener;

import java.util.ArrayList;
import java.util.List;

public class PayBaseActivity extends BaseActivity<MyCardTicketPresenter> implements IPayView, BuyBookSuccessDialog.OnBuyBookShareListener {

    //配音支付成功后返回的结果码
    private static final int BUY_MAJOR_EVALUATING = 10;

    /**
     * 支付类型
     */
    private int mPayType;
    /**
     * 支付实体
     */
    private PayItem mPayItem;
    /**
     * 界面
     */
    private NoScrollViewPager mViewPager;
    private TextView bottomPriceTv;
    /**
     * Null until initData builds it, so taps and callbacks that arrive earlier do nothing to it.
     */
    private BasePayFragment payFragment;
    /**
     * Created lazily on the first book lookup and reused on each retry.
     */
    private BookPresenter bookPresenter;

    /**
     * 我的钱包余额
     */
    private double userBalanceMoney = 0;

    /**
     * Packs the pay type and item under the keys initView reads back. If the keys do not match,
     * initView falls back to type 0 and a null item.
     */
    public static Intent newIntent(Context context, int payType, PayItem payItem) {

        Intent intent = new Intent(context, PayBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putParcelable("payItem", payItem);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity;
    }

    @Override
    protected void initView() {

        mPayType = getIntent().getIntExtra("payType", 0);
        mPayItem = getIntent().getParcelableExtra("payItem");

        mPresenter = new MyCardTicketPresenter(this);

        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        bottomPriceTv = getTextView(R.id.bottom_price_tv);
        // Strikes through the old-price label; setFlags replaces any existing paint flags rather
        // than adding to them.
        getTextView(R.id.bottom_oldprice_tv).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        Button btnPay = (Button) $(R.id.btn_pay);
        btnPay.setOnClickListener(this);

        // Type 6 restyles the screen as a membership page with its own title, status-bar colour,
        // button text and background; all other types share the purchase title.
        if (mPayType == 6) {
            this.setToolBarTitle("会员中心");
            this.setStatusBarColor(R.color.subRed);
            btnPay.setText("确认开通");
            btnPay.setBackgroundResource(R.drawable.btn_blue2_round);
        } else {
            this.setToolBarTitle("购买支付");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_pay) {
            // Ignores rapid repeat taps so one gesture cannot start two payments.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }

            if (payFragment != null) {
                // The fragment's switch type chooses the route: 0 buys directly, 1 first tops up
                // getPayMoney through PayDialog, and any other value means no payment method is
                // chosen yet.
                switch (payFragment.getPaySwitchType()) {

                    case 0:
                        payFragment.doBuy(true);
                        break;

                    case 1:
                        PayDialog.showDialog(this, "", payFragment.getPayRemark(), payFragment.getPayMoney(), new PayResultListener() {
                            @Override
                            public void onPaySuccess() {
                                // After the top-up succeeds, the paid amount is added to the local
                                // balance (a 10.0 balance plus 25.5 paid gives 35.5). The fragment
                                // then buys with doBuy(false).
                                userBalanceMoney += payFragment.getPayMoney();
                                if (payFragment != null) {
                                    payFragment.setBalanceMoney(userBalanceMoney);
                                    payFragment.doBuy(false);
                                }
                            }

                            @Override
                            public void onPayCancel() {

                            }

                            @Override
                            public void onPayError(HttpErrorItem error) {

                            }
                        });
                        break;

                    default:
                        showToast("请选择支付方式");
                        break;
                }
            }
        }
    }

    @Override
    protected void initData() {

        // Book purchases (types 0 and 7) need book details before the fragment can be built.
        // searchBookInfo fills them in and calls initData again, so this branch is passed over on
        // the second run.
        if ((mPayType == 0 || mPayType == 7) && mPayItem.getBookInfoItem() == null) {
            searchBookInfo();
            return;
        }

        // The pager always holds just this one fragment, which is marked visible and selected at
        // index 0.
        payFragment = BasePayFragment.newFragment(mPayType, mPayItem);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(payFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        fragments.get(0).setUserVisibleHint(true);
        mViewPager.setCurrentItem(0);

        // The wallet query starts only once the fragment exists, because its success handler hands
        // the balance to payFragment.
        findWallet();
    }

    /**
     * 查询书本信息
     */
    private void searchBookInfo() {

        if (bookPresenter == null) {
            bookPresenter = new BookPresenter(PayBaseActivity.this);
        }

        showLoading();
        bookPresenter.getBook(mPayItem.getId(), new BaseHttpViewListener<BookInfoItem>() {
            @Override
            public void setSuccess(@Nullable BookInfoItem bookInfoItem, @Nullable List<BookInfoItem> arrays, int status, @Nullable Object... arg) {

                // A success reply with no body is treated like a failure: the user can leave the
                // screen or retry the same lookup.
                if (bookInfoItem != null) {

                    mPayItem.setBookInfoItem(bookInfoItem);
                    // Runs initData again now that the book info is set, which builds the
                    // fragment.
                    initData();

                } else {

                    ConfirmDialog.showDialog(PayBaseActivity.this, "", "加载书本信息失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            searchBookInfo();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, @Nullable Object... arg) {

                // A request error offers the same leave-or-retry choice and shows the server's
                // message.
                ConfirmDialog.showDialog(PayBaseActivity.this, "加载书本信息失败", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        searchBookInfo();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void setPayMoney(double money) {
        // Shows the amount with a ¥ prefix, formatted by Utils.formatDouble.
        bottomPriceTv.setText("¥" + Utils.formatDouble(money));
    }

    /**
     * 打开优惠卷界面
     */
    @Override
    public void openCoupon(String shopType, String bookId) {
        // Fills the Constants.COUPON_SELECT_URL format with user id, shop type and book id, in
        // that order. The chosen coupon comes back through onActivityResult.
        startActivityForResult(CouponWebActivity.newIntent(this, String.format(Constants.COUPON_SELECT_URL,
                GloableParams.getCurrUserId(), shopType, bookId)), 0);
    }

    /****************************************** 支付成功 开始 *******************************************/
    @Override
    public void buySuccess() {

        // Each pay type has its own finishing routine. Types 2 and 3 share setDubbingPayResult,
        // which receives the type itself. A type outside 0 to 7 skips the switch and is only
        // recorded below.
        switch (mPayType) {

            case 0:
                setPayBookResult(2001);
                break;

            case 1:
                setPayDubbingResult(2003);
                break;

            case 2:
                setDubbingPayResult(mPayType);
                break;

            case 3:
                setDubbingPayResult(mPayType);
                break;

            case 4:
                setPayMicroclassResult(2004);
                break;

            case 5:
                setEasyWordPayResulet();
                break;

            case 6:
                setSingsoundPayResult(-1);
                break;

            case 7:
                setPayWysResult(-1);
                break;
        }

        // Records the purchased item id with BuyListenerUtils. Any exception is logged so it
        // cannot disturb the finishing already started above.
        try {
            if (mPayItem != null) {
                BuyListenerUtils.getInstance(this).addSuccess(mPayItem.getId());
            }
        } catch (Exception ex) {
            LogUtils.e(Log.getStackTraceString(ex));
        }
    }

    /**
     * 常规配音支付成功
     */
    private void setDubbingPayResult(int requestCode) {

        Intent intent = new Intent();
        intent.setAction("DUBING_SHOW_BUY_SUCCESS");
        // The argument here is the pay type, so only type 3 sets BUY_MAJOR_EVALUATING and type 2
        // leaves the result unset.
        if (requestCode == 3) {
            setResult(BUY_MAJOR_EVALUATING);
        }
        // Clears every cached response, but only when the disk cache helper exists.
        if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
            NetWorkCacheUtils.getInstance().delAllCacheDate();
        }
        // Notifies local listeners through the DUBING_SHOW_BUY_SUCCESS action before the screen
        // closes.
        LocalBroadcastManager.getInstance(PayBaseActivity.this).sendBroadcast(intent);

        showToast("购买成功");
        finish();
    }

    private void setEasyWordPayResulet() {
        // Only the owned-resources cache entry is cleared. This path shows no toast and sets no
        // result.
        NetWorkCacheUtils.getInstance().delCacheDate("book/queryMyResouce");
        finish();
    }

    /**
     * 唱说配音支付成功
     */
    private void setSingsoundPayResult(int requestCode) {

        // Clears the whole cache like the dubbing path, but sets no activity result and sends no
        // broadcast.
        showToast("购买成功");
        if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
            NetWorkCacheUtils.getInstance().delAllCacheDate();
        }
        finish();
    }

    /**
     * 书支付成功
     */
    private void setPayBookResult(int requestCode) {

        // Returns 2001 with a success extra added to the launching Intent, so the caller also gets
        // back the extras it originally sent.
        setResult(requestCode, getIntent().putExtra("success", true));

        try {
            //刷新书库列表
            NetWorkCacheUtils.getInstance().delCacheDate("book/get");
            NetWorkCacheUtils.getInstance().delCacheDate("book/queryMyResouce");
            BroadcastUtils.refreshBookPermission(this);
            showToast("购买成功");
        } catch (Exception ex) {
            LogUtils.e(Log.getStackTraceString(ex));
        } finally {

            // The finally block logs the buy_book point, asks for the share dialog and finishes
            // even if cache clearing or the refresh broadcast throws.
            BroadcastUtils.addPoint(this, "buy_book", "", "");
            BroadcastUtils.openBuyBookShareDialog();
            finish();
        }
    }

    /**
     * 配音学习单次 支付成功
     */
    private void setPayDubbingResult(int requestCode) {

        // Same pattern as the book path with code 2003 and the buy_picture_book point; only the
        // owned-resources entry is cleared.
        setResult(requestCode, getIntent().putExtra("success", true));
        try {
            NetWorkCacheUtils.getInstance().delCacheDate("book/queryMyResouce");
            showToast("购买成功");
        } catch (Exception ex) {
            LogUtils.e(Log.getStackTraceString(ex));
        } finally {

            BroadcastUtils.addPoint(this, "buy_picture_book", "", "");
            finish();
        }
    }


    /**
     * 微课选修课 支付成功
     */
    private void setPayMicroclassResult(int requestCode) {

        // Code 2004. No point is logged, and finish runs whether or not the cache clear fails.
        setResult(requestCode, getIntent().putExtra("success", true));
        try {
            NetWorkCacheUtils.getInstance().delCacheDate("book/queryMyResouce");
            showToast("购买成功");
        } catch (Exception ex) {
            LogUtils.e(Log.getStackTraceString(ex));
        } finally {

            finish();
        }
    }

    /**
     * 外研书店支付成功
     */
    private void setPayWysResult(int requestCode) {

        // The code passed is -1, the same value as Activity.RESULT_OK, together with the success
        // extra. Otherwise this matches the book path, but the toast asks the user to reopen the
        // textbook.
        setResult(requestCode, getIntent().putExtra("success", true));
        try {
            //刷新书库列表
            NetWorkCacheUtils.getInstance().delCacheDate("book/get");
            NetWorkCacheUtils.getInstance().delCacheDate("book/queryMyResouce");
            BroadcastUtils.refreshBookPermission(this);
            showToast("购买成功，请重新打开相应课本");
        } catch (Exception ex) {
            LogUtils.e(Log.getStackTraceString(ex));
        } finally {

            BroadcastUtils.addPoint(this, "buy_book", "", "");
            BroadcastUtils.openBuyBookShareDialog();
            finish();
        }
    }
    /****************************************** 支付成功 结束 *******************************************/

    @Override
    protected void onRestart() {
        super.onRestart();

        // Forwards onRestart to the fragment once it exists.
        if (payFragment != null) {
            payFragment.onRestart();
        }
    }

    /*******************************处理优惠卷业务 开始 ************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 carries the chosen coupon, and couponMoney defaults to 0 when absent. Any
        // other code leaves the fragment's coupon unchanged.
        if (resultCode == 1) {
            double couponMoney = data.getDoubleExtra("couponMoney", 0);
            String couponId = data.getStringExtra("couponId");
            if (payFragment != null) {
                payFragment.setCouponInfo(couponId, couponMoney);
            }
        }
    }

    private void findWallet() {
        // Loads the balance, hands it to the fragment and only then starts the coupon count query,
        // so coupons are counted only after the wallet call succeeds.
        mPresenter.findWallet(new BaseHttpViewListener<MyWalletBean>() {
            @Override
            public void setSuccess(@Nullable MyWalletBean myWalletBean, @Nullable List<MyWalletBean> arrays, int status, @Nullable Object... arg) {

                // A null wallet keeps the previous balance, which is 0 on the first load.
                if (myWalletBean != null) {
                    userBalanceMoney = myWalletBean.getRemainingSum();
                }
                if (payFragment != null) {
                    payFragment.setBalanceMoney(userBalanceMoney);
                }
                findCoupon();
            }

            @Override
            public void setError(HttpErrorItem errorItem, @Nullable Object... arg) {
                // On failure the user may retry the wallet query. Cancelling just closes the
                // dialog, and the coupon count is then never loaded.
                ConfirmDialog.showDialog(PayBaseActivity.this, "获取我的钱包失败", errorItem.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        findWallet();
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

    /**
     * 查询可用优惠卷数量
     */
    private void findCoupon() {
        // Without an item id or coupon type there is nothing to query, so the count is shown as 0.
        if (mPayItem == null || TextUtils.isEmpty(mPayItem.getId()) || TextUtils.isEmpty(mPayItem.getCouponType())) {
            payFragment.setCouponCount(0);
            return;
        }
        mPresenter.queryMyCoupon(mPayItem.getId(), mPayItem.getCouponType(), new BaseHttpViewListener<MyCouponBean>() {
            @Override
            public void setSuccess(@Nullable MyCouponBean myCouponBean, @Nullable List<MyCouponBean> arrays, int status, @Nullable Object... arg) {

                if (payFragment != null) {
                    // The count is the size of the returned list; a null list counts as 0.
                    payFragment.setCouponCount(arrays == null ? 0 : arrays.size());
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, @Nullable Object... arg) {
                // A failed count only shows the server message, and the fragment keeps whatever
                // count it had.
                showToast(errorItem.getMsg());
            }
        });
    }
    /*******************************处理优惠卷业务 结束 ************************************/


    @Override
    public void shareFinish() {
        // Closes the screen once sharing from the purchase-success dialog ends.
        finish();
    }
}
