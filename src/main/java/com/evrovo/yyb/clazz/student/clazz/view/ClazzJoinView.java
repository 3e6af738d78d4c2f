/*
 * Callbacks through which ClazzJoinPresenter reports join-request results and the student's
 * application status to the screen.
 */
package com.evrovo.yyb.clazz.student.clazz.view;

import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;

public interface ClazzJoinView {

    /**
     * Called when the join request succeeds.
     */
    void applySuccess();

    /**
     * 有相同姓名的学生，重新加入班级
     */
    void hasSameUser(String studentName, String msg);

    /**
     * 加载失败，加入班级失败
     */
    void loadFail(String msg);

    /**
     * 获取学生申请状态成功
     */
    void loadStudentStateSuccess(ApplyStateBean status);
}
