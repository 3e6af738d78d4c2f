/*
 * Row view-type ints: negative values for segment and line rows, and zero and one for header and
 * item rows.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

public interface ClassInfoItemType {

    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;

    int HEADER = 0;
    int ITEM = 1;
}
