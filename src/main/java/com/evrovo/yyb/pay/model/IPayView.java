/*
 * Callbacks a payment screen exposes, including setting the amount and opening coupons.
 */
package com.evrovo.yyb.pay.model;

public interface IPayView {

    void setPayMoney(double v);

    void buySuccess();

    /**
     * 跳转优惠券
     */
    void openCoupon(String type, String docCoupon);
}
