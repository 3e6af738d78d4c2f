/*
 * Integer view-type codes for rows of the math page list; the values are distinct but skip 1, 2
 * and 8.
 */
package com.evrovo.yyb.main.math.model;

/**
 * 数学页列表项类型
 */
public interface MathItemType {

    int BANNER = 0;



    //更多课程
    int MORE_COURSE = 3;

    //Tips
    int TIPS = 4;

    //标题
    int LIST_TITLE = 5;


    int LIST_SEGMENT_WHITE = 6;

    int LIST_TITLE_SWITCH_TEXTBOOK = 10;
    int LIST_ITEM = 7;



    int SYNC_EXERCISE_INTEREST_MATH = 9;

}
