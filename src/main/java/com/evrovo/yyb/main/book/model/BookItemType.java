/*
 * Holds the int codes for adapter item types as constants, which are implicitly public, static and
 * final because they sit in an interface.
 */
package com.evrovo.yyb.main.book.model;

/**
 * Adapter Item类型
 */
public interface BookItemType {

    /**
     * The two negative codes sit apart from the zero-based ones, so they cannot clash with them.
     */
    int LIST_SEGMENT = -1;
    int LIST_SEGMENT_WHITE = -2;
    /**
     * Banner
     */
    int BANNER = 0;
    /**
     * 标题
     */
    int LIST_TITLE = 1;
    /**
     * 教材相关
     */
    int LIST_MODEL = 2;
    /**
     * 各班级相关
     */
    int LIST_CLASS = 3;
    /**
     * BOTTOM_BANNER
     */
    int LIST_BOTTOM_BANNER = 4;
    /**
     * 广告
     */
    int AD_ITEM = 10;
    /**
     * 推荐图像
     */
    int RECOMMEND_ITEM = 11;
    /**
     * From 10 upward the codes run in order to 38, while 7, 8 and 9 are declared last; a new code
     * should use a value not yet listed, such as 39, because every value here is distinct.
     */
    int LIST_RECYCLERVIEW = 12;
    int LIST_WEI_CLASS_LEFT = 13;
    int LIST_HORIZONTAL = 14;
    int CHINESE_ITEM = 15;
    int PICTURE_BOOK_READ = 16;
    int MEMORY_WORD = 17;
    /**
     * 底部活动入口
     */
    int BOTTOM_ACTIVITY = 18;
    int EVERY_DAY_TASK = 19;
    int LIST_ZMRM = 20;
    int LIST_SYYD = 21;
    int ITEM_EXPAND = 22;
    int TEST_BREAK = 23;
    int TASK_ITEM = 24;
    int LINE = 25;
    int TEXT = 26;
    int EXPAND_MORE = 27;
    int LINE1 = 28;
    int FUN_PY = 29;
    /**
     * e卡
     */
    int E_CARD = 30;
    /*
     * 首页的教学相关model
     */
    int THEACHING_ITEM = 31;
    int EVERY_DAY_ENGLISH = 32;
    int CHINESE_KNOWLEDGE = 33;
    int CHINESE_COMPOSITION = 34;
    int STUDY_PLAN = 35;
    int ENGLISH_CORNER = 36;
    /**
     * 教材 单元同步
     */
    int UNIT_SYNC_EXERCISE = 37;
    /**
     * 切换教材
     */
    int SWITCH_BOOK = 38;
    /**
     * 教师端寒暑假作业
     */
    int TEACHER_HOLIDAYHOMEWORK = 7;
    /**
     * 学生端寒暑假作业
     */
    int STUDENT_HOLIDAYHOMEWORK = 8;
    /**
     * Tips
     */
    int TIPS = 9;
}
