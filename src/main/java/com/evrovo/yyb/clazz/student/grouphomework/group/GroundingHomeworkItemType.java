/*
 * Integer item-type codes for the group homework list; every value is distinct, with a gap between
 * 5 and 14 and two negative codes.
 */
package com.evrovo.yyb.clazz.student.grouphomework.group;

/**
 * 小组作业Item变量
 */
public interface GroundingHomeworkItemType {

    int HEADER = 0;

    int TITLE = 1;

    int QUESTION = 2;

    int ANSWER = 3;

    int ADDIMAGE = 4;

    int ALL_QUESTION = 5;

    int TEACHER_COMMENT = 14;

    int TEACHER_IMAGE_COMMENT = 15;

    int TEACHER_AUDIO_COMMENT = 16;

    int COMMENT_PIC = 17;

    int USER_AUIDO = 18;

    int LIST_SEGMENT = -1;
    int LIST_LINE = -2;

}
