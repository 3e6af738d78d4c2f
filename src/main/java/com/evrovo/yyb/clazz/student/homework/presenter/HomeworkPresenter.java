/*
 * Passes homework submission and challenge-detail requests from the screen to HomeworkModel and
 * relays the model's callbacks to IHomeworkView. Both request methods hand the model the same
 * onHomeworkListener, so the results of either request land in one set of handlers that hide
 * loading, show messages and forward data to the view.
 */
package com.evrovo.yyb.clazz.student.homework.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkModel;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkSpeechShowItem;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkSubmitItem;
import com.evrovo.yyb.clazz.student.homework.view.IHomeworkView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkPresenter extends BasePresenter<HomeworkModel, IHomeworkView> {

    public HomeworkPresenter(IHomeworkView iHomeworkView) {
        setVM(new HomeworkModel(), iHomeworkView);
    }

    public void submitHomework(HomeworkSubmitItem item) {
        mModel.submitHomework(item, onHomeworkListener);
    }

    public void findChallengeDetail(String challengeId) {
        mModel.findChallengeDetail(challengeId, onHomeworkListener);
    }

    /**
     * Shared by both requests. Upload progress and results reach the view only through this
     * object.
     */
    public HomeworkModel.OnHomeworkListener onHomeworkListener = new HomeworkModel.OnHomeworkListener() {

        @Override
        public void onSuccess(String filePath) {

        }

        @Override
        public void onFailed(String msg) {
            // Hides loading and toasts the message before telling the view the submission failed.
            mView.hideLoading();
            mView.showToast(msg);
            mView.submitHomeworkFailed(msg);
        }

        @Override
        public void uploadProgress(String tag, int count, int total) {

            // Percentage sent to the view. A non-positive total reports 0 instead of dividing by
            // it.
            int pros = 0;
            if (total > 0) {
                // For example, count 3 of total 4 gives 3 / 4.0 = 0.75, times 100, which is 75.
                pros = (int) (count / (double) total * 100);
            }

            // If count exceeds total, the result is capped. For example, 5 of 4 would be 125 and
            // is reported as 100.
            if (pros > 100)
                pros = 100;

            mView.fileUploadProgress(tag, count, total, pros);
        }

        @Override
        public void onError(HttpErrorItem errorItem) {
            // Unlike onFailed, only toasts the message and hides loading. submitHomeworkFailed is
            // not called.
            mView.showToast(errorItem.getMsg());
            mView.hideLoading();
        }

        @Override
        public void submitHomework(boolean finish) {
            mView.hideLoading();
            mView.submitHomework(finish);
        }

        @Override
        public void findChallengeDetail(List<HomeworkSpeechShowItem> item) {

            // A null list is replaced with an empty one, so setChallengeDetail never receives
            // null.
            if (item == null)
                item = new ArrayList<>();

            mView.setChallengeDetail(item);
        }
    };
}
