/*
 * Integer view-type codes carried by StudentClazzManagerItem; the adapter maps each to a layout
 * and binding branch, while the negative codes get a layout only.
 */
package com.evrovo.yyb.clazz.student.clazz;

public interface StudentClazzManagerItemType {

    /**
     * 板块显示
     */
    int LIST_SEGMENT = -1;

    /**
     * 横线
     */
    int LIST_LINE = -2;

    /**
     * 尚未加入班级
     */
    int NOTJOINCLASS = 0;

    /**
     * 班级模块
     */
    int CLAZZMODEL = 1;

    /**
     * 班级列表样式
     */
    int CLAZZLIST = 2;

    /**
     * 身份审核详情
     */
    int CLAZZAPPLYING = 3;

    int CLAZZTIPS = 4;

    int HEADER = 5;

    int STUDENT_HEADER = 6;

    int STUDENT_ITEM = 7;

    int BOTTOM = 8;

}
