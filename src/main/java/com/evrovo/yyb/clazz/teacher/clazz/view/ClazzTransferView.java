/*
 * Callbacks ClazzTransferPresenter uses to report the teacher list, a transfer result flag, an
 * info string to confirm, and failure messages; loading comes from BaseView.
 */
package com.evrovo.yyb.clazz.teacher.clazz.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.TeacherBean;

import java.util.List;

public interface ClazzTransferView  extends BaseView {

    void loadFail(String msg);

    void showTeacherList(List<TeacherBean> teacherList);

    void showTransferStatus(boolean isSuccess);

    void confirmTransferClazz(String msg);
}
