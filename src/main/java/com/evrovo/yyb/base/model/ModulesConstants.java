package com.evrovo.yyb.base.model;

/**
 * 常用工具模块
 */
public interface ModulesConstants {
    /**
     * 课程精讲
     */
    String EXPERTLECTURE = "expert_lecture";
    /**
     * 听力练习
     */
    String EAREXERCISE = "ear_exercise";
    /**
     * 每日一句
     */
    String DAYSENTENCE = "day_sentence";
    /**
     * 背词
     */
    String RECITEWORDS = "recite_words";
    /**
     * 英文视频
     */
    String ENGLISHVIDEO = "english_video";
    /**
     * 有趣阅读
     */
    String INTERESTINGREADING = "interesting_reading";

    /**
     * 我的班级
     */
    String MYCLAZZ = "my_clazz";

    /**
     * 班级管理
     */
    String CLAZZMANAGE = "clazz_manage";

    /**
     * 作业数量
     */
    String HOMEWORKNUM = "homeworkNum";

    /**
     * 学生作业
     */
    String HOMEWORKSTUDENT = "homework_student";

    /**
     * 消息NEW
     */
    String MESSAGENEW = "messsage_new";
}
