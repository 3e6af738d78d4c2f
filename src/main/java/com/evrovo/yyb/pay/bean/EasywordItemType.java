/*
 * Defines the view-type codes that EasywordItem rows carry and that EasywordAdapter switches on.
 */
package com.evrovo.yyb.pay.bean;

/**
 * 列表项类型
 */
public interface EasywordItemType {

    /**
     * 支付信息
     */
    int PAY_INFO = 0;

    int PAY_ITEM = 1;

    /**
     * 优惠券和余额
     */
    int COUPON_ITEM = 2;
    int BALANCE_ITEM = 3;
    int HEADER = 4;
    /**
     * Binds like PAY_ITEM but uses its own layout.
     */
    int SINGSOUND_PAY_ITEM = 5;
    /**
     * 列表分隔符代表一个表中的内容划成同一类
     */
    int LIST_LINE = -2;
    //第一个item top上面的空白
    int LIST_SEGMENT = -1;

}
