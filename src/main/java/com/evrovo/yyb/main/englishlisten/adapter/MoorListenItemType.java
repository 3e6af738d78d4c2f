/*
 * Defines five int constants numbered 1 to 5 for listen item kinds.
 */
package com.evrovo.yyb.main.englishlisten.adapter;

public interface MoorListenItemType {
    int MOOR_FIRST_ITEM = 1;
    int MOOR_SECOND_ITEM = 2;
    int MOOR_THREE_ITEM = 3;
    int MOOR_FOUR_ITEM = 4;
    int MOOR_FIVE_ITEM = 5;
}
