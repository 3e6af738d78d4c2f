/*
 * Integer codes that AssignModuleItem carries as its view type, which the adapter maps to layouts;
 * negative codes select the segment and line layouts.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

public interface AssignModuleItemType {
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;

    /**
     * 模块标题
     */
    int MODULE_HEADER = 0;
    /**
     * 模块集
     */
    int MODULE_SET = 1;
    /**
     * 模块子项
     */
    int MODULE_ITEM = 2;

    /**
     * 模块子项-子项
     */
    int MODULE_SUB_ITEM = 3;


}
