/*
 * Defines integer codes, one for each kind of item, numbered 0 through 28 with no gaps or repeats.
 * As interface fields they are implicitly public static final, so any class can read them as
 * ChineseItemType.BANNER and so on.
 */
package com.evrovo.yyb.main.chinese.model;

public interface ChineseItemType {

    int BANNER =0;
    int BOOK_ITEM =1;//课本
    int TIPS =2;//提示语
    int LIST_TITLE =3;
    int MORE_COURSE = 4;//更多
    int EXP_DATA = 5;
    int LIST_SEGMENT_WHITE = 6;
    int JDSD_ITEM = 7;
    int CHINESE_GROUNDING = 8;//大语文
    int WORD_TRANSLATE = 9;
    int E_CARTON = 10;
    int LADDER_READ = 11;//阶梯阅读
    int WXCS = 12;
    int BIBEI = 13;//必背
    int KLZW = 14;
    int PINYIN_JIE = 15;//拼音解
    int MIYU = 16;
    int EXTRA_POETRY = 17;//课外诗词
    int USER_LOVE = 18;
    int YW_GSKX = 19;
    int SYNC_CONTENT = 20;//同步变式练习
    int READ_WRITING = 21;//读写积累
    int EVERYDAY_SENTENCE = 22;// 每日一句,每日一诗词
    int RECOMMEND_MODULE = 23;// 推荐板块
    int YCQX = 24;// 预测前线
    int READ_WRITING_IMG = 25;//读写积累图片
    int ACCUMULATION = 26;//积累运用
    int JDSD_NEW = 27;
    /**
     * Highest code in use; a new kind would take 29 so that no two kinds share a number.
     */
    int YCQX_NEW = 28;
}
