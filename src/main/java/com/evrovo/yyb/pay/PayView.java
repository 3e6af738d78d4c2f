package com.evrovo.yyb.pay;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;

/**
 * 支付页面: gets the created order and starts the WeChat or Alipay payment with it.
 */
public interface PayView extends BaseView {

    void startWXPay(BookWXPayItem payItem);

    void startAliPay(BookPayItem payItem);

    void paySuccess();
}
