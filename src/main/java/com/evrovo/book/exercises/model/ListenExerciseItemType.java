package com.evrovo.book.exercises.model;

/**
 * Values for itemViewType. Negative values are list dividers, not question content; zero and up
 * each stand for one title, question, option, answer or result row.
 */
public interface ListenExerciseItemType {
    // 分隔线
    int LIST_SEGMENT = -1;
    // 分割线
    int LIST_LINE = -2;
    // 标题
    int TITLE = 0;
    // 题目(文字)
    int QUESTION_TXT = 1;
    // 题目(图片)
    int QUESTION_PIC = 2;
    // 题目(文字+空，选择)
    int QUESTION_SPACE_PICK = 3;
    // 题目(文字+空，填空)
    int QUESTION_SPACE_INPUT = 4;
    // 题目(排序)
    int QUESTION_SORT_PIC = 5;
    // 题目(排序)
    int QUESTION_SORT_TXT = 6;
    // 语音播放
    int AUDIO_BTN = 7;
    // 选项(单项选择，图片)
    int OPTION_PIC_SINGLE = 8;
    // 选项(多项选择，图片)
    int OPTION_PIC_MULTIPLE = 9;
    // 选项(单项选择，文字)
    int OPTION_TXT_SINGLE = 10;
    // 选项(多项选择，文字)
    int OPTION_TXT_MULTIPLE = 11;
    // 选项(文字+空，选择)
    int OPTION_SPACE_PICK = 12;
    // 选项(排序)
    int OPTION_SORT = 13;
    // 用户提交答案
    int USER_ANSWER = 14;
    // 解析
    int ANALYSIS = 15;
    // 对错题
    int QUESTION_TFNG = 16;
    // 选项(单项选择，对错)
    int OPTION_TFNG = 17;
    // 用户正确率
    int STUDENT_ACCURACY = 18;
}
