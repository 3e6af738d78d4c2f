/*
 * Single shared entry point that forwards homework submissions to one HomeworkModel and turns its
 * model-level callbacks into view-level ones. The instance lives in a holder class, so it is
 * created on the first getInstance call. The model is created on the first submit call and reused
 * afterwards. A delivered item becomes setSuccess(item, null, 0) and an error becomes setError;
 * list data and messages are dropped.
 */
package com.evrovo.homework.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.homework.bean.HomeworkSubmitItem;

import java.util.List;

public class HomeworkPresenter {
    private HomeworkModel homeworkModel;

    private HomeworkPresenter() {
    }

    /**
     * The JVM initialises this nested class only when getInstance first touches it, which gives
     * lazy creation of the single instance.
     */
    private static class HomeworkPresenterHolder {
        private static HomeworkPresenter instance = new HomeworkPresenter();
    }

    public static HomeworkPresenter getInstance() {
        return HomeworkPresenterHolder.instance;
    }

    /**
     * 完成作业(含预科单元、自定义单元(新增)、六上单元、六上热词听力、六上语法)
     *
     * @param model      提交作业bean
     * @param id         为空时提交作业，非空时按此ID更新已提交的作业
     * @param studentId  学生id
     * @param calback
     */
    public void studentSubmit(HomeworkSubmitItem model, String id, String studentId, final BaseHttpViewListener<Boolean> calback) {
        // Lazy creation; once it exists, both submit methods share the same model.
        if (homeworkModel == null)
            homeworkModel = new HomeworkModel();
        // Adapter: only setItem and onError reach the view listener.
        homeworkModel.studentSubmit(model, id, studentId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> items, int totalPage) {

            }

            @Override
            public void setItem(Boolean item) {
                calback.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                calback.setError(httpErrorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 提交六年级上册单元作业   接口
     *
     * @param model
     * @param studentId
     * @param calback
     */
    public void submitsixunithk(HomeworkSubmitItem model, String studentId, final BaseHttpViewListener<Boolean> calback) {
        if (homeworkModel == null)
            homeworkModel = new HomeworkModel();
        homeworkModel.submitsixunithk(model, studentId, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                calback.setSuccess(item, null, 0);
            }

            @Override
            public void setListData(List<Boolean> items, int totalPage) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                calback.setError(httpErrorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

}
