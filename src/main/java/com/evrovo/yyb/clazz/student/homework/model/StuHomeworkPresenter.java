/*
 * Connects the view to StuHomeworkModel. Each method calls the model with a listener that hides
 * the view's loading indicator and forwards the result to the caller's BaseHttpViewListener.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperDetailListItem;

import java.util.ArrayList;
import java.util.List;

public class StuHomeworkPresenter extends BasePresenter<StuHomeworkModel, BaseView> {

    public StuHomeworkPresenter(BaseView view) {
        // setVM stores the model and view that the methods below read as mModel and mView, so it
        // must run before either request method.
        setVM(new StuHomeworkModel(), view);
    }

    public void readHomeworkCommentAndReward(String studentHomeworkId, BaseHttpViewListener<Boolean> callback){
        mModel.readHomeworkCommentAndReward(studentHomeworkId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void onError(HttpErrorItem errorItem) {
            }

            @Override
            public void setItem(Boolean item) {
                // Only setItem reacts for this request, because the model reports success through
                // setItem(true).
                mView.hideLoading();

                // The list argument is null because this request yields a single flag, and page is
                // 0.
                callback.setSuccess(item, null, 0);
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<Boolean> datas, int page) {
            }
        });
    }

    /**
     * 获取学生的试卷列表
     */
    public void getTestPaperByStudent(String clazzId, BaseHttpViewListener<TestPaperDetailListItem> callback) {
        mModel.getTestPaperByStudent(clazzId, new BaseHttpModelListener<TestPaperDetailListItem>() {
            @Override
            public void onError(HttpErrorItem errorItem) {
            }

            @Override
            public void setItem(TestPaperDetailListItem item) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void setListData(List<TestPaperDetailListItem> datas, int page) {
                mView.hideLoading();

                // Example: when the response body was null the model passes a null list, and the
                // view receives an empty ArrayList instead, so it never gets a null list from this
                // path.
                List<TestPaperDetailListItem> list = datas != null ? datas : new ArrayList<>();
                // The item argument is null because this request returns only a list. The page
                // value passes through from the model, which sends 0.
                callback.setSuccess(null, list, page);
            }
        });
    }
}
