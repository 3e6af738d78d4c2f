/*
 * Connects VipModel to VipView. The public methods start model requests, and the single
 * vipListener field forwards each model callback to the matching view method. The constructor's
 * setVM call fills mModel and mView, which both request methods and the listener rely on.
 * onSuccess results are dropped.
 */
package com.evrovo.yyb.me.vip.presenter;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.me.vip.model.VipModel;
import com.evrovo.yyb.me.vip.model.item.MyVIPApplyItem;
import com.evrovo.yyb.me.vip.model.item.VipRightItem;
import com.evrovo.yyb.me.vip.view.VipView;

import java.util.List;

public class VipPresenter extends BasePresenter<VipModel, VipView> {

    private final String mUserId;

    public VipPresenter(String userId, VipView vipView) {
        mUserId = userId;
        setVM(new VipModel(), vipView);
    }


    /**
     * One listener instance is shared by both requests. It reads mView when each callback fires,
     * not when it is created.
     */
    VipModel.VipListener vipListener = new VipModel.VipListener() {
        @Override
        public void onFailed(String msg) {
            mView.onFailed(msg);
        }

        @Override
        public void onError(HttpErrorItem error) {
            mView.onError(error);
        }

        @Override
        public void loadVipRightList(List<VipRightItem> vipList) {
            mView.setVipRightData(vipList);
        }

        @Override
        public void loadVipApplyInfo(MyVIPApplyItem vipApplyItem) {
            mView.setVipApplyInfo(vipApplyItem);
        }

        @Override
        public void onSuccess(String msg) {

        }
    };


    public void getVipRight() {
        mModel.getVipRight(vipListener);
    }

    public void getMyVipApply() {
        // The user id is read from GloableParams each time this is called.
        mModel.getMyVipApply(GloableParams.getCurrUserId(), vipListener);
    }

}
