/*
 * Integer row kinds for the honor list; two negative values sort below HEADER.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

public interface HonorListItemType {
    int LIST_LINE = -2;
    int LIST_SEGMENT = -1;
    int HEADER = 0;
    int GREEN_TITLE = 1;
    int LIST_ITEM = 2;
    int MY_LIST_ITEM = 3;

}
