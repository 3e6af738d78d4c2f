/*
 * Serves the homework report and progress screen. It forwards detail, progress and end-time update
 * requests to NewHomeworkReportModel. One shared listener routes each model callback to the
 * matching NewHomeworkReportView method. Most callbacks hide the loading indicator before updating
 * the view, but the top-finishers callback does not and onSuccess is empty. updateEndTime checks
 * its input before any request is made.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.presenter;

import android.text.TextUtils;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.NewHomeworkReportModel;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.NewHomeworkReportView;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 作业报告和进度
 */

public class NewHomeworkReportPresenter extends BasePresenter<NewHomeworkReportModel, NewHomeworkReportView> {



    public NewHomeworkReportPresenter(NewHomeworkReportView newHomeworkReportView) {

        setVM(new NewHomeworkReportModel(), newHomeworkReportView);
    }




    NewHomeworkReportModel.NewHomeworkReportListener newHomeworkReportListener=new NewHomeworkReportModel.NewHomeworkReportListener() {
        @Override
        public void queryProgressByTeacher(Map<String, HomeworkCompeteItem> completeItemMap) {
            mView.hideLoading();
            mView.queryProgressByTeacher(completeItemMap);
        }
        @Override
        public void queryTopFinishByTeacher(List<HonorListDetailItem> detailItemList) {

            // A null ranking is replaced with an empty list so the view always receives a list.
            List<HonorListDetailItem> list = detailItemList;
            if (list == null) {
                list = new ArrayList<>();
            }
            mView.queryTopFinishByTeacher(list);

        }

        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onFailed(String msg) {
            // Both failure paths hide loading and show a toast: this one shows the raw message,
            // onError shows the HttpErrorItem's message.
            mView.hideLoading();
            mView.showToast(msg);
        }

        @Override
        public void onError(HttpErrorItem errorItem) {
            mView.hideLoading();
            mView.showToast(errorItem.getMsg());
        }

        @Override
        public void getDetailByTeacher(ZybPackageItem item) {
            mView.hideLoading();
            mView.getDetailByTeacher(item);
        }

        @Override
        public void updateEndTimeSuccess() {
            mView.hideLoading();
            mView.updateTimeSuccess();
        }
    };


    public void getDetailByTeacher(String id) {

        mModel.getDetailByTeacher(id,newHomeworkReportListener);
    }

    public void queryProgressByTeacher(String[] ids,String homeworkId) {

        // Progress results come back as a map through queryProgressByTeacher on the shared
        // listener.
        mModel.queryProgressByTeacher2(ids, homeworkId, newHomeworkReportListener);
    }

    public void updateEndTime(String id, String endTime) {

        // TextUtils.isEmpty treats both null and "" as empty. In that case the user is asked for
        // an end time and the model is never called.
        if(TextUtils.isEmpty(endTime)){
            mView.showToast("请输入结束时间");
            return;
        }

        mModel.updateEndTime(id, endTime, newHomeworkReportListener);
    }
}
