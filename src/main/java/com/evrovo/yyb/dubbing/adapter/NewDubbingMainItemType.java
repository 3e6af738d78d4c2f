package com.evrovo.yyb.dubbing.adapter;

/**
 * View-type codes mapped to row layouts by the dubbing home adapter.
 */
public interface NewDubbingMainItemType {
    int LIST_TITLE = 1;//标题
    int TWO_ITEM = 2;//双排数据
    int THREE_ITEM = 3;//3排数据
    int SEGEMENT_ITEM = 4;
}
