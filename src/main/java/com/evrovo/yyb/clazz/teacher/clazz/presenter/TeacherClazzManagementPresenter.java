/*
 * Backs the teacher class-management screen with two independent requests to
 * TeacherClazzManagementModel: a page of classes and a ClazzApplyStudent list. Each method passes
 * a new OnClazzManagementListener that routes only its own data callback to the view, sends
 * onFailed and onError messages to loadFail, and ignores onSuccess. Neither request shows a
 * loading state.
 */
package com.evrovo.yyb.clazz.teacher.clazz.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.TeacherClazzManagementModel;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzApplyStudent;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzListBean;
import com.evrovo.yyb.clazz.teacher.clazz.view.TeacherClazzManagementView;

import java.util.ArrayList;
import java.util.List;

public class TeacherClazzManagementPresenter extends BasePresenter<TeacherClazzManagementModel, TeacherClazzManagementView> {

    public TeacherClazzManagementPresenter(TeacherClazzManagementView view) {
        setVM(new TeacherClazzManagementModel(), view);
    }

    public void loadListData(String pageIndex) {
        mModel.loadListData(pageIndex, new TeacherClazzManagementModel.OnClazzManagementListener() {

            @Override
            public void loadListData(List<ClazzListBean> list) {
                // A null list is replaced by an empty one, so loadListDateSuccess always gets a
                // non-null list on this path and the view can render an empty page.
                if(list==null){
                    list = new ArrayList<>();
                }
                mView.loadListDateSuccess(list);

            }

            @Override
            public void loadClazzApplyList(List<ClazzApplyStudent> list) {

            }

            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFailed(String msg) {
                mView.loadFail(msg);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.loadFail(error.getMsg());
            }
        });
    }



    /**
     * 加载数据
     */
    public void queryClazzApplyCount(String[] date) {
        // The string array goes to the model as is; unlike loadListData, the received list is not
        // null-checked before it reaches loadApplyStudentSuccess.
        mModel.loadClazzApplyList(date,new TeacherClazzManagementModel.OnClazzManagementListener() {
            @Override
            public void loadListData(List<ClazzListBean> list) {

            }

            @Override
            public void loadClazzApplyList(List<ClazzApplyStudent> list) {
                mView.loadApplyStudentSuccess(list);
            }

            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFailed(String msg) {
                mView.loadFail(msg);
            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.loadFail(error.getMsg());
            }
        });
    }
}
