/*
 * Four distinct int constants, 0 to 3, each naming one item type.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

public interface QuestionAccuracyType {
    int GROUP = 0;
    int RECYCLERVIEW = 1;
    int NO_STUDENT = 2;

    int LIST_LINE = 3;


}
