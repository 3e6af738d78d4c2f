/*
 * Codes for the four option row layouts, stored in itemViewType.
 */
package com.evrovo.book.questionbank.bean;

public interface WordCourseOptionItemType {
    int TEXT_VERTICAL_LIST = 0;//文字竖向列表
    int MP3_HORIZONTAL_LIST = 1;//音频横向列表
    int IMAGE_VERTICAL_LIST = 2;//图片竖向列表
    int IMAGE_HORIZONTAL_LIST = 3;//图片横向列表
}
