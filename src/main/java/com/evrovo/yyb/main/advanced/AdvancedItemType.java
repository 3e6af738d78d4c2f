package com.evrovo.yyb.main.advanced;

/**
 * 说明：适配器视图类型定义
 */

public interface AdvancedItemType {
    int LIST_SEGMENT = -1;            //分割线
    int LIST_LINE = -2;            //横线

    int TEACHER_DAILYSENTENCE = 1;//高级->教材，中教日句,

    int STUDENT_DAILYSENTENCE = 2;//高级->教材,小教日句

    int LIST_TITLE = 3;//标题

    int TEACHER_MODEL = 4;//模块(高级->流利口,中教)

    int TEACHER_LIST = 5;//直列列表(高级->流利口,中教)

    int STUDENT_MODEL = 6; //模块(高级->趣配音,小测试读两个模块)

    int MEMORY_ITEM = 7;//微课

    int COURSE_ITEM_BANNER=8;//课程单个Item

    int INTERACT_COURSE_ITEM = 9; //互动课程单元

    int LETTER_ENTRY_ITEM = 10; //单词拼读

    int SYNC_COURSE_ITEM = 11; //同步课单元

    int MIRC_COURSE_ITEM = 12; //微课单元

}
