package com.evrovo.yyb.pay.model;

import com.evrovo.framework.bean.HttpErrorItem;

/**
 * 支付结果监听
 */
public interface PayResultListener {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 交易取消
     */
    void onPayCancel();

    /**
     * 交易失败
     */
    void onPayError(HttpErrorItem mError);

}
