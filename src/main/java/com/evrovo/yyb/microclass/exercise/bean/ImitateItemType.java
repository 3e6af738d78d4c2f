/*
 * View type codes for ImitateItem.itemViewType; list codes are negative, -1 and -2.
 */
package com.evrovo.yyb.microclass.exercise.bean;

/**
 * 听一听
 */
public interface ImitateItemType {
    int TITLE = 1;
    int QUESTION_TXT = 2;
    int QUESTION_PIC = 3;
    int QUESTION_AUDIO = 4;
    int ANSWER = 5;
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;
}
