/*
 * Contract for the class-management screen: it receives the class list, the ClazzApplyStudent
 * list, or a failure message from TeacherClazzManagementPresenter.
 */
package com.evrovo.yyb.clazz.teacher.clazz.view;

import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzApplyStudent;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzListBean;

import java.util.List;

public interface TeacherClazzManagementView{

    void loadFail(String msg);

    void loadListDateSuccess(List<ClazzListBean> list);

    void loadApplyStudentSuccess(List<ClazzApplyStudent> list);


}
