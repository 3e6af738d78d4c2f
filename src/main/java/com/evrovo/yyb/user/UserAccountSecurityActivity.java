/*
 * Shows the current user's phone number and QQ and WeChat bind status, and lets the user change
 * the phone or password, bind or unbind QQ and WeChat, or cancel the account. initData loads the
 * bind status into mBindStatusInfo. The click handlers read it to choose between binding and
 * unbinding, and the bind and unbind callbacks update it together with the status text views. A
 * WeChat bind runs in stages: onClick sends an auth request, the local broadcast receiver
 * registered in onCreate receives the code, getWxAccessToken exchanges it for openid and unionid,
 * and thirdBind posts them with login type "4". A QQ bind goes through QQLoginHelper, whose result
 * reaches onActivityResult under request code 11101 and ends in thirdBind with type "3".
 */
package com.evrovo.yyb.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.BindHintDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.share.QQLoginHelper;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.ThirdBindStatusInfo;
import com.evrovo.yyb.base.model.ThirdLoginModel;
import com.evrovo.yyb.base.model.WeiXinAccessTokenBean;
import com.evrovo.yyb.framework.messagepush.MessagePushFactory;
import com.evrovo.yyb.framework.messagepush.jpush.JupshManager;
import com.evrovo.yyb.me.ConfirmChangePhoneActivity;
import com.evrovo.yyb.message.CancelledDialog;
import com.evrovo.yyb.message.CancelledHintDialog;
import com.evrovo.yyb.user.dialog.UserTipsDialog;
import com.evrovo.yyb.user.presenter.UserPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 账号与安全
 *
 */
public class UserAccountSecurityActivity extends BaseActivity<UserPresenter> {

    /**
     * The four views are looked up in initView, and the network callbacks write into them, so
     * initView must run before any callback fires.
     */
    private TextView mPhoneTV, mQQBindStatusTV, mWXBindStatusTV, mPwdTV;

    private ThirdLoginModel mThirdLoginModel;
    /**
     * Stays null until getBindStatus succeeds with non-null data, and the bind click handlers
     * refuse to act while it is null. A flag of "1" means bound, and any other value is shown as
     * unbound.
     */
    private ThirdBindStatusInfo mBindStatusInfo; // 账号绑定信息

    /**
     * Carries no extras, because every value the screen shows is read from GloableParams or
     * fetched in initData.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, UserAccountSecurityActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_account_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();

        // The receiver is registered on the application-context LocalBroadcastManager, so
        // onDestroy must unregister it. If registration throws, the error is only logged, and
        // WeChat binding then never receives its code.
        try {
            IntentFilter wxFilter = new IntentFilter(Constants.ACTION_WEIXIN_AUTH_FINISH);
            mWeiXinBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Loading shown here stays up until a callback in getWxAccessToken or
                    // thirdBind hides it.
                    if (Constants.ACTION_WEIXIN_AUTH_FINISH.equals(intent.getAction())) {
                        showLoading();
                        getWxAccessToken(intent.getStringExtra("weixin_code"));
                    }
                }
            };
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mWeiXinBroadcastReceiver, wxFilter);
        } catch (Throwable ex) {
            LogUtils.e(ex);
        }
    }

    /**
     * 微信授权登录结果广播
     */
    private BroadcastReceiver mWeiXinBroadcastReceiver;

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        mPhoneTV = findViewById(R.id.phone_tv);
        // The phone text and the button label both come from the current user's phone. An empty
        // phone gives the bind label, and any other value gives the change label. onActivityResult
        // applies the same rule after the phone changes.
        TextViewUtils.setText(mPhoneTV, TextTools.toString(GloableParams.getCurrUser().getPhone()));
        TextView mUpdatePhoneTV = findViewById(R.id.update_phone_tv);
        mUpdatePhoneTV.setText(TextUtils.isEmpty(GloableParams.getCurrUser().getPhone()) ? "绑定手机号" : "修改手机号");
        mUpdatePhoneTV.setOnClickListener(this);

        mPwdTV = findViewById(R.id.pwd_tv);
        findViewById(R.id.update_pwd_tv).setOnClickListener(this);

        mQQBindStatusTV = findViewById(R.id.qq_bind_status_tv);
        mQQBindStatusTV.setOnClickListener(this);

        mWXBindStatusTV = findViewById(R.id.wx_bind_status_tv);
        mWXBindStatusTV.setOnClickListener(this);

        findViewById(R.id.cancel_account_layout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Builds a new presenter and model each time it runs. onActivityResult calls it again
        // after a phone change, which replaces both and fetches the bind status again.
        mPresenter = new UserPresenter(this);
        mThirdLoginModel = new ThirdLoginModel();
        showLoading();
        mThirdLoginModel.getBindStatus(new BaseHttpViewListener<ThirdBindStatusInfo>() {
            @Override
            public void setSuccess(ThirdBindStatusInfo data, List<ThirdBindStatusInfo> listData, int count, Object... obj) {
                hideLoading();
                mBindStatusInfo = data;
                // If the data is null, mBindStatusInfo stays null, so QQ and WeChat clicks show
                // the failure toast. On error the field keeps its previous value, which is null on
                // the first load.
                if (mBindStatusInfo == null)
                    return;
                //QQ 1 已绑定/ 0 未绑定
                TextViewUtils.setText(mQQBindStatusTV, "1".equals(mBindStatusInfo.getQqIsBind()) ? "已绑定" : "未绑定");
                //微信 1 已绑定/ 0 未绑定
                TextViewUtils.setText(mWXBindStatusTV, "1".equals(mBindStatusInfo.getWxIsBind()) ? "已绑定" : "未绑定");
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the clicked view id after the base class has handled the click.
        if (R.id.back_iv == v.getId()) {
            finish();
        } else if (R.id.update_phone_tv == v.getId()) {
            // Users without a phone go to ConfirmChangePhoneActivity with false, and users with
            // one go to UserPhoneUpdateActivity. Both use request code 3, which onActivityResult
            // acts on only when the result code is 10.
            if (TextUtils.isEmpty(GloableParams.getCurrUser().getPhone()))
                startActivityForResult(ConfirmChangePhoneActivity.newIntent(this, false), 3);
            else
                startActivityForResult(UserPhoneUpdateActivity.newIntent(UserAccountSecurityActivity.this), 3);
        } else if (R.id.update_pwd_tv == v.getId()) {
            startActivity(UserPwdUpdateActivity.newIntent(this, 0));
        } else if (R.id.qq_bind_status_tv == v.getId()) {
            // Without loaded status the handler cannot tell bind from unbind, so it only shows a
            // toast.
            if (mBindStatusInfo == null) {
                showToast("获取绑定状态失败, 请退出后重试");
                return;
            }
            // When QQ is bound, the top dialog button unbinds with type "3" and the bottom button
            // does nothing. When it is unbound, the lazily built helper starts a QQ login, whose
            // result comes back through onActivityResult.
            if ("1".equals(mBindStatusInfo.getQqIsBind())) {
                UserTipsDialog.showDialog(UserAccountSecurityActivity.this, "温馨提示", "亲，解除绑定后无法通过QQ登录哦~", "确定解绑", "取消",
                        new UserTipsDialog.OnClickListener() {
                            @Override
                            public void onClickTopBtn() {
                                removeBind("3");
                            }

                            @Override
                            public void onClickBottomBtn() {

                            }
                        });
            } else {
                getQQLoginHelper().qqLogin();
            }
        } else if (R.id.wx_bind_status_tv == v.getId()) {
            // Same guard as QQ, for the same reason.
            if (mBindStatusInfo == null) {
                showToast("获取绑定状态失败, 请退出后重试");
                return;
            }
            // When WeChat is bound, the top button unbinds with type "4". When it is unbound, the
            // handler checks the WeChat app and then sends an auth request.
            if ("1".equals(mBindStatusInfo.getWxIsBind())) {
                UserTipsDialog.showDialog(UserAccountSecurityActivity.this, "温馨提示", "亲，解除绑定后无法通过微信登录哦~", "确定解绑", "取消",
                        new UserTipsDialog.OnClickListener() {
                            @Override
                            public void onClickTopBtn() {
                                removeBind("4");
                            }

                            @Override
                            public void onClickBottomBtn() {

                            }
                        });
            } else {
                // Without the WeChat app no request is sent; the user gets a toast instead.
                if (!WXHelper.getInstance(UserAccountSecurityActivity.this).checkWeixinApp()) {
                    hideLoading();
                    showToast(getResources().getString(R.string.not_install_weixin));
                    return;
                }
                // Requests the snsapi_userinfo scope with a fixed state string. The auth code
                // comes back through the ACTION_WEIXIN_AUTH_FINISH broadcast handled by the
                // receiver created in onCreate.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "yyb_wx_login";
                WXHelper.getInstance(UserAccountSecurityActivity.this).getwxApi().sendReq(req);
            }
        } else if (R.id.cancel_account_layout == v.getId()) {
            clickCancelAccount();
        }
    }

    /**
     * 获取微信access_token和openid
     */
    protected void getWxAccessToken(String code) {
        // Creates the model if needed, because the broadcast can call this method independently of
        // initData.
        if (mThirdLoginModel == null)
            mThirdLoginModel = new ThirdLoginModel();
        // Exchanges the code with grant type "authorization_code", using the app id and secret
        // from GloableParams.getBaseConstants().
        mThirdLoginModel.getWeiXinAccessToken(
                GloableParams.getBaseConstants().getWeixinAppId(),
                GloableParams.getBaseConstants().getWeixinAppSecret(),
                code,
                "authorization_code",
                new BaseHttpViewListener<WeiXinAccessTokenBean>() {

                    @Override
                    public void setSuccess(WeiXinAccessTokenBean resultItem, List<WeiXinAccessTokenBean> resultItems, int resultCount, Object... params) {
                        // A non-null token bean passes its openid and unionid to thirdBind as type
                        // "4", and thirdBind's callbacks hide the loading.
                        if (resultItem != null) {
                            thirdBind(resultItem.getOpenid(), resultItem.getUnionid(), "4");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... obj) {
                        // Assumes errorItem is non-null when reading the message.
                        hideLoading();
                        showToast(errorItem.getMsg());
                    }
                });
    }

    /**
     * Posts the third-party ids. Type "3" is treated as QQ, and any other type as WeChat.
     */
    private void thirdBind(String openid, String unionid, final String loginType) {
        if (mThirdLoginModel == null)
            mThirdLoginModel = new ThirdLoginModel();
        mThirdLoginModel.addThirdBind(openid, unionid, loginType, new BaseHttpViewListener<Boolean>() {

            @Override
            public void setSuccess(Boolean resultItem, List<Boolean> resultItems, int resultCount, Object... params) {
                // On success the matching text becomes bound and the cached flag is set to "1", so
                // the next click on that row offers unbinding instead of binding again.
                hideLoading();
                showToast("绑定成功");
                // 3 QQ
                if ("3".equals(loginType)) {
                    TextViewUtils.setText(mQQBindStatusTV, "已绑定");
                    // The flag is updated only when the status has loaded, but the text is set
                    // either way.
                    if (mBindStatusInfo != null) {
                        mBindStatusInfo.setQqIsBind("1");
                    }
                } else {
                    TextViewUtils.setText(mWXBindStatusTV, "已绑定");
                    if (mBindStatusInfo != null) {
                        mBindStatusInfo.setWxIsBind("1");
                    }
                }

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                // Hides the loading started before the bind and shows the server message.
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * Returns silently when the status or the model is missing, so the user sees no loading or
     * toast in that case.
     */
    private void removeBind(String loginType) {
        if (mBindStatusInfo == null || mThirdLoginModel == null)
            return;
        // Sends the chosen platform's current flag value as the first argument. For example,
        // removeBind("3") with qqIsBind "1" sends "1" and "3".
        String bindId = "3".equals(loginType) ? mBindStatusInfo.getQqIsBind() : mBindStatusInfo.getWxIsBind();
        showLoading();
        mThirdLoginModel.removeBind(bindId, loginType, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean data, List<Boolean> listData, int count, Object... obj) {
                // Mirrors thirdBind: the flag is reset to "0" and the text to unbound, so the next
                // click starts a new bind.
                hideLoading();
                // 3 QQ
                if ("3".equals(loginType)) {
                    if (mBindStatusInfo != null) {
                        mBindStatusInfo.setQqIsBind("0");
                    }
                    TextViewUtils.setText(mQQBindStatusTV, "未绑定");
                } else {
                    if (mBindStatusInfo != null) {
                        mBindStatusInfo.setWxIsBind("0");
                    }
                    TextViewUtils.setText(mWXBindStatusTV, "未绑定");
                }

                // Reports the unbind. Both buttons only return true and change nothing else.
                BindHintDialog.showDialog(UserAccountSecurityActivity.this,
                        "提示", "解绑成功", "取消", "确定解绑", "确定",
                        false, new BindHintDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {

                                return true;
                            }
                        });
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * Opens the first of two dialogs. Its left button logs out locally without any server request,
     * and its right button continues to the password dialog in onCancelAccount.
     */
    private void clickCancelAccount() {
        CancelledHintDialog.showDialog(this, new CancelledHintDialog.OnButtonClickListener() {
            @Override
            public boolean doLeftBtn() {
                // Clears push state while the current user can still be read, then resets the
                // first-login flag and class name and calls Common.userLogout. It then clears the
                // stored keys and the activity stack and opens the login screen.
                try {
                    //清除推送设置
                    clearPushSetting();
                    // The flag is written only when it is currently set.
                    if (GloableParams.isFirstLoginWithOtherType())
                        GloableParams.setFirstLoginWithOtherType(false);

                    GloableParams.setCurrUserClazzName("");

                    Common.userLogout(getApplicationContext(), false);
                    // Resets the stored JPush alias-and-tag flag and removes three cached keys
                    // that belonged to the logged-out session.
                    Utils.putBooleanValue(getApplicationContext(), "setJpushAliasAndTag", false);
                    Utils.removeValue(getApplicationContext(), "CREATE_CLAZZ_DATA");
                    Utils.removeValue(getApplicationContext(), "set_token_time");
                    Utils.removeValue(getApplicationContext(), "sync_read_play_record");
                    // Clears the collected activities before opening login, so the login screen
                    // starts with no earlier screens behind it.
                    ActivityCollector.INSTANCE.clear();
                    startActivity(UserLoginActivity.newIntent(UserAccountSecurityActivity.this)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } catch (Throwable ex) {
                    LogUtils.e(ex);
                }

                // Returns true even when a step above threw, because the exception is caught and
                // logged.
                return true;
            }

            @Override
            public boolean doRightBtn() {
                //继续注销账号, 执行下一个提示弹层
                onCancelAccount();
                return true;
            }
        });

    }

    /**
     * Asks for the password before cancelling on the server.
     */
    private void onCancelAccount() {
        CancelledDialog.showDialog(this, new CancelledDialog.OnEditTextDialogListener() {
            @Override
            public boolean doLeftBtn() {
                return true;
            }

            @Override
            public boolean doRightBtn(String inputText) {
                // An empty password shows a toast and returns false, and no request is sent.
                if (TextUtils.isEmpty(inputText)) {
                    showToast("请输入密码");
                    return false;
                }
                // The request is only started here; the method returns true right away and handles
                // the outcome in the callbacks below.
                mPresenter.cancelledAccount(inputText, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(Boolean data, List<Boolean> listData, int count, Object... obj) {
                        // After the server confirms, reports the event, then shows an alert whose
                        // callback clears local state and opens login.
                        Umeng.reportUmengOnClick(getApplicationContext(), Umeng.UmengEventModule.setting, "exitLogin", "exitLogin", "exitLogin");
                        AlertDialog.showDialog(UserAccountSecurityActivity.this,
                                "您的账号已成功注销",
                                "该账号已无法登录" + GloableParams.getShowName(false) + "\n如需再次使用,请重新注册账号。",
                                () -> {
                                    // Unlike the local logout in clickCancelAccount, this path
                                    // also removes LOGIN_ACCOUNT_INFO and empties the token, but
                                    // it keeps the other cached keys.
                                    try {
                                        //清除推送设置
                                        clearPushSetting(); // 清除id
                                        Utils.removeValue(getApplicationContext(), "LOGIN_ACCOUNT_INFO"); // 清空登录信息
                                        GloableParams.setToken("");
                                        Common.userLogout(getApplicationContext(), false);
                                        Utils.putBooleanValue(getApplicationContext(), "setJpushAliasAndTag", false);
                                        ActivityCollector.INSTANCE.clear();
                                        startActivity(UserLoginActivity.newIntent(UserAccountSecurityActivity.this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    } catch (Throwable ex) {
                                        LogUtils.e(ex);
                                    }
                                    // Returns true even if a cleanup step threw.
                                    return true;
                                });
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... obj) {
                        // Unlike the other error callbacks in this class, it falls back to a fixed
                        // message when errorItem is null.
                        showToast(errorItem != null ? errorItem.getMsg() : "服务器错误");
                    }
                });
                return true;
            }
        });
    }

    /*************************************QQ登录**************************************/
    private QQLoginHelper mQQLoginHelper;

    /**
     * Keeps one helper instance, because onActivityResult must pass the QQ result to the same
     * helper that started the login.
     */
    private QQLoginHelper getQQLoginHelper() {
        if (mQQLoginHelper == null) {
            mQQLoginHelper = new QQLoginHelper(UserAccountSecurityActivity.this, UserAccountSecurityActivity.this,
                    (openId, unionId, accessToken, expiresIn) -> {
                        showLoading();
                        thirdBind(openId, "", "3");
                    });
        }
        return mQQLoginHelper;
    }

    /**
     * Both logout paths call this before Common.userLogout, because the tag comes from the current
     * user's type; a type of 2, for example, deletes the tag "2".
     */
    private void clearPushSetting() {
        try {
            // Any failure is caught and logged, including a factory result that is not a
            // JupshManager, so logout continues without push cleanup.
            JupshManager messagePush = (JupshManager) MessagePushFactory.createMessagePush(10);
            Set<String> tagSet = new HashSet<>();
            tagSet.add(GloableParams.getCurrUser().getType() + "");
            messagePush.deleteTags(getApplicationContext(), tagSet);
            messagePush.deleteAlias(getApplicationContext());
            //清空通知栏
            messagePush.clearAllNotifications(getApplicationContext());
            //关闭JPush
            messagePush.stopJPush(getApplicationContext());
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code other than 10 is ignored. Code 10 refreshes the phone, its label and the
        // bind status, and passes result 3 up to the screen that opened this one.
        if (requestCode == 3) {
            if (resultCode == 10) {
                TextViewUtils.setText(mPhoneTV, TextTools.toString(GloableParams.getCurrUser().getPhone()));
                ((TextView) findViewById(R.id.update_phone_tv))
                        .setText(TextUtils.isEmpty(GloableParams.getCurrUser().getPhone()) ? "绑定手机号" : "修改手机号");
                initData();
                setResult(3);
            }
        } else if (requestCode == 11101) {
            // QQ 登录回调
            getQQLoginHelper().qqGetHandleResultData(data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver added in onCreate. The field is null when setup threw before
        // the receiver was assigned, and the null check covers that case.
        super.onDestroy();
        try {
            if (mWeiXinBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mWeiXinBroadcastReceiver);
            }
        } catch (Throwable ex) {
            LogUtils.e(ex);
        }
    }


}
