/*
 * Integer codes for the row kinds of a book homework list; the negative codes mark separator and
 * line rows.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

public interface BookHomeworkItemType {

    int GROUP_TITLE = 0; // 标题item
    int ITEM = 1;
    int TITLE_ITEM = 2; // 有标题的
    int ASSISTANTS_ITEM = 3; // 精练
    int LIST_SEGMENT = -1; // 分隔item
    int LIST_LINE = -2; // 线item
}
