/*
 * Loads one homework package and the student's finish records for it, and shows them in a
 * ZzyDetailView. loadDetail and loadProgress both send their requests through the same ZzyModel
 * and the same listener field, and the model answers through getDetailByStudent or
 * getDetailFinishByStudent. Each handled callback hides loading first, then shows data, an empty
 * state or the error. Nothing here orders the two loads, so callers may issue either or both.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.view.ZzyDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of ZzyDetailActivity: loads a homework package (its items) and the student's finish records for it.
 */
public class ZzyDetailPresenter extends BasePresenter<ZzyModel, ZzyDetailView> {

    public ZzyDetailPresenter(ZzyDetailView view) {
        setVM(new ZzyModel(), view);
    }

    /**
     * The result comes back in listener.getDetailByStudent, a failure in listener.onError.
     */
    public void loadDetail(String homeworkId, String userId) {
        mModel.getDetailByStudent(homeworkId, userId, false, listener);
    }

    public void loadProgress(String homeworkId, String userId) {
        // Passes null for the three middle parameters; the records come back through
        // listener.getDetailFinishByStudent.
        mModel.queryDetailFinishByStudent(homeworkId, userId, null, null, null, listener);
    }

    /**
     * A field initializer, so it is created with the presenter and exists before either load can
     * be called; its mView calls use the outer presenter's view at callback time.
     */
    private final ZzyModel.OnZzyListener listener = new ZzyModel.OnZzyListener() {
        @Override
        public void getDetailByStudent(ZybPackageItem zybPackageItem) {
            mView.hideLoading();
            // A null package counts as no data and calls onNoData instead of showPackage.
            if (zybPackageItem == null) {
                mView.onNoData();
            } else {
                mView.showPackage(zybPackageItem);
            }
        }

        @Override
        public void getDetailFinishByStudent(List<HomeworkDetailFinishItem> list) {
            mView.hideLoading();
            // A null list is replaced by an empty ArrayList, so updateFinishStatus never receives
            // null from here.
            mView.updateFinishStatus(list == null ? new ArrayList<HomeworkDetailFinishItem>() : list);
        }

        @Override
        public void onError(HttpErrorItem error) {
            mView.hideLoading();
            mView.showError(error);
        }

        // The remaining callbacks belong to other ZzyModel requests and do nothing in this
        // presenter.
        @Override
        public void queryHomeworkByStudent(List<HomeworkListItem> list, int total, int pages, String nowTime, List<HomeworkListItem> holiday) {
        }

        @Override
        public void queryFinishByStudent(List<HomeworkListItem> list) {
        }

        @Override
        public void submitHomework() {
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

        @Override
        public void onSuccess(String datajson) {
        }

        @Override
        public void onFailed(String errorMsg) {
        }
    };
}
