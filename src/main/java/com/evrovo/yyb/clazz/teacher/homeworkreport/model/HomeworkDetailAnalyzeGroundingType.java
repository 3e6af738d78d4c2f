/*
 * Integer codes for item types: two negative values and five from zero to four.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

public interface HomeworkDetailAnalyzeGroundingType {

    int LIST_SEGMENT = -1;

    int LIST_LINE = -2;

    int HEADER = 0;

    int TITLE = 1;

    int QUESTION = 2;

    int SUBMIT_NUM = 3;

    int SUBMIT_COUNT = 4;

}
