/*
 * Callbacks a presenter uses to hand the homework-creation screen its class list or a load error,
 * and its class groups.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;

import java.util.List;

public interface CreateHomeworkView extends BaseView {
    void getClazzList(List<ClazzListNewBean> clazzListNew);
    void onGetClazzListError(HttpErrorItem item);
    /**
     * Unlike the class list, the group result comes through one method that carries both the list
     * and an error item.
     */
    void getClazzGroupList(List<ClazzGroupInfo> groupNameList, HttpErrorItem item);
}
