/*
 * Integer type codes kept as plain constants: ten positive item kinds numbered 1 to 10, plus 0 and
 * two negative codes that sit apart from that range.
 */
package com.evrovo.yyb.main.holidayhomework.bzzy.model;

public interface BzzyDetailItemType {

    int KN_ITEM = 1;
    int KW_TITLE = 2;
    int KW_ITEM = 3;
    int KW_QUESTION_ITEM = 4;
    int KF_ITEM = 5;
    int ZYB_ITEM = 6;
    int MODEL_ADV = 7;
    int MODEL_BOTTOM = 8;
    int NEW_TITLE = 9;
    int NEW_KN_ITEM = 10;

    int TITLE = 0;
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;
}
