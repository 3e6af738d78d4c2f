/*
 * Connects a BaseView to GroundingModel. Each method shows loading, calls the matching model
 * method, and hands it a BaseHttpModelListener adapter that hides loading and forwards the result
 * or error to the view-level BaseHttpViewListener. changeManagerPwd and resetManagerPwd first
 * RSA-encrypt the new password with the global public key. If that encryption throws, loading is
 * hidden, a toast is shown and no request is made. loadManagerPwdInfo never touches the loading
 * indicator, and every setListData and setMsg override is empty.
 */
package com.evrovo.book.grounding.model;

import com.evrovo.book.grounding.bean.UserOtherInfoForH5Bean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.rsa.RSAUtils;

import java.util.List;

/**
 * 案点读管理员密码P层
 *
 */
public class GroundingPresenter extends BasePresenter<GroundingModel,BaseView>{

    /**
     * setVM receives the model and view that the methods below reach through mModel and mView.
     */
    public GroundingPresenter(BaseView view) {
        setVM(new GroundingModel(), view);
    }

    //查询管理员其他信息
    public void loadManagerPwdInfo(BaseHttpViewListener<UserOtherInfoForH5Bean> callback){
        BaseHttpModelListener<UserOtherInfoForH5Bean> bean=new BaseHttpModelListener<UserOtherInfoForH5Bean>() {
            @Override
            public void setItem(UserOtherInfoForH5Bean userOtherInfoForH5Bean) {
                if (callback!=null){
                    // Success is forwarded with a null second argument and code 0; the bean may
                    // itself be null if the model could not parse one.
                    callback.setSuccess(userOtherInfoForH5Bean,null,0);
                }
            }

            @Override
            public void setListData(List<UserOtherInfoForH5Bean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                if (callback!=null)
                    callback.setError(item);
            }
        };
        mModel.queryManagerPwdInfo(bean);
    }

    public void changeManagerPwd(String userId,String oldPass, String newPass, BaseHttpViewListener<Boolean> callback){
        mView.showLoading();
        //新密码加密
        String rsaNewpwd;
        try {
            // Only the new password is encrypted; oldPass reaches the model unchanged.
            rsaNewpwd = RSAUtils.encryptData(newPass, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            // hideLoading here balances the showLoading above, so the indicator does not stay
            // visible when the method returns early.
            mView.hideLoading();
            mView.showToast("系统异常");
            return;
        }
        mModel.changeManagerPwd(userId,oldPass, rsaNewpwd, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                // callback is used without a null check in this method, so it must be non-null.
                callback.setSuccess(aBoolean,null,0);
            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                // Errors also hide loading before forwarding, so each path out of the request
                // closes the indicator once.
                mView.hideLoading();
                callback.setError(item);
            }
        });
    }

    //重置密码
    public void resetManagerPwd(String userId,String pwd,String phone,String verifyCode,BaseHttpViewListener<Boolean> callback){
        mView.showLoading();
        //新密码加密
        String rsanewpwd;
        try {
            // Same encryption step as changeManagerPwd; pwd is the new password being set.
            rsanewpwd = RSAUtils.encryptData(pwd, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            mView.hideLoading();
            mView.showToast("系统异常");
            return;
        }
        mModel.resetManagerPwd(userId,rsanewpwd, phone, verifyCode, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                callback.setSuccess(aBoolean,null,0);
            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }
        });
    }

    //验证管理员密码
    public void verifyManagerPwd(String userId,String phone,String verifycode,BaseHttpViewListener<Boolean> callback){
        mView.showLoading();
        // No encryption step: phone and verification code go to the model as given.
        mModel.verifyManagerPwd(userId, phone, verifycode, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                callback.setSuccess(aBoolean,null,0);
            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                callback.setError(item);
            }
        });
    }

    //关闭管理员密码
    public void closeManagerPwd(String userId,String phone,String verifycode,BaseHttpViewListener<Boolean> callback){
        mView.showLoading();
        mModel.closeManagerPwd(userId, phone, verifycode, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                mView.hideLoading();
                // Unlike the methods above, this one tolerates a null callback; hideLoading still
                // runs first.
                if(callback != null){
                    callback.setSuccess(aBoolean,null,0);
                }
            }

            @Override
            public void setListData(List<Boolean> list, int code) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                // A null callback is skipped on errors as well, after loading is hidden.
                if(callback != null){
                    callback.setError(item);
                }

            }
        });
    }

}
