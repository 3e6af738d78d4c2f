/*
 * Int view-type codes for find list rows; only LIST_SEGMENT is negative.
 */
package com.evrovo.yyb.main.find;

public interface FindItemType {

    int LIST_SEGMENT = -1;
    int BANNER = 0;
    int LIST_TITLE = 1;
    int LIST_CONTEST = 2;
    int FIND_TAB = 3;
    int LIST_FIND = 4;
}
