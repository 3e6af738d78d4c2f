/*
 * Contract for the grade-completion screen: a loaded ClazzInfoBean, a class list, or a failure
 * message; unlike the transfer view it does not extend BaseView.
 */
package com.evrovo.yyb.clazz.teacher.clazz.view;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzListBean;

import java.util.List;

/**
 * 补充年级
 */
public interface CompleteGradeView {

    void loadSuccess(ClazzInfoBean clazzInfoBean);

    void loadFail(String msg);

    void loadListDateSuccess(List<ClazzListBean> list);

}
