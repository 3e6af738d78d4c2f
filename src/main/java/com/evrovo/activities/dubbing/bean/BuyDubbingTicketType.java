/*
 * Distinct int constants: TOP_AD is -1, the others run 0 to 4.
 */
package com.evrovo.activities.dubbing.bean;

public interface BuyDubbingTicketType {
    //  广告位
    int TOP_AD = -1;
    int DUBBING_TICKET_DESCRIBE = 0;
    int TEXT = 1;
    int BUY_TYPE = 2;
    int BUY_LIST = 3;
    int MAJOR_EVALUATING = 4;
}
