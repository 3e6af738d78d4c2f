/*
 * View type codes for ArticleItem.itemViewType; the two list codes are negative, -1 and -2.
 */
package com.evrovo.yyb.microclass.exercise.bean;

/**
 * 文章item类型
 */
public interface ArticleItemType {
    int HEADER = 0;
    int TITLE = 1;
    int QUESTION = 2;
    int ANSWER = 3;
    int ADDIMAGE = 4;
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;
}
