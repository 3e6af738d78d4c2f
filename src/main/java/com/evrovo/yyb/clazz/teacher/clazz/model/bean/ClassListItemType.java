package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

/**
 * Row type codes. The two negative list codes never overlap the row codes 0 to 5.
 */
public interface ClassListItemType {
    /** 头部 */
    int CLASS_HEADER = 0;
    /** 班级的条目 */
    int CLASS_ITEM = 1;
    /** 没有班级实体 */
    int NO_CLASS = 2;
    /** 班级班务的标题条目 */
    int CLASS_MANAGE = 3;
    /** 加入的班级 */
    int CLASS_JOINED = 4;
    /** 班级底部栏 */
    int CLASS_BOTTOM = 5;

    /** 具体条目的布局 */
    int LIST_SEGMENT = -1;
    /** 分割内线 */
    int LIST_LINE = -2;
}
