/*
 * Loads the class list for the grade-completion screen: loadListData forwards a class id to
 * CompleteGradeModel and sends the returned list to CompleteGradeView, with no loading state.
 */
package com.evrovo.yyb.clazz.teacher.clazz.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.clazz.model.CompleteGradeModel;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ClazzListBean;
import com.evrovo.yyb.clazz.teacher.clazz.view.CompleteGradeView;

import java.util.List;

/**
 * 补全年级
 */
public class CompleteGradePresenter extends BasePresenter<CompleteGradeModel, CompleteGradeView> {
    public CompleteGradePresenter(CompleteGradeView completeGradeView) {
        setVM(new CompleteGradeModel(),completeGradeView);
    }
    public void loadListData(String clazzId) {
        // onSuccess, onFailed and onError all end in loadFail, so a plain message from the model
        // is shown through the same path as a failure; only loadListData delivers data.
        mModel.loadListData(clazzId, new CompleteGradeModel.OnCompleteGradeListener() {
            @Override
            public void loadListData(List<ClazzListBean> list) {
                mView.loadListDateSuccess(list);

            }

            @Override
            public void onSuccess(String msg) {
                mView.loadFail(msg);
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
