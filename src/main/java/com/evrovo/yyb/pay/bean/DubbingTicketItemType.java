/*
 * Defines the view-type codes that DubbingTicketItem rows carry and that DubbingTicketAdapter
 * switches on; every code is distinct.
 */
package com.evrovo.yyb.pay.bean;

/**
 * 列表项类型
 */
public interface DubbingTicketItemType {

    /**
     * 配音卷描述
     */
    int DUBBING_TICKET_DESCRIBE = 1;
    /**
     * 配音名称
     */
    int DUBBING_TEXT = 2;
    /**
     * 充值列表
     */
    int BUY_LIST = 3;
    /**
     * 重要评测
     */
    int MAJOR_EVALUATING = 4;

    /**
     * 优惠券和余额
     */
    int COUPON_ITEM = 5;
    int BALANCE_ITEM = 6;
    /**
     * HEADER has no layout case in DubbingTicketAdapter, so such rows get the default layout.
     */
    int HEADER = 7;

    /**
     * 列表分隔符代表一个表中的内容划成同一类
     */
    int LIST_LINE = -2;
    //第一个item top上面的空白
    int LIST_SEGMENT = -1;

}
