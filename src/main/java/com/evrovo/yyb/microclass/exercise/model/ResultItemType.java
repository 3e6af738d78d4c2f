package com.evrovo.yyb.microclass.exercise.model;

/**
 *
 * 测试结果或解析走马灯的item分类
 */

public interface ResultItemType {
    /**走马灯分类列表*/
    int LIST_SEGMENT = -1;
    /**走马灯分界线*/
    int LIST_LINE = -2;
    /**header头部*/
    int HEADER = 0;
    /**答案*/
    int ITEM =1;
}
