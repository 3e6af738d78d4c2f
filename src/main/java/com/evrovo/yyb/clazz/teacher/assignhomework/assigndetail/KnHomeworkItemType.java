/*
 * Holds the itemType codes for KnHomeworkItem list rows and image grids.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

public interface KnHomeworkItemType {
    //展示list
    int LIST_ITEM = 0;
    //九宫格图片
    int RECYCLERVIEW = 1;
}
