/*
 * View contract that is told when grading an assignment succeeds.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.view;

public interface IHomeworkStatusView {
    /**
     * 批改成功
     */
    void OnGradingAssignmentSuccess();
}
