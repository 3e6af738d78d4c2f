/*
 * Starts a WeChat or Alipay payment from order data the server has already prepared. getInstance
 * keeps one shared PayUtils and stores the most recent context in static fields, so it has to be
 * called with the current Activity before toWXPay or toAliPay. For WeChat, order fields are copied
 * into a PayReq and sent through the WeChat API. For Alipay, payV2 runs in an AsyncTask, and the
 * returned resultStatus becomes a toast plus a success, cancel or error event on PayListenerUtils.
 */
package com.evrovo.yyb.pay.model;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * 课件支付：微支付 支付宝支付
 */
public class PayUtils {

    /**
     * Created lazily on the first getInstance call; only this class can assign it.
     */
    private static PayUtils instance;
    /**
     * Both context fields are overwritten on every getInstance call, so later payments use
     * whichever context was passed last.
     */
    private static Context mContext;
    private static Activity mActivity;

    private PayUtils() {

    }

    /**
     * The context must be an Activity, because the cast below throws ClassCastException for any
     * other Context.
     */
    public static PayUtils getInstance(Context mContext) {
        if (instance == null) {
            instance = new PayUtils();
        }
        PayUtils.mContext = mContext;
        mActivity = (Activity) mContext;
        return instance;
    }

    public void toWXPay(BookWXPayItem mPayInfo) {
        // If WeChat is not installed, a toast is shown and no request is sent.
        if (!WXHelper.getInstance(mActivity).checkWeixinApp()) {
            Utils.showShortToast(R.string.not_install_weixin);
            return;
        }

        // Each PayReq field is copied from the server's order response; sendReq only hands the
        // request to WeChat and does not return the payment outcome here.
        PayReq req = new PayReq();
        req.appId = mPayInfo.getAppid();
        req.partnerId = mPayInfo.getPartnerid();
        req.prepayId = mPayInfo.getPrepayid();
        req.packageValue = mPayInfo.getmPackage();
        req.nonceStr = mPayInfo.getNoncestr();
        req.timeStamp = mPayInfo.getTimestamp();
        req.sign = mPayInfo.getSign();
        WXHelper.getInstance(mContext).getwxApi().sendReq(req);
    }

    /**
     * 支付宝支付
     */
    public void toAliPay(BookPayItem mPayInfo) {

        // A null order is ignored with no toast and no listener event.
        if (mPayInfo == null) {
            return;
        }

        AliPayTask task = new AliPayTask();
        task.execute(mPayInfo);
    }

    /**
     * 支付宝支付标识
     */
    static final int SDK_PAY_FLAG = 1001;

    /**
     * payV2 waits for the Alipay flow, so it runs in doInBackground off the main thread;
     * onPostExecute then runs on the main thread, where the toasts and listener calls happen.
     */
    private class AliPayTask extends AsyncTask<BookPayItem, Integer, Map<String, String>> {
        private BookPayItem bookPayItem;

        @Override
        protected Map<String, String> doInBackground(BookPayItem... params) {
            // The order is kept so that onPostExecute can send its id, body and total fee to Umeng
            // on success.
            bookPayItem = params[0];
            PayTask alipay = new PayTask(mActivity);
            // 调用支付宝支付接口，获得支付结果
            return alipay.payV2(bookPayItem.getOrderSignInfo(), true);
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            try {
                if (null != result) {
                    // 支付宝返回的支付结果
                    String resultStatus = result.get("resultStatus");
                    // A missing or empty status only shows a toast and returns; no
                    // PayListenerUtils event is sent in this case.
                    if (TextUtils.isEmpty(resultStatus)) {
                        Utils.showLongToast("异常：获取支付结果为空");
                        return;
                    }

                    // 支付code
                    int payCode = -1;

                    // The status string is first mapped to a small code, and any status not listed
                    // leaves payCode at -1. For example, "9000" gives 0 and the success branch,
                    // while "5000" stays -1 and reaches default, which reports "结果码:5000" as an
                    // error with code 1.
                    switch (resultStatus) {
                        case "9000":
                            payCode = 0;
                            break;
                        case "4000":
                            payCode = 1;
                            break;
                        case "6001":
                            payCode = 2;
                            break;
                        case "6002":
                            payCode = 3;
                            break;
                    }

                    switch (payCode) {
                        case 0:
                            Utils.showShortToast("支付成功");
                            // Listeners are told of success before the analytics event is
                            // recorded.
                            PayListenerUtils.getInstance(mContext).addSuccess();
                            Umeng.getInstance().onPayEvent(mActivity, GloableParams.getCurrUserId(), bookPayItem.getId(), bookPayItem.getBody(), String.valueOf(bookPayItem.getTotalFee()));
                            break;
                        case 1:
                            Utils.showShortToast("系统异常");
                            PayListenerUtils.getInstance(mContext).addError(new HttpErrorItem(1, "", "系统异常"));
                            break;
                        case 2:
                            Utils.showShortToast("支付取消");
                            PayListenerUtils.getInstance(mContext).addCancel();
                            break;
                        case 3:
                            Utils.showShortToast("网络连接出错");
                            // Network errors use code 0, while every other error built in this
                            // method uses code 1.
                            PayListenerUtils.getInstance(mContext).addError(new HttpErrorItem(0, "", "网络连接出错"));
                            break;
                        default:
                            Utils.showLongToast("结果码:" + resultStatus);
                            PayListenerUtils.getInstance(mContext).addError(new HttpErrorItem(1, "", "结果码:" + resultStatus));
                            break;
                    }
                } else {
                    // A null result map is shown and reported as an error with code 1.
                    Utils.showLongToast("异常：获取支付结果为空");
                    PayListenerUtils.getInstance(mContext).addError(new HttpErrorItem(1, "", "异常：获取支付结果为空"));
                }
            } catch (Exception e) {
                // Any exception thrown while handling the result, including one from listeners or
                // Umeng, is logged, shown and turned into an error event whose message carries the
                // exception text.
                LogUtils.e("异常：" + e.getMessage());
                Utils.showLongToast("异常：" + e.getMessage());
                PayListenerUtils.getInstance(mContext).addError(new HttpErrorItem(1, "", "异常：" + e.getMessage()));
            }

            super.onPostExecute(result);
        }
    }
}
