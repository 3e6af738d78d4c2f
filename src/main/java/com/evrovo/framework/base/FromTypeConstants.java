/*
 * String tags for the screen or feature a flow was started from, such as home, review, homework,
 * study plan or weak-point pages. Callers compare these values to decide where to return to or how
 * to behave.
 */
package com.evrovo.framework.base;

public class FromTypeConstants {
    public static final String FROM_TYPE_ENGLISH_HOME = "english_home";
    public static final String FROM_TYPE_CZ_READ = "cz_read";
    public static final String FROM_TYPE_CZ_REVIEW = "cz_review";
    public static final String FROM_TYPE_CZ_READ_YFMH = "cz_read_yfmh";  // 语法梦幻之旅-音标充值学习返回刷一刷首页
    public static final String FROM_TYPE_AI_WRONG_QUESTION = "ai_wrong_question"; // AI错题
    public static final String FROM_TYPE_STUDY_PLAN = "study_plan";
    public static final String FROM_TYPE_SIYU_CLOCK_IN_TASK = "sy_clock_in_task";
    /**
     * Fallback tag for when the origin is not one of the listed values.
     */
    public static final String FROM_TYPE_UNKNOWN = "unknown";
    public static final String FROM_TYPE_HOMEWORK = "homework"; // 作业
    public static final String FROM_TYPE_XXDA_WEAKNESSES = "xxda_weaknesses"; // 个人中心-学习档案-薄弱点音标ktv首页-音标薄弱点
    public static final String FROM_TYPE_MHW_HOME = "my_homework_home"; // 作业首页
    public static final String FROM_TYPE_MHW_WEAKNESSES = "my_homework_weaknesses"; // 学生中心-作业-音标ktv首页-音标薄弱点
    public static final String FROM_TYPE_EN_UNIT_SYNC_STUDY = "en_unit_sync_study"; // 英语同步学习
    public static final String FROM_TYPE_ACTIVITY_YDHDJ = "activity_ydhdj"; //阅读嘉年华
}
