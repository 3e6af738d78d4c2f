package com.evrovo.activities.dubbingshow.bean;

/**
 * 参赛数据管理主列表条目类型
 */

public interface ClazzMatchDetailType {

    /**
     * Plain int codes 0 to 3; each row kind needs its own value.
     */
    int ALREADY_APPLY = 0; //已申请视频
    int ALREADY_ITEM_LIST = 1; //已申请视频列表
    int NO_APPLY = 2; //未申请视频
    int NO_APPLY_ITEM_LIST = 3; //未申请视频列表
}
