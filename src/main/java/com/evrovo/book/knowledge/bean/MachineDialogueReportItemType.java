package com.evrovo.book.knowledge.bean;

/**
 * 描述 : 人机对话 报告页 item类型
 */
public interface MachineDialogueReportItemType {
    /**
     * 人机对话列表第一个item
     **/
    int MD_REPORT_MP3_ITEM = 1;

    /**
     * 人机对话列表第2个item
     **/
    int MD_REPORT_ANSWER_DETAILS_ITEM = 2;

    /**
     * 人机对话每道情景题listView item
     **/
    int MD_REPORT_QUESTION_ITEM = 3;


    /**
     * 人机对话 情景题图画报告界面
     **/
    int MD_REPORT_IMAGE_ITEM = 4;

    /**
     * 人机对话列表第3个item
     **/
    int MD_REPORT_ANSWER_DETAILS_ITEM2 = 5;

    /**
     * 人机对话报告页 header
     **/
    int MD_REPORT_HEADER_ITEM = 6;

}
