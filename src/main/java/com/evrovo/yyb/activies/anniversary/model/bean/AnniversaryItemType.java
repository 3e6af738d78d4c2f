/*
 * Integer view-type constants for anniversary list rows: two negative values for separators and 0
 * to 3 for content rows.
 */
package com.evrovo.yyb.activies.anniversary.model.bean;

public interface AnniversaryItemType {

    //分割块
    public static final int LIST_SEGMENT = -1;
    //分割线
    public static final int LIST_LINE = -2;
    //评测项目
    public static final int EVALUATION = 0;
    //录音标题
    public static final int RECORD_TITLE = 1;
    //录音项目
    public static final int RECORD_ITEM = 2;
    //获奖
    public static final int WINNING = 3;
}
