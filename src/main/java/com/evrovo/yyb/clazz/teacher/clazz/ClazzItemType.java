package com.evrovo.yyb.clazz.teacher.clazz;

/**
 * @desc:班级申请列表item类型
 */
public interface ClazzItemType {

    /**
     * 列表标题
     */
    int LIST_TITLE = 1;

    /**
     *申请列表
     */
    int APPLY_LIST = 2;

    /**
     * 间隔
     */
    int LIST_SEGMENT = 3;

    /**
     * 加入班级
     */
    int MEMBERS_LIST = 4;
}
