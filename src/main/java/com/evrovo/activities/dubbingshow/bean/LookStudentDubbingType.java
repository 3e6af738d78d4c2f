/*
 * Five row view-type codes, 0 to 4, for the student-dubbing screen.
 */
package com.evrovo.activities.dubbingshow.bean;

/**
 * 查看学生配音类型
 */

public interface LookStudentDubbingType {
    int CURRENT_STUDENT_DUBBING = 0;
    int GRAY_LINE = 1;
    int COMMENT = 2;
    int COMMENT_LIST = 3;
    int NO_COMMENT = 4;
}
