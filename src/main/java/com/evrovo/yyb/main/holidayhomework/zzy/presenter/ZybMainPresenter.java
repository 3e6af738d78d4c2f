/*
 * Asks ZzyModel for a student's holiday homework package finish rate and shows it on the view as a
 * whole-number percentage. The OnZzyListener field implements every model callback, but only
 * queryPackageFinishRateByStudent acts on its reply; every other callback has an empty body.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybConstants;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IZybMainView;

import java.util.List;

public class ZybMainPresenter extends BasePresenter<ZzyModel, IZybMainView> {

    public ZybMainPresenter(IZybMainView view) {
        setVM(new ZzyModel(), view);
    }

    /**
     * Only the finish-rate callback hides the loading indicator. onError and onFailed are empty,
     * so a failed request is not reported to the view.
     */
    ZzyModel.OnZzyListener onZzyListener = new ZzyModel.OnZzyListener() {
        @Override
        public void submitHomework() {

        }

        @Override
        public void queryPackageFinishRateByStudent(double rate) {
            mView.hideLoading();
            // -1.0 is a marker passed on as -1 without scaling, which keeps it apart from a real
            // 0%.
            if (rate == -1.0) {
                mView.setPackageFinishRate(-1);
            } else {
                // The rate is a fraction: 0.456 * 100 = 45.6, which rounds to 46. 0.004 gives 0.4,
                // which rounds to 0. Math.round returns a long here, hence the cast to int.
                int result = (int) Math.round(rate * 100);
                mView.setPackageFinishRate(result);
            }
        }

        @Override
        public void queryHomeworkByStudent(List<HomeworkListItem> itemList, int countLimit, int positionLimit, String activityId, List<HomeworkListItem> newHomeworkList) {

        }

        @Override
        public void queryHolidayPackageByStudent(List<HomeworkListItem> itemList, String activityId) {
        }

        @Override
        public void getDetailFinishByStudent(List<HomeworkDetailFinishItem> finishItemList) {

        }

        @Override
        public void getDetailByStudent(ZybPackageItem packageItem) {

        }

        @Override
        public void queryFinishByStudent(List<HomeworkListItem> itemList) {

        }

        @Override
        public void getNewDetails(ZybPackageItem mPackageItem) {

        }

        @Override
        public void onSuccess(String message) {

        }

        @Override
        public void onError(HttpErrorItem errorItem) {

        }

        @Override
        public void onFailed(String message) {

        }
    };

    /**
     * 获取包的完成度
     * @param packageId
     * @param studentId
     */
    public void queryPackageFinishRateByStudent(String packageId, String studentId) {
        // The type argument is fixed to ZybConstants.TYPE_HOLIDAYHOMEWORK. showLoading is not
        // called, although the callback calls hideLoading.
        mModel.queryPackageFinishRateByStudent(ZybConstants.TYPE_HOLIDAYHOMEWORK, packageId, studentId, onZzyListener);
    }


}
