/*
 * Integer row-type codes: two negative ones, then four counting up from zero.
 */
package com.evrovo.yyb.clazz.model.bean;

public interface MemberItemType {

    int LIST_LINE = -2;
    int LIST_SEGMENT = -1;
    int TITLE = 0;
    int APPLY_ITEM = 1;
    int STUDENT_ITEM = 2;
    int USER_INFO_ITEM = 3;
}
