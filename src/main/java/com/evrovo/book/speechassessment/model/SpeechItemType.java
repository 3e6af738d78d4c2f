/*
 * Integer view-type codes for speech-assessment list rows, declared as interface constants so they
 * can be used unqualified. The values run from -9 to 5 and each one is distinct, so a row type
 * maps to exactly one constant.
 */
package com.evrovo.book.speechassessment.model;

public interface SpeechItemType {
    /**
     * 切割线
     */
    int LIST_LINE = -2;
    /**
     * 切割段
     */
    int LIST_SEGMENT = -1;

    /**
     * ListItem
     */
    int LIST_ITEM = 0;
    /**
     * 评测Item
     */
    int EVALUATION_ITEM = 1;
    /**
     * 听力Item
     */
    int LISTEN_ITEM = 2;
    /**
     * 订正Item
     */
    int CORRECT_ITEM = 3;
    /**
     * 底部按钮Item
     */
    int BTN_ITEM = 4;

    /**
     * 底部评语Item
     */
    int BOTTOM_REMARKS_ITEM = 5;

    /**
     * 提示Item
     */
    int TIPS_ITEM = -3;
    /**
     * Title
     */
    int TITLE_ITEM = -4;
    /**
     * 视频
     */
    int VIDEO_ITEM = -5;
    /**
     * 图片
     */
    int IMAGE_ITEM = -6;

    int PICTURE_ITEM = -7;

    int DUBBING_ITEM = -8;

    /**
     * 主标题
     */
    int MAIN_TITLE = -9;}
