/*
 * Distinct int codes, one for each kind of homework row or list element. The two list separators
 * use negative values, and the rest run from 0 to 18 with no gaps.
 */
package com.evrovo.yyb.clazz.student.homework.custom.model;

public interface CustomHomeworkItemType {

    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;
    int LIST_ITEM = 18;

    int TITLE_TXT = 0;
    int SUB_TXT = 1;
    int TITLE_AUDIO = 2;
    int TITLE_PIC = 3;
    int HINT = 4;
    int ADD_PIC = 5;
    int ADD_AUDIO = 6;
    int ADD_VIDEO = 7;
    int USER_AUIDO = 8;
    int USER_PIC = 9;
    int USER_VIDEO = 10;
    int SUBMIT_COUNT = 11;
    int USER_NAME = 12;
    int VERY_GOOD = 13;
    int TEACHER_COMMENT = 14;
    int TEACHER_IMAGE_COMMENT = 15;
    int TEACHER_AUDIO_COMMENT = 16;
    int COMMENT_PIC = 17;


}
