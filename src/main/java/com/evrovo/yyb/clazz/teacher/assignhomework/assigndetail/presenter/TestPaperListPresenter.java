/*
 * Wraps TestPaperListModel for a plain BaseView, turning the model's listener callbacks into a
 * BaseHttpViewListener supplied on each call. For both a list result and an error, it first hides
 * the view's loading indicator and then passes the outcome to the caller's callback. Results that
 * arrive through setItem or setMsg are dropped.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperListModel;

import java.util.ArrayList;
import java.util.List;

public class TestPaperListPresenter extends BasePresenter<TestPaperListModel, BaseView>{

    public TestPaperListPresenter(BaseView mLeaveMessageView) {
        setVM(new TestPaperListModel(), mLeaveMessageView);
    }

    public void getTestPaperByTeacher(String taskId, final BaseHttpViewListener<TestPaperDetailListItem> callback) {

        mModel.getTestPaperByTeacher(taskId, new BaseHttpModelListener<TestPaperDetailListItem>() {

            @Override
            public void setItem(TestPaperDetailListItem item) {

            }

            @Override
            public void setListData(List<TestPaperDetailListItem> list, int total) {
                mView.hideLoading();
                // Guards against a null list so callback.setSuccess always receives a list, even
                // though the model already substitutes an empty list for a null payload.
                if (null == list) {
                    list = new ArrayList<>();
                }
                callback.setSuccess(null,list, total);

            }
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                mView.hideLoading();
                // The error is handed to the callback unchanged, after loading has been hidden.
                callback.setError(error);
            }
        });


    }


}
