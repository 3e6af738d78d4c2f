/*
 * Checks the delivery details for a prize record, then sends them to the model. It also fetches
 * the lottery page data, choosing the teacher or the student request by the current user's type. A
 * single listener field takes the model's replies for both requests and forwards each one to the
 * view after hiding the loading indicator.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.presenter;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.main.holidayhomework.zzy.model.LuckRecordModel;
import com.evrovo.yyb.main.holidayhomework.zzy.view.ILuckRecordView;

/**
 * @description 抽奖记录
 */
public class LuckRecordPresenter extends BasePresenter<LuckRecordModel, ILuckRecordView> {

    public LuckRecordPresenter(ILuckRecordView view) {
        setVM(new LuckRecordModel(), view);
    }

    /**
     * Serves both requests. onSuccess and onFailed are empty, so only the three specific callbacks
     * reach the view.
     */
    LuckRecordModel.OnLuckRecordListener onLuckRecordListener = new LuckRecordModel.OnLuckRecordListener() {
        @Override
        public void luckRecordSuccess() {
            mView.hideLoading();
            mView.luckRecordSuccess();
        }

        @Override
        public void getLuckHtml(boolean todayHasClick, String luckUrl, String type) {
            mView.hideLoading();
            mView.setLuckHtml(todayHasClick, luckUrl, type);
        }

        @Override
        public void onError(HttpErrorItem errorItem) {
            mView.hideLoading();
            mView.luckRecordError(errorItem);
        }

        @Override
        public void onSuccess(String message) {

        }

        @Override
        public void onFailed(String message) {

        }
    };

    /**
     * Checks run in this order: id, name, address, phone. The first failure shows a toast and
     * returns false without calling the model. Note is not checked. Returning true means the
     * request was sent, not that it succeeded.
     */
    public boolean updateMyLuckRecord(String luckId, String name, String phone, String address, String note) {
        if (TextUtils.isEmpty(luckId)) {
            mView.showToast("兑换key不正常");
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            mView.showToast("请输入收货人");
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            mView.showToast("请输入收货地址");
            return false;
        }
        if (!Utils.isMobileNO(phone)) {
            mView.showToast("请输入正确的电话号码");
            return false;
        }

        mView.showLoading();
        // The model takes address before name and phone, which differs from this method's own
        // parameter order.
        mModel.updateMyLuckRecord(luckId, address, name, phone, note, GloableParams.getCurrUserId(), onLuckRecordListener);
        return true;
    }

    public void getLuckHtml() {
        // User types 2 and 4 use the teacher request, and every other type uses the student one.
        // No showLoading is called here, yet the listener still calls hideLoading on the reply.
        if (GloableParams.getCurrUser().getType() == 2 || GloableParams.getCurrUser().getType() == 4) {
            mModel.getLuckHtmlByTeacher(onLuckRecordListener);
        } else {
            mModel.getLuckHtmlByStudent(onLuckRecordListener);
        }
    }
}
