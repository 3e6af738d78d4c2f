/*
 * Runs the purchase screen for three product kinds, selected by payType 0, 1 or 2, each bought by
 * id through WeChat or Alipay. newIntent packs the id, texts and prices into extras. initView
 * reads them, fills the views, picks the tip text for the type and registers a receiver for the
 * WeChat finish broadcast. onClick keeps the two radio buttons exclusive and asks PayPresenter for
 * the order that matches both type and payment method. The PayView callbacks then start the WeChat
 * request or an AlipayTask. Success on either route ends in paySuccess, which picks a result code,
 * clears cached book data and closes the screen.
 */
package com.evrovo.yyb.pay;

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

import com.alipay.sdk.app.PayTask;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.image.ImageLoader;
import com.evrovo.framework.network.HttpCache;
import com.evrovo.framework.share.WeChatShare;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * Describe	:购买支付
 */

public class PayActivity extends BaseActivity<PayPresenter> implements PayView {

    /**
     * price, originalPrice and imageUrl go in through putSerializable and the rest through
     * putString. initView reads all of them with getStringExtra, which returns the stored String
     * either way.
     */
    public static Intent newIntent(Context context, int payType, String bookId, String title, String price, String originalPrice, String imageUrl, String effectiveTime) {
        Intent intent = new Intent(context, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("payType", payType);
        bundle.putString("id", bookId);
        bundle.putString("title", title);
        bundle.putString("effectiveTime", effectiveTime);
        bundle.putSerializable("price", price);
        bundle.putSerializable("originalPrice", originalPrice);
        bundle.putSerializable("imageUrl", imageUrl);

        intent.putExtras(bundle);
        return intent;
    }

    /**
     * -1 marks a missing type. The switches in initView, onClick and paySuccess handle 0, 1 and 2.
     */
    private int payType = -1;
    private String bookId = "";
    private String effectiveTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_pay;
    }

    private BroadcastReceiver payReceiver;
    private PayPresenter presenter;
    /**
     * Order from the last WeChat request, set by startWXPay and read by the receiver when the
     * finish broadcast arrives.
     */
    private BookWXPayItem wxPayItem;

    @Override
    protected void initView() {

        Intent intent = getIntent();

        // 创建Presenter
        presenter = new PayPresenter(this);

        payType = intent.getIntExtra("payType", -1);

        bookId = intent.getStringExtra("id");

        effectiveTime = intent.getStringExtra("effectiveTime");

        // A missing type or an empty id only shows a toast and returns. The views stay unfilled,
        // no listeners are set and payReceiver stays null, while the screen itself remains open.
        if (payType == -1 || bookId.length() == 0) {
            AppUtils.showToast(this, "获取支付信息异常~");
            return;
        }

        ImageLoader.loadCoverImage(getImageView(R.id.pay_book_image), intent.getStringExtra("imageUrl"));
        getTextView(R.id.pay_title).setText(intent.getStringExtra("title"));
        getTextView(R.id.pay_price).setText("¥" + intent.getStringExtra("price"));
        getTextView(R.id.pay_original).setText("¥" + intent.getStringExtra("originalPrice"));
        // setFlags replaces every paint flag, so anti-aliasing is passed along with the
        // strike-through bit.
        getTextView(R.id.pay_original).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // Type 0 inserts effectiveTime into its tip text, and types 1 and 2 use string resources.
        // Any other type leaves the tip view unchanged.
        switch (payType) {
            case 0:
                getTextView(R.id.pay_tip).setText("可使用" + effectiveTime + "个月，包含课本点读、课文动画、听课文、单词听写、听力训练、语音评测和趣味练习等功能");
                break;
            case 1:
                getTextView(R.id.pay_tip).setText(getResources().getString(R.string.dubbing_pay_tip));
                break;
            case 2:
                getTextView(R.id.pay_tip).setText(getResources().getString(R.string.train_pay_tip));
                break;
        }

        getView(R.id.pay_btn_ali).setOnClickListener(this);
        getView(R.id.pay_btn_wx).setOnClickListener(this);
        getButton(R.id.btn_pay).setOnClickListener(this);
        getRadioButton(R.id.rb_wx).setOnClickListener(this);
        getRadioButton(R.id.rb_zfb).setOnClickListener(this);

        // 注册微信支付回调广播
        IntentFilter filter = new IntentFilter("com.evrovo.yyb.after_weixin_pay_finish");
        // Only the finish action is registered, so a cancelled or failed WeChat payment sends
        // nothing this screen reacts to.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.evrovo.yyb.after_weixin_pay_finish".equals(intent.getAction())) {

                    // Reports the order stored by startWXPay, with its total fee divided by 100,
                    // before paySuccess closes the screen.
                    Umeng.getInstance().onPayEvent(PayActivity.this, UserSession.getUserId(),
                        wxPayItem.getId(), wxPayItem.getBody(),
                        String.valueOf(wxPayItem.getTotalFee() / 100));
                    paySuccess();
                }
            }
        };
        // Registered only after the extras pass the check, and unregistered in onDestroy.
        registerReceiver(payReceiver, filter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each payment row checks its own radio button and clears the other. A tapped radio
            // button is already checked, so only the other one is cleared.
            case R.id.pay_btn_ali:
                getRadioButton(R.id.rb_zfb).setChecked(true);
                getRadioButton(R.id.rb_wx).setChecked(false);
                break;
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
                // WeChat is tried first if both buttons are checked. If neither is checked, a
                // toast asks the user to choose.
                if (getRadioButton(R.id.rb_wx).isChecked()) {

                    // init prepares WeChatShare.api before the install check reads it.
                    WeChatShare.init(this);
                    if (WeChatShare.api.isWXAppInstalled()) {

                        // 开始微信支付
                        switch (payType) {
                            // Each type maps to its own presenter call, and a type outside 0 to 2
                            // matches no case, so nothing is requested.
                            case 0:
                                presenter.wxPayBook(UserSession.getUserId(), bookId);
                                break;
                            case 1:
                                presenter.wxPayDubbing(UserSession.getUserId(), bookId);
                                break;
                            case 2:
                                presenter.wxPayTrain(UserSession.getUserId(), bookId);
                                break;
                        }

                    } else {

                        AppUtils.showToastRes(this, R.string.not_install_weixin);

                    }
                } else if (getRadioButton(R.id.rb_zfb).isChecked()) {

                    // 开始支付宝支付
                    switch (payType) {
                        // Alipay uses the same type mapping. No button is disabled here, so the
                        // user can tap pay again while an order is pending.
                        case 0:
                            presenter.aliPayBook(UserSession.getUserId(), bookId);
                            break;
                        case 1:
                            presenter.aliPayDubbing(UserSession.getUserId(), bookId);
                            break;
                        case 2:
                            presenter.aliPayTrain(UserSession.getUserId(), bookId);
                            break;
                    }

                } else {

                    AppUtils.showToast(this, "请选择支付方式");

                }
                break;
        }
    }

    // 拉起微信支付
    @Override
    public void startWXPay(BookWXPayItem payItem) {
        // Every field of the WeChat order is copied into the PayReq unchanged, since the sign must
        // match the other fields.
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
        // Alipay's pay call blocks, so it runs in an AsyncTask, and the result reaches
        // handleResult on the main thread.
        new AlipayTask(this).execute(payItem);
    }

    @Override
    public void paySuccess() {

        // 返回的结果码
        int payType = 2001;
        // Type 0 gives 2001 and type 1 gives 2003, and both log a purchase event. Type 2 matches
        // no case, so it keeps the starting value 2001 and logs nothing.
        switch (this.payType) {
            case 0:
                payType = 2001;
                AppUtils.onEvent(this, "buy_book");
                break;
            case 1:
                payType = 2003;
                AppUtils.onEvent(this, "buy_picture_book");
                break;
                default:
        }

        // 按渠道结束购买流程
        if ("dianliang".equals("yyb") || "guanlin".equals("yyb")) {
            // finishPayFlow only delegates to finishWithSuccess, so both branches end in the same
            // way.
            finishPayFlow(payType);
            return;
        }

        finishWithSuccess(payType);
    }

    private void finishWithSuccess(int payType) {
        // The result carries the chosen code and the launching intent with success set to true.
        setResult(payType, getIntent().putExtra("success", true));

        try{

            // 刷新
            HttpCache.getInstance().clearCache("book/get");
            // Drops the cached responses for both book endpoints and then asks for a refresh, so
            // the next reads fetch fresh data.
            HttpCache.getInstance().clearCache("book/queryMyResouce");

            AppUtils.notifyRefresh(this);

        }catch (Exception e){

            LogUtil.log(Log.getStackTraceString(e));

        }finally{

            // finish runs in finally, so the screen closes even when clearing the cache throws.
            finish();

        }
    }

    /**
     * 购买完成
     */
    private void finishPayFlow(int payType) {
        // Delegates directly to finishWithSuccess with the same code.
        finishWithSuccess(payType);
    }


    @Override
    protected void onDestroy() {

        // payReceiver is null when initView returned early, in which case unregistering is
        // skipped.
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
         * Set by doPay and read by handleResult to report the purchase. AsyncTask always runs
         * doPay first.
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

                    // Only status 9000 leads to paySuccess. The other known statuses just show a
                    // toast, and any unknown status does nothing.
                    if (TextUtils.equals(resultstatus, "9000")) {
                        // 支付成功
                        AppUtils.showToast(activity, "支付成功");

                        // The Alipay total fee is reported unchanged, unlike the WeChat path,
                        // which divides it by 100.
                        Umeng.getInstance().onPayEvent(PayActivity.this, UserSession.getUserId(),
                                payItem.getId(), payItem.getBody(),
                                String.valueOf(payItem.getTotalFee()));
                        paySuccess();

                    } else if (TextUtils.equals(resultstatus, "4000")) {
                        // 系统异常
                        AppUtils.showToast(activity, "系统异常");

                    } else if (TextUtils.equals(resultstatus, "6001")) {
                        // 支付取消
                        AppUtils.showToast(activity, "支付取消");

                    } else if (TextUtils.equals(resultstatus, "6002")) {
                        // 网络连接出错
                        AppUtils.showToast(activity, "网络连接出错");

                    }
                } else {
                    // A null map means no result came back. The user is told and the screen stays
                    // open.
                    LogUtil.log("异常：获取支付结果为空");
                    AppUtils.showLongToast(activity, "异常：获取支付结果为空");
                }

            } catch (Exception e) {
                // Any exception during handling, including one from reporting or paySuccess, is
                // logged and shown in a long toast.
                LogUtil.log("异常：" + e.getMessage());

                AppUtils.showLongToast(activity, "异常：" + e.getMessage());
            }

            super.onPostExecute(resultmap);
        }
    }

}
