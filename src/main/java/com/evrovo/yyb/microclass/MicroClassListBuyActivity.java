/*
 * Shows a purchase page for a micro-class series passed in as a Parcelable and lets the user pay
 * with WeChat or Alipay. initView reads the item, fills the image, price and title views, and
 * registers a receiver for WeChat payment broadcasts. onClick keeps the two payment radio buttons
 * exclusive and hands order creation to PayPresenter. The PayView callbacks then send the WeChat
 * request or run an AlipayTask. A successful payment on either route ends in paySuccess, which
 * returns result code 20 and closes the screen. payButton and wxPayItem are shared state between
 * the click handler, the receiver and the task.
 */
package com.evrovo.yyb.microclass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.share.WeChatShare;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.evrovo.yyb.pay.PayPresenter;
import com.evrovo.yyb.pay.PayView;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

public class MicroClassListBuyActivity extends BaseActivity<PayPresenter> implements PayView {

    /**
     * The item travels under the key "item", which initView reads back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, MicroClassSeriesListItem item) {
        Intent intent = new Intent(context, MicroClassListBuyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item",item);
        intent.putExtras(bundle);
        return intent;
    }

    private PayPresenter presenter;
    private MicroClassSeriesListItem seriesItem;

    private ImageView titleImage;
    private BroadcastReceiver payReceiver;
    /**
     * Order data from the last WeChat request, stored by startWXPay so the finish broadcast can
     * report it. It stays null until a WeChat order has been started.
     */
    private BookWXPayItem wxPayItem;

    @Override
    protected int getLayoutId() {
        return R.layout.microclasslist_buy_activity;
    }

    @Override
    protected void initView() {

        setToolBarTitle("课程购买");

        seriesItem = getIntent().getParcelableExtra("item");

        // A missing item ends setup here, so no views are bound and payReceiver stays null.
        // onDestroy depends on that null check. The dialog closes the screen once it is confirmed.
        if (seriesItem == null) {
            AlertDialog.showDialog(this, "", "信息异常，请重试", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
            return;
        }

        titleImage = getImageView(R.id.title_iv);

        // The height is derived from the width set on this line, so this line must run first.
        // Otherwise the height would be scaled from the layout's original width.
        titleImage.getLayoutParams().width = AppUtils.scaleSize(AppUtils.getScreenWidth(this), 375, 245);
        titleImage.getLayoutParams().height = AppUtils.scaleSize(titleImage.getLayoutParams().width, 245, 184);

        ImageLoader.loadImage(titleImage,seriesItem.getTitleImg());

        getView(R.id.pay_btn_ali).setOnClickListener(this);
        getView(R.id.pay_btn_wx).setOnClickListener(this);
        payButton = getButton(R.id.btn_pay);
        payButton.setOnClickListener(this);
        getRadioButton(R.id.rb_wx).setOnClickListener(this);
        getRadioButton(R.id.rb_zfb).setOnClickListener(this);

        getTextView(R.id.oldprice_tv).setText("¥" + seriesItem.getPrice());
        getTextView(R.id.bottom_oldprice_tv).setText("¥" + seriesItem.getPrice());
        // setFlags replaces every paint flag, so the anti-alias bit is passed together with the
        // strike-through bit to keep text smoothing on.
        getTextView(R.id.oldprice_tv).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        getTextView(R.id.bottom_oldprice_tv).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        getTextView(R.id.bottom_price_tv).setText("¥" + seriesItem.getDiscountPrice());
        getTextView(R.id.price_tv).setText("¥" + seriesItem.getDiscountPrice());

        getTextView(R.id.endtime_tv).setText(seriesItem.getEfectiveTerm() + "月");

        getTextView(R.id.classname_tv).setText(seriesItem.getTitle());
        getTextView(R.id.classnum_tv).setText(seriesItem.getVedioNum());


        // 创建Presenter
        presenter = new PayPresenter(this);
        // 注册微信支付回调广播
        IntentFilter filter = new IntentFilter("com.evrovo.yyb.after_weixin_pay_finish");
        // Besides the finish action, the receiver listens for cancel and error so it can re-enable
        // the pay button when WeChat does not complete.
        filter.addAction("ACTION_WEIXIN_PAY_CANCEL");
        filter.addAction("ACTION_WEIXIN_PAY_ERROR");
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("com.evrovo.yyb.after_weixin_pay_finish".equals(intent.getAction())){

                    payButton.setEnabled(true);

                    // wxPayItem is null when this screen started no WeChat order. In that case
                    // nothing is reported, but paySuccess still runs.
                    if (wxPayItem != null) {
                        // Reporting failures are logged and sent as errors, so they cannot stop
                        // paySuccess from running.
                        try {
                            // The WeChat total fee is divided by 100 before it is reported, while
                            // the Alipay path reports its fee unchanged.
                            Umeng.getInstance().onPayEvent(MicroClassListBuyActivity.this, UserSession.getUserId(),
                                wxPayItem.getId(), wxPayItem.getBody(),
                                String.valueOf(wxPayItem.getTotalFee() / 100));
                        } catch (Exception e) {
                            LogUtil.log(Log.getStackTraceString(e));
                            Umeng.getInstance().reportError(MicroClassListBuyActivity.this,e);
                        }
                    }

                    paySuccess();
                }else{
                    // Cancel and error only restore the button, so the screen stays open for
                    // another attempt.
                    payButton.setEnabled(true);
                }
            }
        };
        registerReceiver(payReceiver, filter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a payment row checks its own radio button and clears the other one.
            case R.id.pay_btn_ali:
                getRadioButton(R.id.rb_zfb).setChecked(true);
                getRadioButton(R.id.rb_wx).setChecked(false);
                break;
            // A tapped radio button is already checked by its own click, so only the other button
            // needs clearing.
            case R.id.rb_zfb:
                getRadioButton(R.id.rb_wx).setChecked(false);
                break;
            case R.id.pay_btn_wx:
                getRadioButton(R.id.rb_wx).setChecked(true);
                getRadioButton(R.id.rb_zfb).setChecked(false);
                break;
            case R.id.rb_wx:
                getRadioButton(R.id.rb_zfb).setChecked(false);
                break;
            case R.id.btn_pay:
                // WeChat is tried first if both buttons are checked. If neither is checked, the
                // user is asked to choose.
                if (getRadioButton(R.id.rb_wx).isChecked()) {
                    // init prepares WeChatShare.api, which the install check on the next line
                    // reads.
                    WeChatShare.init(this);
                    if (WeChatShare.api.isWXAppInstalled()) {

                        // 开始微信支付
                        payButton.setEnabled(false);
                        // Order creation is delegated to the presenter, which was built with this
                        // activity as its PayView.
                        presenter.wxPayMicroClass(UserSession.getUserId(), seriesItem.getId());
                        payButton.setEnabled(true);

                    } else {

                        showToast(getResources().getString(R.string.not_install_weixin));

                    }
                } else if (getRadioButton(R.id.rb_zfb).isChecked()) {

                    // 开始支付宝支付
                    payButton.setEnabled(false);
                    // The button stays disabled until handleResult sees a failure status or the
                    // screen finishes on success.
                    presenter.aliPayMicroClass(UserSession.getUserId(), seriesItem.getId());

                } else {

                    showToast("请选择支付方式");
                }
                break;
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Bound in initView and read by the receiver and by AlipayTask. It is null if initView
     * returned early.
     */
    private Button payButton;

    // 拉起微信支付
    @Override
    public void startWXPay(BookWXPayItem payItem) {
        // Every field of the WeChat order is copied into the PayReq unchanged, because the sign
        // must match the other fields.
        PayReq req = new PayReq();
        req.appId = payItem.getAppid();
        req.partnerId = payItem.getPartnerid();
        req.prepayId = payItem.getPrepayid();
        req.packageValue = payItem.getmPackage();
        req.nonceStr = payItem.getNoncestr();
        req.timeStamp = payItem.getTimestamp();
        req.sign = payItem.getSign();

        // Stored before the request is sent, so the finish broadcast can report this order.
        wxPayItem = payItem;

        WeChatShare.init(this);
        WeChatShare.api.sendReq(req);// 发起支付请求
    }

    // 拉起支付宝支付
    @Override
    public void startAliPay(BookPayItem payItem) {
        // Alipay's pay call blocks, so it runs in an AsyncTask, and its result reaches
        // handleResult on the main thread.
        new AlipayTask(this).execute(payItem);
    }

    @Override
    public void paySuccess() {

        // 购买成功
        setResult(20);

        finish();

    }

    @Override
    protected void onDestroy() {

        // payReceiver is null when initView stopped early, in which case unregistering is skipped.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }

        super.onDestroy();
    }

    /**
     * Runs the Alipay payment on a worker thread, then handles the returned status map on the main
     * thread.
     */
    private class AlipayTask extends AsyncTask<BookPayItem,String,Map<String,String>> {

        /**
         * The activity that the Alipay PayTask is created with and that toasts are shown on.
         */
        private Activity activity;

        public AlipayTask(Activity activity){
            this.activity = activity;
        }

        @Override
        protected Map<String,String> doInBackground(BookPayItem... params) {
            return doPay(params);
        }

        @Override
        protected void onPostExecute(Map<String,String> resultmap) {
            handleResult(resultmap);
        }

        /**
         * Set by doPay and read by handleResult to report the purchase. AsyncTask runs doPay
         * first, so the value is present when handleResult reads it.
         */
        private BookPayItem payItem;

        protected Map<String,String> doPay(BookPayItem... params) {
            PayTask payTask = new PayTask(activity);

            // Only the first item is used, and startAliPay always passes exactly one.
            payItem = params[0];

            // payV2 blocks until the payment ends and returns a map whose resultStatus key holds
            // the outcome.
            Map<String,String> result = payTask.payV2(params[0].getOrderSignInfo(),true);

            return result;
        }

        protected void handleResult(Map<String,String> resultmap) {
            try {
                if (resultmap != null) {

                    // 获取resultStatus
                    String resultstatus = resultmap.get("resultStatus");

                    // Each known status shows its own toast. Any other status matches no branch,
                    // so no toast appears and the button stays as it was.
                    if (TextUtils.equals(resultstatus, "9000")) {
                        // 支付成功
                        AppUtils.showToast(activity, "支付成功");

                        Umeng.getInstance().onPayEvent(MicroClassListBuyActivity.this, UserSession.getUserId(),
                                payItem.getId(), payItem.getBody(),
                                String.valueOf(payItem.getTotalFee()));

                        paySuccess();

                    } else if (TextUtils.equals(resultstatus, "4000")) {
                        // 系统异常
                        payButton.setEnabled(true);
                        AppUtils.showToast(activity, "系统异常");

                    } else if (TextUtils.equals(resultstatus, "6001")) {
                        // 支付取消
                        payButton.setEnabled(true);
                        AppUtils.showToast(activity, "支付取消");

                    } else if (TextUtils.equals(resultstatus, "6002")) {
                        // 网络连接出错
                        payButton.setEnabled(true);
                        AppUtils.showToast(activity, "网络连接出错");

                    }
                } else {
                    // A null map means no result came back, so the button is re-enabled to allow a
                    // retry.
                    LogUtil.log("异常：获取支付结果为空");

                    payButton.setEnabled(true);
                    AppUtils.showLongToast(activity, "异常：获取支付结果为空");

                }

            } catch (Exception e) {
                // Any exception during handling, including one from reporting or paySuccess, is
                // logged and shown, and the button is re-enabled.
                LogUtil.log("异常：" + e.getMessage());

                payButton.setEnabled(true);
                AppUtils.showLongToast(activity, "异常：" + e.getMessage());
            }

            super.onPostExecute(resultmap);
        }
    }

}
