/*
 * Submits one homework result through a new ZzyModel and turns the model's wide OnZzyListener into
 * a two-method callback. Only submitHomework and onError are forwarded, to onSuccess and
 * onFailure; every other listener method is left empty, so anything the model reports through them
 * is dropped.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;

import java.util.List;

/**
 * Sends one practice result of a homework package (ZzyModel.studentSubmit) and reports success or failure.
 */
public class HomeworkSubmitter {

    /**
     * Callers implement this to learn how one submit ended; onFailure receives the HttpErrorItem
     * that the model passed to onError.
     */
    public interface SubmitCallback {
        void onSuccess();

        void onFailure(HttpErrorItem error);
    }

    /**
     * Static and holds no state: each call builds its own ZzyModel, so separate submits share no
     * model instance. callback is used without a null check, so it must not be null.
     */
    public static void submit(HomeworkSubmitItem item, final SubmitCallback callback) {
        new ZzyModel().studentSubmit(item, new ZzyModel.OnZzyListener() {
            @Override
            public void submitHomework() {
                callback.onSuccess();
            }

            @Override
            public void onError(HttpErrorItem error) {
                callback.onFailure(error);
            }

            @Override
            public void queryHomeworkByStudent(List<HomeworkListItem> list, int total, int pages, String nowTime, List<HomeworkListItem> holiday) {
            }

            @Override
            public void queryFinishByStudent(List<HomeworkListItem> list) {
            }

            @Override
            public void getDetailByStudent(ZybPackageItem zybPackageItem) {
            }

            @Override
            public void getDetailFinishByStudent(List<HomeworkDetailFinishItem> list) {
            }

            @Override
            public void getNewDetails(ZybPackageItem zybPackageItem) {
            }

            @Override
            public void queryPackageFinishRateByStudent(double completeRate) {
            }

            @Override
            public void queryHolidayPackageByStudent(List<HomeworkListItem> list, String activityId) {
            }

            // The base listener's onSuccess and onFailed are ignored; success reaches the caller
            // only through submitHomework.
            @Override
            public void onSuccess(String datajson) {
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
    }
}
