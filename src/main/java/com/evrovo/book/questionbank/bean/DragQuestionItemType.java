/*
 * Names the three row kinds that DragQuestionAdapter maps to layouts.
 */
package com.evrovo.book.questionbank.bean;

public interface DragQuestionItemType {
    int CAN_MOVE_PICTURE = 0;//可以移动的图片
    int NO_MOVE_PICTURE = 1;//不可以移动的图片
    int NO_MOVE_TEXT = 2;//不可以移动的文本
}
