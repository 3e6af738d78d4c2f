package com.evrovo.yyb.main.expand.model;

/**
 * Named int codes shared as interface constants: two negative segment values and seven values from
 * 0 to 6.
 */
public interface ExpandItemType {

    int LIST_SEGMENT = -1;
    int EXPAND_SEGMENT = -2;
    int BANNER = 0;
    int LIST_TITLE = 1;
    int EXPAND_HEADER = 2;
    int EXPAND_HORIZONTAL = 3;
    int EXPAND_ONE = 4;
    int EXPAND_SET = 5;
    int EXPAND_GRID = 6;
}
