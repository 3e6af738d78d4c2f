/*
 * Integer codes for student homework list rows: two negative codes for list segments and lines,
 * then content types numbered 0 to 20 without gaps. A new type must take an unused value, because
 * duplicate codes cannot be told apart.
 */
package com.evrovo.yyb.clazz.student.homework.model;

public interface StuHomeworkItemType {
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;

    int HEADER = 0;
    int HEADER_FINISH = 1; //只带按钮
    int INFO = 2; //末次提交信息
    int NEWS = 3; //最新成绩及参与人数
    int CAPTION = 4; //文字
    int TITLE = 5; //标题
    int ITEM = 6; //段落item
    int MESSAGE = 7; //未参加或未批阅
    int HOMEWORKSEGMENT = 8; //章段式作业练习设计情况表
    int MODEL_TITLE = 9;
    int MODEL_BOTTOM = 10;
    int MODEL_ADV = 11;
    int HONOR_RANKING = 12;
    int PIE_INFO = 13;
    int STU_DETAIL = 14;
    int TABLE_FIRST = 15;
    int MODEL_TOP = 16;
    int COMMENT_AWARD = 17;
    int MODEL_MAIN_TITLE = 18;
    int STU_ANSWER_STATE = 19;
    int RECOMM_AD = 20;
}
