package com.evrovo.activities.dubbing.bean;

public interface DubbingListItemType {
    // 分割线
    int LINE = -1;// 分割线
    /**
     * LINE and BLANK use negative codes; every value must stay distinct.
     */
    int BLANK = -2;// 空白
    // 我的配音
    int MYDUBBING = 0;
    // 列表
    int ITEM = 1;
    // 搜索
    int SEARCHITEM = 2;
    // 状态
    int TOPBOX = 3;
    int BOTTOMBOX = 4;
    int TIPS = 5;
}
