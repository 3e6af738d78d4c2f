/*
 * Adapts PointModel's model-level callbacks to the view-level BaseHttpViewListener that screens
 * pass in. Each method wraps the screen's listener in a BaseHttpModelListener. That wrapper
 * forwards a result through setSuccess(item, null, 0) or an error through setError, and most
 * wrappers hide the view's loading state first. setListData and setMsg are left empty everywhere.
 * The current user id comes from GloableParams.getCurrUserId() rather than from the caller. Only
 * the two sign-activity loads call showLoading themselves, and getSignActivityRule never touches
 * the view.
 */
package com.evrovo.yyb.point.model;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.point.model.bean.SignActivityCashbackInfo;
import com.evrovo.yyb.point.model.bean.SignActivityInfo;
import com.evrovo.yyb.point.sign.SignConfigBean;

import java.util.List;

public class PointPresenter extends BasePresenter<PointModel,BaseView> {

    /**
     * Hands a new PointModel and the view to setVM. The methods below reach them as mModel and
     * mView.
     */
    public PointPresenter(BaseView baseView) {
        super.setVM(new PointModel(),baseView);
    }


    /**
     * 更新积分
     * @param ruleCode
     * @param moduleId
     * @param detailId
     */
    public void updatePoint(final String ruleCode,final String moduleId,final String detailId,final BaseHttpViewListener<Integer> baseHttpViewListener){
        // mView is null-checked before hideLoading, but baseHttpViewListener is not, so a listener
        // has to be supplied.
        BaseHttpModelListener<Integer> baseHttpModelListener = new BaseHttpModelListener<Integer>(){

            @Override
            public void setItem(Integer addPoint) {
                if(mView!=null){
                    mView.hideLoading();
                }
                // The extra arguments null and 0 are passed the same way by every setSuccess call
                // in this class.
                baseHttpViewListener.setSuccess(addPoint,null,0);

            }

            @Override
            public void setListData(List<Integer> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                if(mView!=null){
                    mView.hideLoading();
                }
                baseHttpViewListener.setError(error);
            }
        };
        // The rule code sign_in_day goes to the dedicated sign call, which sends only the user id,
        // so moduleId and detailId are not used for it. Any other code goes to updatePoint with
        // all three values. For example, ruleCode "sign_in_day" with moduleId "m1" posts just the
        // userId to sign.
        if(TextUtils.equals(ruleCode,"sign_in_day")){
            mModel.sign(GloableParams.getCurrUserId(),baseHttpModelListener);
        }else {
            mModel.updatePoint(GloableParams.getCurrUserId(),ruleCode, moduleId,detailId,baseHttpModelListener);
        }

    }

    /**
     * 获取签到信息
     */
    public void getSignInfo(String type,BaseHttpViewListener<SignPointInfo> baseHttpViewListener) {
        // Hides the loading state on both outcomes, skipping it when no view is attached.
        BaseHttpModelListener<SignPointInfo> listener = new BaseHttpModelListener<SignPointInfo>() {
            @Override
            public void setListData(List<SignPointInfo> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(SignPointInfo signPointInfo) {
                if(mView != null) {
                    mView.hideLoading();
                }
                baseHttpViewListener.setSuccess(signPointInfo, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                if(mView != null) {
                    mView.hideLoading();
                }
                baseHttpViewListener.setError(error);
            }
        };

        // type is forwarded unchanged. An empty current user id comes back through onError with
        // code -1, and no request is made.
        mModel.getSignInfo(GloableParams.getCurrUserId(),type,listener);
    }


    public void getSignConfig(final BaseHttpViewListener<SignConfigBean> baseHttpViewListener){
        // The item may be null when the response carried no obj, and it is forwarded to the view
        // as null.
        mModel.getSignConfig(new BaseHttpModelListener<SignConfigBean>() {
            @Override
            public void setItem(SignConfigBean item) {
                if(mView != null) {
                    mView.hideLoading();
                }
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                if(mView != null) {
                    mView.hideLoading();
                }
                baseHttpViewListener.setError(error);
            }

            @Override
            public void setListData(List<SignConfigBean> list, int total) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 获取签到活动规则
     */
    public void getSignActivityRule(BaseHttpViewListener<String> baseHttpViewListener){
        // Neither callback touches mView, so no loading indicator is hidden for the rule text. The
        // text may arrive as an empty string.
        BaseHttpModelListener<String> listener = new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                baseHttpViewListener.setSuccess(item, null, 0);
            }

            @Override
            public void onError(HttpErrorItem error) {
                baseHttpViewListener.setError(error);
            }

            @Override
            public void setListData(List<String> list, int total) {}

            @Override
            public void setMsg(String msg) {}
        };

        mModel.getSignActivityRule(listener);
    }

    /**
     * 获取签到活动信息
     */
    public void loadSignActivityInfo(long signActivityId, long signActivityPeriodId, BaseHttpViewListener<SignActivityInfo> baseHttpViewListener){
        // showLoading and both callbacks call mView without a null check. The view must therefore
        // be attached both when this is called and when the response arrives.
        mView.showLoading();
        BaseHttpModelListener<SignActivityInfo> listener = new BaseHttpModelListener<SignActivityInfo>() {
            @Override
            public void setItem(SignActivityInfo signActivityInfo) {
                mView.hideLoading();
                // Here the view listener is optional; a null one just skips delivery after
                // hideLoading.
                if (baseHttpViewListener != null) {
                    baseHttpViewListener.setSuccess(signActivityInfo, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                if (baseHttpViewListener != null) {
                    baseHttpViewListener.setError(httpErrorItem);
                }
            }

            @Override
            public void setListData(List<SignActivityInfo> list, int i) {

            }

            @Override
            public void setMsg(String msg) {

            }
        };

        // An empty current user id fails with code 1000 inside the model, which still reaches
        // hideLoading through onError.
        mModel.querySignActivityInfo(GloableParams.getCurrUserId(), signActivityId, signActivityPeriodId,listener);
    }

    /**
     * 获取签到活动返现信息
     */
    public void loadSignActivityCashbackInfo(long signActivityId, long signActivityPeriodId, long signReturnCashId, BaseHttpViewListener<SignActivityCashbackInfo> baseHttpViewListener){
        // Follows the same loading and null-tolerant pattern as loadSignActivityInfo, with the
        // cashback id as an extra key.
        mView.showLoading();
        BaseHttpModelListener<SignActivityCashbackInfo> listener = new BaseHttpModelListener<SignActivityCashbackInfo>() {
            @Override
            public void setItem(SignActivityCashbackInfo signActivityCashbackInfo) {
                mView.hideLoading();
                if (baseHttpViewListener != null) {
                    baseHttpViewListener.setSuccess(signActivityCashbackInfo, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                mView.hideLoading();
                if (baseHttpViewListener != null) {
                    baseHttpViewListener.setError(httpErrorItem);
                }
            }

            @Override
            public void setListData(List<SignActivityCashbackInfo> list, int i) {

            }

            @Override
            public void setMsg(String msg) {

            }
        };

        // The three ids are forwarded in the order activity, period, cashback.
        mModel.querySignActivityCashbackInfo(GloableParams.getCurrUserId(), signActivityId, signActivityPeriodId, signReturnCashId,listener);
    }


}
