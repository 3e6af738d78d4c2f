/*
 * Holds the string keys that name dictionary categories, with each value's meaning in its trailing
 * or Javadoc comment. They are plain strings, so a changed value is a different key.
 */
package com.evrovo.common;

/**
 * Contains only static final String fields, so nothing here needs an instance.
 */
public class Constants {
    public final static String DICTYPE_NEWS_TYPE="news_type";//新闻类别
    public final static String DICTYPE_SUBJECT = "subject";//学科
    public final static String DICTYPE_GRADE = "grade";//年级
    public final static String DICTYPE_BOOK_TYPE = "book_type";//教材类型
    public final static String DICTYPE_BOOK_EDITION = "textbook_edition";//教材版本
    public final static String DICTYPE_SHOP_BOOK_GRADE = "shop_book_grade";//商城教材年级
    public final static String DICTYPE_SHOP_BOOK_VERSION= "shop_book_version";//商城教材版本
    public final static String DICTYPE_HK_COMMENT_TEMPLATE="hk_comment_template";//点评常用语

    public static final String DICTYPE_PROFESSIONAL_TITLE_MANAGEMENT = "professional_title_management";//职称管理
    public static final String DICTYPE_AI_SPEAK_TOPIC_LEVEL ="ai_speak_topic_level";//AI口语话题难度

    /**
     * 班级类型
     */
    public static final String DICTYPE_CLAZZ_GROUP = "clazzgroup_type";

    /**
     * 调研能力
     */
    public static final String DICTYPE_INVESTIGATE_ABILITY = "investigate_ability";

}
