package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

/**
 * Item type values for CreateHomeworkItem. They match the list on that class and must stay unique.
 */
public interface CreateHomeworkItemType {
    //选择班级
    int CHECK_CLAZZ = 0;
    //选择年级和班级
    int GRADE_AND_CLAZZ = 1;
    //选择教材和单元标题
    int CHECK_BOOK = 2;
    //选择教材和单元列表
    int CHECK_BOOK_LIST = 3;
    int NO_GRADE = 4;
    //分隔线
    int VIEW_DIVISION = 5;
    //分隔线
    int VIEW_DIVISION_7DP = 6;
    //输入框
    int EDITTEXT = 7;
    //简单列表
    int SIMPLE_LIST_ITEM = 8;
    //年级，班级(水平)
    int GRADE_AND_CLAZZ_HORIZONTAL = 9;
    //分组
    int SEGGEME = 10;
}
