/*
 * Static helper that submits a student's homework through a fresh ZzyModel. It narrows the wide
 * ZzyModel.OnZzyListener down to two outcomes. Only onError and submitHomework are forwarded, to
 * submitFail and submitSuccess. Every other callback is an empty override, so it reaches no caller
 * of this class.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.List;

/**
 * 学生端提交作业共用的类
 *
 */

public class StudentHomeworkManager {

    //============================================回调监听==============================

    public interface OnStudentHomeworkListener{
        /**
         * Called only from the submitHomework callback below.
         */
        void submitSuccess();//"提交成功"
        /**
         * Receives the HttpErrorItem from onError as it arrives.
         */
        void submitFail(HttpErrorItem msg);
    }

    //============================================网络请求===============================
    /**
     * 提交作业
     */
    public static void studentSubmit(HomeworkSubmitItem item, final OnStudentHomeworkListener listener) {
        // A new model is made for every submission, so no state is shared between calls.
        ZzyModel model = new ZzyModel();
        // The anonymous listener captures the caller's listener; it must be non-null, or the first
        // forwarded callback throws.
        model.studentSubmit(item, new ZzyModel.OnZzyListener() {
            @Override
            public void onError(HttpErrorItem msg) {
                listener.submitFail(msg);
            }

            // onSuccess and onFailed are left empty, so their messages never reach the caller;
            // only submitHomework counts as success here.
            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void queryHolidayPackageByStudent(List<HomeworkListItem> zybPackageItemList, String msg) {

            }

            @Override
            public void queryFinishByStudent(List<HomeworkListItem> zybPackageItemList) {

            }

            @Override
            public void getDetailByStudent(ZybPackageItem zybPackageItemList) {

            }

            @Override
            public void getDetailFinishByStudent(List<HomeworkDetailFinishItem> zybPackageItemList) {

            }

            // This is the only path to submitSuccess.
            @Override
            public void submitHomework() {
                listener.submitSuccess();
            }

            @Override
            public void getNewDetails(ZybPackageItem zybPackageItem) {

            }

            @Override
            public void queryPackageFinishRateByStudent(double rate) {

            }

            // The query callbacks are empty because this class only submits; they exist because
            // the interface requires every method.
            @Override
            public void queryHomeworkByStudent(List<HomeworkListItem> listItemList, int totalCount, int totalPage, String currentTime, List<HomeworkListItem> listItemListAboutToExpired) {

            }
        });
    }

}
