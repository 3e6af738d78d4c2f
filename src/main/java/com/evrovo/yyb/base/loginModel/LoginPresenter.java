/*
 * Drives the login screens' flows (password login, registration, password reset, account binding,
 * token refresh and WeChat authorization) by checking input, RSA-encrypting passwords and
 * forwarding requests to LoginModel. Results come back through the shared onLoginListener, which
 * hides loading and routes each outcome to a matching ILoginView method. A successful login resets
 * both HttpUtil instances, hands the user to Common.userLogin, stores a trimmed account record and
 * opens the main screen. The WeChat chain runs wxLogin, then getWeiXinAccessToken with the
 * returned code, then the user-info request, then an associated login. Token handling casts the
 * view to Context, so the view must be one.
 */
package com.evrovo.yyb.base.loginModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.LoginActivity;
import com.evrovo.yyb.base.RegisterActivity;
import com.evrovo.yyb.framework.model.Host;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

/**
 * 登录界面逻辑实现
 */

public class LoginPresenter extends BasePresenter<LoginModel, ILoginView> {

    /**
     * Supplies the Context for resources, the WeChat helper, saved values and the
     * application-context model calls.
     */
    private Activity activity;

    /**
     * 微博用户id
     */
    private String mWeiboOpenId;

    public LoginPresenter(Activity activity, ILoginView view) {
        this.activity = activity;
        // setVM installs the model and view used below as mModel and mView; every model call here
        // except changePuserToken reports through onLoginListener.
        setVM(new LoginModel(), view);
    }

    /**
     * 用户登录返回结果监听器
     */
    LoginModel.OnLoginListener onLoginListener = new LoginModel.OnLoginListener() {
        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onFailed(String msg) {
            //账号错误次数过多
            if (Utils.isNumber(msg)) {
                try {
                    mView.hideLoading();
                    mView.showToast(String.format("该账号输入密码错误次数超过5次, 将被锁定五分钟禁止登录, 请%s后再试!", Utils.secToTime2(TextTools.toInteger(msg))));
                } catch (Throwable e) {

                }
            } else if ("loginname_exsits_student_or_teacher".equals(msg)) {
                // This exact server message goes to showUserExist instead of a toast.
                mView.hideLoading();
                mView.showUserExist();
            } else {
                //登录失败
                mView.hideLoading();
                // Any other failure message is both stored as the load error and shown as a toast.
                mView.setLoadError(msg);
                mView.showToast(msg);
            }
        }

        @Override
        public void onError(HttpErrorItem item) {
            //错误
            mView.hideLoading();
            // Network failures are told apart by substrings of the message text: a timeout and a
            // missing connection get fixed network toasts, and anything else shows the raw
            // message.
            if(item.getMsg().contains("连接超时")){
                mView.showNetErrorToast("网络不给力,请稍后再试");
            }else if(item.getMsg().contains("请连接网络")){
                mView.showNetErrorToast("没有连接到网络");
            }else{
                mView.showToast(item.getMsg());
            }
        }

        @Override
        public void doLogin(User user) {
            mView.hideLoading();
            // The outcome depends on the concrete view: the login screen needs a non-null user
            // type before finishing the login, the registration screen gets the user through
            // setRegister, and any other view only loses its loading indicator.
            if (mView instanceof LoginActivity) {
                if(user.getType()==null){
                    mView.showToast("获取用户信息失败");
                }else{
                    loginSuccess(user);
                }
            } else if(mView instanceof RegisterActivity){
                mView.setRegister(user);
            }
        }

        @Override
        public void register(User user) {
            mView.hideLoading();
            // Records a registration event for the new user's uid before the view is told.
            Umeng.getInstance().onRegisterEvent(activity, user.getUid());
            mView.showToast("注册成功");
            mView.setRegister(user);
        }

        @Override
        public void verifyResetPass() {
            //重置密码
            mView.hideLoading();
            mView.setVerifyResetPass();
        }

        // Second step of the WeChat chain: expires_in is dropped, and the token, openid and
        // unionid go on to the user-info request.
        @Override
        public void setWeiXinAccessToken(String access_token, String expires_in, String openid, String unionid) {
            //设置微信token
            getWeiXinUserInfo(access_token, openid, unionid);
        }

        // Last WeChat step: the profile is sent as an associated login with type "4" and the sex
        // value, and its result comes back through this same listener.
        @Override
        public void setWeiXinUserInfo(String openid, String nickname, String avatar, String unionid, String sex) {
            //设置微信用户信息获取成功
            mModel.associatedLogin(activity.getApplicationContext(), openid, nickname, avatar, unionid, "4", sex, onLoginListener);
        }

        @Override
        public void loginValidate(boolean validate) {
            mView.hideLoading();
            mView.loginValidate(validate);
        }

        @Override
        public void thirdBindPhone(String uidToken, String passToken, String type) {
            mView.hideLoading();
            mView.thirdBindPhone(uidToken, passToken, type);
        }

        @Override
        public void saveType(User user) {
            mView.hideLoading();
            mView.saveType(user);
        }

        @Override
        public void saveAddress(User user) {
            mView.hideLoading();
            mView.saveAddress(user);
        }

        @Override
        public void getHost(Host host) {
            // Unlike most callbacks here, this one does not hide the loading indicator.
            mView.get6mokuaiHost(host);
        }

        @Override
        public void setToken(String token) {
            // An empty token is ignored, leaving the stored token and request instances as they
            // were; otherwise the update time is saved under "set_token_time" through the view
            // cast to Context.
            if (!TextUtils.isEmpty(token)) {
                Utils.putLongValue((Context) mView, "set_token_time", System.currentTimeMillis());
                GloableParams.setToken(token);
                // 当获取到token时，清除掉现有的http请求函数
                HttpUtil.getInstance().desctroy();
                // The book API client and the framework server client are separate singletons, so
                // both are reset.
                com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
                mView.setToken(token);
            }
        }
    };

    public void get6mokuaiHost(){
        // The host arrives later through getHost and is passed to the view's get6mokuaiHost.
        mModel.get6mokuaiHost(onLoginListener);
    }

    public void register(String loginName, String pass, User.eUserType userType, String regional, int school) {
        //注册账号
        String p;
        // The password is RSA-encrypted with the configured public key before sending; if that
        // throws, loading is hidden, a generic error toast shows and no request is made.
        try {
            p = RSAUtils.encryptData(pass, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            mView.hideLoading();
            mView.showToast("系统异常");
            return;
        }
        // A null userType is sent as an empty string; otherwise its key is sent, converted to
        // text.
        if(userType==null){
            mModel.register(activity.getApplicationContext(), loginName, p, "", regional, school, onLoginListener);
        }else{
            mModel.register(activity.getApplicationContext(), loginName, p, "" + userType.getKey(), regional, school, onLoginListener);
        }
    }

    public void verifyResetPass(String loginName, String pass, String verification) {
        //重置密码
        String p;
        // Same encryption guard as register, so a failed encryption sends no reset request.
        try {
            p = RSAUtils.encryptData(pass, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            mView.hideLoading();
            mView.showToast("系统异常");
            return;
        }

        mModel.verifyResetPass(loginName, p, verification, onLoginListener);
    }

    /**
     * 账号绑定，保存用户信息
     */
    public void saveAddress(User user, String role, String loginName, String pass, String verification){
        // The result returns through saveAddress on the listener, which passes the user to the
        // view.
        mModel.saveAddress(user, role, loginName, pass, verification, onLoginListener);
    }

    public void getUserInfo(){
        mModel.getUserInfo(onLoginListener);
    }

    public void loginValidate() {
        User user = GloableParams.getCurrUser();
        // With no current user, validation is reported as true at once without a request;
        // otherwise the stored uid and pass are sent.
        if (user == null) {
            onLoginListener.loginValidate(true);
            return;
        }
        mModel.loginValidate(user.getUid(), user.getPass(), onLoginListener);
    }

    public void saveType(User user){
        mModel.saveType(user, onLoginListener);
    }

    public void wxLogin() {
        //微信登录
        if (!DeviceUtil.isVivoDevice()) {//vivo不检查手机是否安装微信
            if (!WXHelper.getInstance(activity).checkWeixinApp()) {
                mView.hideLoading();
                mView.showToast(activity.getResources().getString(R.string.not_install_weixin));
                return;
            }
        }
        // Asks for authorization with the user-info scope and a fixed state tag;
        // getWeiXinAccessToken takes the authorization code this yields.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "yyb_wx_login";
        WXHelper.getInstance(activity).getwxApi().sendReq(req);
    }

    /**
     * Exchanges the code for a token using the configured app id and secret with grant type
     * authorization_code; success continues in setWeiXinAccessToken.
     */
    public void getWeiXinAccessToken(String code) {
        //获取微信access_token
        mModel.getWeiXinAccessToken(GloableParams.getBaseConstants().getWeixinAppId(), GloableParams.getBaseConstants().getWeixinAppSecret(), code, "authorization_code", onLoginListener);
    }

    /**
     * Requests the profile with language zh_CN, forwarding the unionid alongside the token and
     * openid.
     */
    private void getWeiXinUserInfo(String accessToken, String openId, String unionid) {
        //获取微信用户信息
        mModel.getWeiXinUserInfo(accessToken, openId, "zh_CN", "authorization_code", unionid, onLoginListener);
    }

    public void loginSuccess(User user) {
        mView.hideLoading();
        //重置网络请求实例
        HttpUtil.getInstance().desctroy();
        com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
        // Runs after both client resets; the user goes to Common.userLogin as a JSON string.
        Common.userLogin(activity, JSON.toJSONString(user));
        //保存登录账号信息
        User loginInfo = new User();
        // The remembered account copies only nickname, photo, login type and login name, read from
        // GloableParams.getCurrUser() after Common.userLogin, and is saved as JSON under
        // LOGIN_ACCOUNT_INFO.
        loginInfo.setNickName(GloableParams.getCurrUser().getNickName());
        loginInfo.setPhoto(GloableParams.getCurrUser().getPhoto());
        loginInfo.setLoginType(GloableParams.getCurrUser().getLoginType());
        loginInfo.setLoginName(GloableParams.getCurrUser().getLoginName());
        Utils.putValue(activity, "LOGIN_ACCOUNT_INFO", JSON.toJSONString(loginInfo));
        // Cached book info is cleared before the main screen opens.
        GloableParams.clearBookInfoItem();
        mView.openMainActivity();
    }

    /**
     * 账号密码登录
     */
    public void login2(String loginName, String password, int schoolId, String roleId) {
        // The empty checks run before showLoading, so these early returns show a toast without any
        // request.
        if (TextUtils.isEmpty(loginName)) {
            mView.hideLoading();
            mView.showToast(activity.getResources().getString(R.string.input_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mView.hideLoading();
            mView.showToast(activity.getResources().getString(R.string.input_psd));
            return;
        }
        //登陆
        mView.showLoading(R.string.loading_login);
        String p;
        try {
            p = RSAUtils.encryptData(password, GloableParams.getBaseConstants().getRSAPublicKey());
        } catch (Exception e) {
            mView.hideLoading();
            mView.showToast("系统异常");
            return;
        }
        // schoolId and roleId are forwarded unchanged; the outcome comes back through
        // onLoginListener.
        mModel.newLogin(activity.getApplicationContext(), loginName, p, schoolId, roleId, onLoginListener);
    }

    public void associatedLogin(String openid, String nickname, String avatar, String unionid) {
        // Associated login with type "3" and an empty sex, whereas the WeChat path sends "4" and
        // the profile sex.
        mModel.associatedLogin(activity.getApplicationContext(), openid, nickname, avatar, unionid, "3", "", onLoginListener);
    }

    public void weiboAuthorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 微博登录：this version has no Weibo SDK (weiboAuthorizeCallBack does nothing either), so no
     * authorisation starts and the loading that the caller showed is hidden.
     */
    public void loginWithWeibo() {
        mView.hideLoading();
    }

    public void changePuserToken(BaseHttpViewListener<Boolean> callback) {
        // Without a current token, the callback gets false at once and no request is made.
        if (TextUtils.isEmpty(GloableParams.getToken())) {
            mView.hideLoading();
            callback.setSuccess(false, null, 0);
            return;
        }
        mModel.changePuserToken(new BaseHttpModelListener<String>() {
            @Override
            public void setItem(String item) {
                mView.hideLoading();
                // An empty refreshed token clears the token, current user, user id and all three
                // membership flags. A non-empty one is stored with its save time, as in setToken,
                // but without resetting the HTTP clients.
                if (TextUtils.isEmpty(item)) {
                    GloableParams.setToken(null);
                    GloableParams.setCurrUser(null);
                    GloableParams.setCurrUserId(null);
                    GloableParams.setIsGlodMember(false);
                    GloableParams.setIsPtMember(false);
                    GloableParams.setIsVipMember(false);
                } else {
                    Utils.putLongValue((Context) mView, "set_token_time", System.currentTimeMillis());
                    GloableParams.setToken(item);
                }
                // Success is reported exactly when a non-empty token came back.
                callback.setSuccess(!TextUtils.isEmpty(item), null, 0);
            }

            @Override
            public void setListData(List<String> data, int noMore) {

            }

            @Override
            public void onError(HttpErrorItem item) {
                mView.hideLoading();
                // Request errors pass the error item through unchanged, while setListData and
                // setMsg do nothing.
                callback.setError(item);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 账号是否存在登陆
     */
    public void registerExist(String pwdToken, String uidToken, String regionalToken, String validCode, String gender) {
        // Shows its own loading text before the request, and the outcome is routed through
        // onLoginListener.
        mView.showLoading("正在登录...");
        mModel.registerExister(pwdToken, uidToken, regionalToken, validCode, gender, onLoginListener);
    }

    /**
     * Each constant carries its string in value; for example, eWeiXin holds "weixin".
     */
    public enum AssociatedLoginType {
        eQQ("qq"),
        eWeiXin("weixin"),
        eSina("sina");

        public String value;

        AssociatedLoginType(String value) {
            this.value = value;
        }
    }
}
