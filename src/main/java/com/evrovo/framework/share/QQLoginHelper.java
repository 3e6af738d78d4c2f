/*
 * Drives QQ sign-in on an Activity and hands the result to a QQLoginListener as open id, nickname,
 * avatar URL and sex code. qqLogin shows loading, then either starts the Tencent login or, with a
 * valid session, goes straight to the profile request. The login result, whether from the SDK
 * callback or from an Intent passed to qqGetHandleResultData, stores the open id and access token
 * on the shared Tencent client from QQShareHelper, and the profile request then reads them back.
 * Failures and cancellation hide loading and show a toast through the BaseView.
 */
package com.evrovo.framework.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evrovo.framework.R;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginHelper {

    Activity mActivity;
    BaseView mView;
    QQLoginListener onLoginListener;

    public final static int REQUEST_LOGIN = 11101;

    public QQLoginHelper(Activity activity, BaseView view, QQLoginListener loginListener) {

        mActivity = activity;
        mView = view;
        onLoginListener = loginListener;


    }

    /**
     *
     * QQ登录
     */
    public void qqLogin() {
        try {
            // On Vivo devices the installed-QQ check is skipped and login is attempted anyway.
            if (!DeviceUtil.isVivoDevice() && !QQShareHelper.getInstance(mActivity).getTencent().isQQInstalled(mActivity)) {
                mView.showToast(mActivity.getResources().getString(R.string.not_install_qq));
                return;
            }
            mView.showLoading("QQ登录中");
            if (!QQShareHelper.getInstance(mActivity).getTencent().isSessionValid()) {
                QQShareHelper.getInstance(mActivity).getTencent().login(mActivity, "all", mQQLoginListener);
            } else {
                UserInfo info = new com.tencent.connect.UserInfo(mActivity, QQShareHelper.getInstance(mActivity).getTencent().getQQToken());
                info.getUserInfo(mQQUserInfoListener);

            }
        } catch (Throwable e) {
            // Any Throwable from the SDK calls is only logged.
            LogUtils.e(e);
        }
    }

    /**
     *
     * @param data qq登陆数据
     */
    public void qqGetHandleResultData(Intent data) {

        // Routes a returned login Intent into mQQLoginListener, so it ends on the same path as an
        // in-process login callback.
        Tencent.handleResultData(data, mQQLoginListener);
    }
    /**
     * QQ登录listener
     */
    private IUiListener mQQLoginListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            if (response == null) {
                return;
            }
            try {
                // A response that is not a JSONObject, or lacks a key, throws and lands in the
                // catch, which hides loading without a toast.
                JSONObject object = (JSONObject) response;
                // A ret other than 0 hides loading and shows an error.
                if (object.getInt("ret") == 0) {
                    String openid = object.getString("openid");
                    String access_token = object.getString("access_token");
                    String expires_in = object.getString("expires_in");
                    // The token must be on the shared client before getQqUserInfo, which builds
                    // UserInfo from getQQToken.
                    QQShareHelper.getInstance(mActivity).getTencent().setOpenId(openid);
                    QQShareHelper.getInstance(mActivity).getTencent().setAccessToken(access_token, expires_in);
                    getQqUserInfo();
                } else {
                    mView.hideLoading();
                    mView.showToast("操作失败");
                }
            } catch (Exception e) {
                mView.hideLoading();
                e.printStackTrace();
                Log.e("QQLogin", e.getMessage(), e);
            }
        }

        @Override
        public void onError(UiError uiError) {
            mView.hideLoading();
            mView.showToast(uiError != null && !TextUtils.isEmpty(uiError.errorMessage) ? uiError.errorMessage : "操作失败");

        }

        @Override
        public void onCancel() {
            mView.hideLoading();
            mView.showToast("您取消了授权登录");
        }

        @Override
        public void onWarning(int i) {

        }
    };

    /**
     * Same profile request as the valid-session branch of qqLogin.
     */
    private void getQqUserInfo() {
        UserInfo info = new com.tencent.connect.UserInfo(mActivity, QQShareHelper.getInstance(mActivity).getTencent().getQQToken());
        info.getUserInfo(mQQUserInfoListener);
    }

    private IUiListener mQQUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (response == null) {
                return;
            }
            try {
                JSONObject object = (JSONObject) response;
                if (object.getInt("ret") == 0) {
                    // The open id comes from the client, set at login or kept from the valid
                    // session, not from this profile response.
                    String openid = QQShareHelper.getInstance(mActivity).getTencent().getOpenId();

                    String nicknames = object.getString("nickname");
                    String figureImage = object.getString("figureurl_qq_2");
                    // The gender text is converted by Common.getSexCode before it reaches the
                    // listener.
                    String sex = Common.getSexCode(object.getString("gender"));
                    LogUtils.e("openId:" + openid + ";nickname:" + nicknames);
                    // This path does not hide loading, and with a null listener the result is
                    // dropped.
                    if (onLoginListener != null) {
                        onLoginListener.qqLogin(openid, nicknames,figureImage, sex);
                    }
                } else {
                    mView.hideLoading();
                    mView.showToast("操作失败");
                }
            } catch (Exception e) {
                mView.hideLoading();
                e.printStackTrace();
                Log.e("QQUserInfo", e.getMessage(), e);
            }
        }

        // Errors and cancellation of the profile request hide loading and show a message.
        @Override
        public void onError(UiError uiError) {
            mView.hideLoading();
            mView.showToast(uiError != null && !TextUtils.isEmpty(uiError.errorMessage) ? uiError.errorMessage : "操作失败");
        }

        @Override
        public void onCancel() {
            mView.hideLoading();
            mView.showToast("您取消了授权登录");
        }

        @Override
        public void onWarning(int i) {

        }
    };

    public interface QQLoginListener {

        void qqLogin(String openId, String userName,String imagePath, String sex);

    }

}
