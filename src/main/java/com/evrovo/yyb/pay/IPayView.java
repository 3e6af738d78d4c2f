/*
 * Screen callbacks for starting an Alipay or WeChat payment with order data and for reporting
 * success.
 */
package com.evrovo.yyb.pay;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.pay.bean.BookPayItem;
import com.evrovo.yyb.pay.bean.BookWXPayItem;

public interface IPayView extends BaseView {

    void openAliPay(BookPayItem data);

    void openWXPay(BookWXPayItem data);

    void onPaySuccess();
}
