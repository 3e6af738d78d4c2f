/*
 * Carries one check-state change: the new isCheck value, the parent and child positions, and the
 * student completion items involved. The constructor only copies them into public fields.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;

import java.util.List;

public class QuestionAccuracyItemEvent {
    public int childPosition;
    public boolean isCheck;
    public int parentPosition;

    public List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems;


    public QuestionAccuracyItemEvent(boolean isCheck, int parentPosition, int childPosition, List<StudentHomeworkCompleteItem> studentHomeworkCompleteItems) {
        this.isCheck = isCheck;
        this.parentPosition = parentPosition;
        this.childPosition = childPosition;
        this.studentHomeworkCompleteItems = studentHomeworkCompleteItems;
    }
}
