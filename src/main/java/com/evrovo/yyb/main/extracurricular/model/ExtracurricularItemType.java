package com.evrovo.yyb.main.extracurricular.model;

/**
 * Extracurricular Item Type
 * 课外列表项类型
 *
 */

public interface ExtracurricularItemType {

    /**
     * Negative values mark separator rows (a line or blank space) that carry no data; content row
     * types start at 0.
     */
    int LIST_LINE = -2; //分割的横线
    int LIST_SEGMENT = -1; //分割空白

    int ACTIVITY = 0; //活动推荐
    int MODEL_LIST = 1; //模块列表

    int LIST_VIDEO = 2; //视频列表
    int LIST_INTERESTING_READ = 3; //趣味阅读列表
    int MORE = 4; //查看更多
    int LIST_TITLE = 5; //分类标题
    int EVERY_DAY_ENGLISH = 6; //每日一句
    int DUBBING_READ = 7; //配音阅读
    int INTEREST_PEIYIN = 8; //趣味配音
    int E_CARTON = 9; //卡通
    int TWO_READ = 10;
    int EXP_DATA = 11; //体验数据
    int ENGLISH_SPOKEN = 12; //英语口语
    int ENGLISH_ANGLE = 13;  //英语视角
    int UP_MODULE = 14;
}
