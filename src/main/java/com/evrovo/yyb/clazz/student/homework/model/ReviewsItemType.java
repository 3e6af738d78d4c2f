/*
 * Row type codes: two negative list codes and three content codes, 0 to 2.
 */
package com.evrovo.yyb.clazz.student.homework.model;

public interface ReviewsItemType {
    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;

    int INFO = 0;
    int MESSAGE = 1;
    int REVIEWS = 2;
}
