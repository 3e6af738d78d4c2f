/*
 * Runs a two-step QQ login for one Activity. login shows a loading view and starts authorization,
 * and the host passes the returned Intent to handleLoginResult. mLoginListener then stores openid,
 * token and expiry on the Tencent object and asks for the user info. mUserInfoListener hands the
 * nickname and the stored credentials to QqLoginListener. The three credential fields are the
 * state shared by the two callbacks, so the second step depends on the first having filled them.
 * Every failure path hides the loading view, and on success it is hidden when the user info
 * arrives.
 */
package com.evrovo.framework.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.LogUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录：授权后取用户昵称，把昵称、有效期、openid和access_token交给QqLoginListener
 */
public class QqLoginHelper {

    private final Activity mActivity;
    private final BaseView mView;
    private final QqLoginListener mListener;

    private String mOpenId;
    private String mAccessToken;
    private String mExpiresIn;

    public interface QqLoginListener {
        void onQqLoginResult(String openName, String expiresIn, String openId, String accessToken);
    }

    public QqLoginHelper(Activity activity, BaseView view, QqLoginListener listener) {
        mActivity = activity;
        mView = view;
        mListener = listener;
    }

    /**
     * The Tencent object is looked up through QQShareHelper on each use instead of being kept in a
     * field.
     */
    private Tencent getTencent() {
        return QQShareHelper.getInstance(mActivity).getTencent();
    }

    public void login() {
        try {
            mView.showLoading("QQ登录中");
            // The scope "all" asks for every permission, and the outcome arrives in
            // mLoginListener. If the SDK call throws, the loading view is hidden so the screen is
            // not left blocked.
            getTencent().login(mActivity, "all", mLoginListener);
        } catch (Throwable e) {
            mView.hideLoading();
            LogUtils.e(e);
        }
    }

    /**
     * 在onActivityResult中把QQ登录的结果交给这里
     */
    public void handleLoginResult(Intent data) {
        // The result is routed to mLoginListener, the same listener that login registered.
        Tencent.handleResultData(data, mLoginListener);
    }

    private final IUiListener mLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            try {
                JSONObject object = (JSONObject) response;
                // A nonzero ret means the SDK reported a failure inside a completed call. Only the
                // loading view is hidden: no toast is shown and the listener is not called.
                if (object.getInt("ret") != 0) {
                    mView.hideLoading();
                    return;
                }
                mOpenId = object.getString("openid");
                mAccessToken = object.getString("access_token");
                mExpiresIn = object.getString("expires_in");
                // openid and token are set first so that getQQToken below carries them into the
                // UserInfo request.
                getTencent().setOpenId(mOpenId);
                getTencent().setAccessToken(mAccessToken, mExpiresIn);
                new UserInfo(mActivity, getTencent().getQQToken()).getUserInfo(mUserInfoListener);
            } catch (Exception e) {
                mView.hideLoading();
                LogUtils.e(e);
            }
        }

        @Override
        public void onError(UiError uiError) {
            mView.hideLoading();
            // If the error or its message is empty, a generic message is shown instead.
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
     * Second step: the loading view is hidden first. Then the nickname (an empty string if absent,
     * via optString) goes to the listener together with the credentials saved by mLoginListener.
     */
    private final IUiListener mUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            mView.hideLoading();
            try {
                String nickname = ((JSONObject) response).optString("nickname");
                if (mListener != null) {
                    mListener.onQqLoginResult(nickname, mExpiresIn, mOpenId, mAccessToken);
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        @Override
        public void onError(UiError uiError) {
            // A user-info failure only hides the loading view, and the listener is not called.
            mView.hideLoading();
        }

        @Override
        public void onCancel() {
            mView.hideLoading();
        }

        @Override
        public void onWarning(int i) {
        }
    };
}
