/*
 * Int codes for teacher rows: manager, ordinary teacher, and two no-teacher placeholder variants.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

public interface ClassTeacherItemType {
    /** 管理员 */
    int ITEM_MANAGER = -1;
    /** 普通老师 */
    int ITEM_COMMON = 0;
    /** 没有老师图片 */
    int ITEM_NOTEACHER = 1;
    /** 网高没有老师图片*/
    int ITEM_GRADUATE_NOTEACHER = 2;
}
