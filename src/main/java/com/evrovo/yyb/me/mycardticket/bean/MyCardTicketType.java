/*
 * Integer constants naming entry kinds; TOP and BOTTOM are negative, the rest start at 0.
 */
package com.evrovo.yyb.me.mycardticket.bean;

public interface MyCardTicketType {
    int TOP = -1;
    int BOTTOM = -2;
    int TEXT_DESC = 0;
    int COUPON = 1; // 优惠券
    int DUBBING_TICKET = 2;//配音券
    int NO_DATA = 3;
    int SPACE = 4;
}
