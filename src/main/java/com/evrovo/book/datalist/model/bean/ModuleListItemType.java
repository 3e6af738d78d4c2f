package com.evrovo.book.datalist.model.bean;

/**
 * 列表子项的类型
 */
public interface ModuleListItemType {
    /**
     * 模块结构 分段
     */
    int LIST_SEGMENT = -1;
    /**
     * 分段线
     */
    int LIST_LINE = -2;
    /**
     * 顶部间隔内容
     */
    int TOP = -3;
    /**
     * 底部间隔内容
     */
    int BOTTOM = -4;
    /**
     * 可折叠标题类型
     */
    int COLLAPSING_TITLE = 0;
    /**
     * 子内容
     */
    int ITEM = 1;
}
