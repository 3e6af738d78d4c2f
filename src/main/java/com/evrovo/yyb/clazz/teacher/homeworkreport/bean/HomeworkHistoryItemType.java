/*
 * View-type codes for history list rows; two codes are negative.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.bean;

public interface HomeworkHistoryItemType {
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;
    int INFO = 2;
    int ITEM = 6;
    int MESSAGE = 7;
}
