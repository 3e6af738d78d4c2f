/*
 * Runs user-account operations for a view: sign-in by SMS code or account, loading the profile
 * after sign-in, registration, password and phone changes, account cancellation, and switching or
 * removing accounts listed for the device. Each instance method passes its inputs to UserModel
 * with an anonymous BaseHttpModelListener, and that listener hands the result or error on to the
 * caller's BaseHttpViewListener. Where a method showed the view's loading state, the listener
 * hides it before the result or error is passed on. Methods that receive a token record the time,
 * store the token in GloableParams and then call desctroy on both HttpUtil singletons. Static
 * helpers check EditText input and build the clickable agreement text for a TextView.
 */
package com.evrovo.yyb.user.presenter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.user.model.UserModel;
import com.evrovo.yyb.user.model.bean.LoginAccountInfo;

import java.util.List;

/**
 * 用户账号业务逻辑处理
 */
public class UserPresenter extends BasePresenter<UserModel, BaseView> {

    public static final int REQUEST_CODE_FORGET = 1;

    public static final int REQUEST_CODE_BIND_PHONE = 3;

    public static final int BIND_PHONE_SUCESS = 10;

    public static final int REQUEST_CODE_REGISTER = 11;

    /**
     * Each presenter creates its own UserModel and hands it to setVM together with the given view.
     * Every use of mView below is null-checked, so the presenter also runs with no view attached.
     */
    public UserPresenter(BaseView vi) {
        setVM(new UserModel(), vi);
    }

    /**
     * 通过手机验证码登录
     *
     * @param phone   手机号
     * @param smsCode 验证码
     * @param check   是否验证手机号码
     * @param bhn     回调接口
     */
    public void loginBySmsCode(String phone, String smsCode, boolean check, final BaseHttpViewListener<String[]> bhn) {
        // Loading is shown here and hidden in both setItem and onError, so each reply path clears
        // it; setListData and setMsg are left empty and never touch it.
        if (mView != null) {
            mView.showLoading();
        }
        // The app id comes from GloableParams rather than from the caller. The reply is a String
        // array whose index 1 carries the token.
        mModel.loginBySmsCode(GloableParams.getAppId(), phone, smsCode, check, new BaseHttpModelListener<String[]>() {
            @Override
            public void setListData(List<String[]> mListData, int total) {

            }

            @Override
            public void setItem(String[] data) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // A token is taken only when the array has at least two entries and index 1 is
                // non-empty. For example, a one-element reply leaves the stored token untouched,
                // yet that array is still passed to bhn below.
                if (data != null && data.length > 1 && !TextUtils.isEmpty(data[1])) {
                    // The token time is recorded first, then the token is stored, and only then is
                    // desctroy called on both HttpUtil singletons. Every token-receiving method in
                    // this class uses this same order.
                    Utils.putLongValue(BaseApp.getInstance(), "set_token_time", TimeUtils.currentTimeMillis());
                    GloableParams.setToken(data[1]);
                    HttpUtil.getInstance().desctroy();
                    com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
                }
                if (bhn != null) {
                    // Success is reported even when no token was stored, so callers must check the
                    // array themselves. The list and total arguments are null and 0 here.
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 通过账号登录
     *
     * @param account 用户账号
     * @param pwd     密码
     * @param check   是否验证账号
     * @param bhn     回调接口
     */
    public void loginByAccount(String account, String pwd, boolean check, final BaseHttpViewListener<String> bhn) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.loginByAccount(GloableParams.getAppId(), account, pwd, check, new BaseHttpModelListener<String>() {

            @Override
            public void setListData(List<String> mListData, int total) {

            }

            @Override
            public void setItem(String token) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // Unlike the SMS path, the reply is the token itself. An empty or null token skips
                // storage but still reaches bhn as a success.
                if (!TextUtils.isEmpty(token)) {
                    Utils.putLongValue(BaseApp.getInstance(), "set_token_time", TimeUtils.currentTimeMillis());
                    GloableParams.setToken(token);
                    HttpUtil.getInstance().desctroy();
                    com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
                }
                if (bhn != null) {
                    bhn.setSuccess(token, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 登录时获取用户信息
     *
     * @param bhn 回调接口
     */
    public void loadUserInfoByLogin(final BaseHttpViewListener<User> bhn) {
        if (mView != null) {
            mView.showLoading();
        }
        mModel.queryUserInfoByLogin(new BaseHttpModelListener<User>() {
            @Override
            public void setListData(List<User> mListData, int total) {

            }

            @Override
            public void setItem(User data) {
                if (mView != null) {
                    mView.hideLoading();
                }
                // A profile counts as valid only when it is non-null and has a type. Otherwise the
                // view gets a toast and bhn receives neither success nor error, so a caller
                // waiting on bhn gets no callback at all.
                if (data != null && data.getType() != null) {
                    // desctroy is called here as well, before Common.userLogin, even though this
                    // method stores no new token.
                    HttpUtil.getInstance().desctroy();
                    com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
                    // The whole User is serialized to JSON and handed to Common.userLogin. The
                    // fields copied below are read from GloableParams.getCurrUser() after that
                    // call, not from data.
                    Common.userLogin(BaseApp.getInstance(), JSON.toJSONString(data));
                    //保存本次登录的账号信息
                    User user = new User();
                    // Only nickname, photo, login type and login name go into the record saved
                    // under LOGIN_ACCOUNT_INFO; no token or password is copied into it.
                    user.setNickName(GloableParams.getCurrUser().getNickName());
                    user.setPhoto(GloableParams.getCurrUser().getPhoto());
                    user.setLoginType(GloableParams.getCurrUser().getLoginType());
                    user.setLoginName(GloableParams.getCurrUser().getLoginName());
                    Utils.putValue(BaseApp.getInstance(), "LOGIN_ACCOUNT_INFO", JSON.toJSONString(user));

                    // clearBookInfoItem runs before bhn is told of success, so the caller already
                    // sees the cleared state when its callback fires.
                    GloableParams.clearBookInfoItem();
                    if (bhn != null) {
                        bhn.setSuccess(data, null, 0);
                    }
                } else {
                    if (mView != null) {
                        mView.showToast("获取用户信息失败");
                    }
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 验证/重置登录密码
     *
     * @param nickName     用户昵称
     * @param newLoginPass 新密码
     * @param smsCode      验证码
     * @param bhn          回调接口
     */
    public void resetLoginPwd(final String nickName, String newLoginPass, String smsCode, final BaseHttpViewListener<Boolean> bhn) {
        // No loading state is shown for this request, so any progress display is up to the caller.
        // The Boolean reply is passed through unchanged.
        mModel.resetLoginPwd(nickName, newLoginPass, smsCode, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setListData(List<Boolean> mListData, int total) {

            }

            @Override
            public void setItem(Boolean data) {
                if (bhn != null) {
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 绑定手机号
     *
     * @param phone   手机号
     * @param smsCode 验证码
     * @param bhn     回调接口
     */
    public void bindPhone(final String phone, String smsCode, final BaseHttpViewListener<Boolean> bhn) {
        // The Boolean reply goes to bhn as it is. The phone is not written to the current user
        // here, which differs from updateUserPhone.
        mModel.bindPhone(phone, smsCode, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setListData(List<Boolean> mListData, int total) {

            }

            @Override
            public void setItem(Boolean data) {
                if (bhn != null) {
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 注册
     *
     * @param account  用户账号
     * @param pwd      用户密码
     * @param userType 用户类型
     * @param smsCode  验证码
     * @param bhn      回调接口
     */
    public void register(String account, String pwd, User.eUserType userType, String smsCode, final BaseHttpViewListener<String> bhn) {
        // A null userType is sent as an empty string. Otherwise its key is sent as a decimal
        // string; for example, key 2 becomes "2".
        mModel.register(account, pwd, userType != null ? String.valueOf(userType.getKey()) : "", smsCode, new BaseHttpModelListener<String>() {

            @Override
            public void setListData(List<String> mListData, int total) {

            }

            @Override
            public void setItem(String token) {
                // A non-empty token is stored and both HttpUtil singletons are reset, as in
                // loginByAccount. No loading state is touched on any path here.
                if (!TextUtils.isEmpty(token)) {
                    Utils.putLongValue(BaseApp.getInstance(), "set_token_time", TimeUtils.currentTimeMillis());
                    GloableParams.setToken(token);
                    HttpUtil.getInstance().desctroy();
                    com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
                }
                if (bhn != null) {
                    bhn.setSuccess(token, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 已有账号注册
     *
     * @param account  用户账号
     * @param userType 用户类型
     * @param bhn      回调
     */
    public void registerExister(String account, User.eUserType userType, final BaseHttpViewListener<String> bhn) {
        // Uses the same user-type encoding and token handling as register, but sends neither a
        // password nor an SMS code.
        mModel.registerExister(account, userType != null ? String.valueOf(userType.getKey()) : "", new BaseHttpModelListener<String>() {

            @Override
            public void setListData(List<String> mListData, int total) {

            }

            @Override
            public void setItem(String token) {
                if (!TextUtils.isEmpty(token)) {
                    Utils.putLongValue(BaseApp.getInstance(), "set_token_time", TimeUtils.currentTimeMillis());
                    GloableParams.setToken(token);
                    HttpUtil.getInstance().desctroy();
                    com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
                }
                if (bhn != null) {
                    bhn.setSuccess(token, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 注销账号
     *
     * @param smsCode 手机验证码
     * @param bhn     回调接口
     */
    public void cancelledAccount(String smsCode, final BaseHttpViewListener<Boolean> bhn) {
        // Only the SMS code is sent. This method changes no local user or token state on either
        // success or error.
        mModel.cancelledAccount(smsCode, new BaseHttpModelListener<Boolean>() {

            @Override
            public void setListData(List<Boolean> mListData, int total) {

            }

            @Override
            public void setItem(Boolean data) {
                if (bhn != null) {
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    /**
     * 修改密码
     *
     * @param originPasswd 原始密码
     * @param newPasswd    新密码
     * @param bhn          回调接口
     */
    public void updatePwd(String originPasswd, String newPasswd, final BaseHttpViewListener<String> bhn) {
        mModel.updatePwd(originPasswd, newPasswd, new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> mListData, int total) {

            }

            @Override
            public void setItem(String data) {
                // The value returned by the server is written into the current user's pass field.
                // The same User object is then passed back through setCurrUser, so the change goes
                // through GloableParams' setter and not only through the object.
                GloableParams.getCurrUser().setPass(data);
                GloableParams.setCurrUser(GloableParams.getCurrUser());
                if (bhn != null) {
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 更换手机号-校验原手机号验证码是否一致
     */
    public void verifyOldPhone(String oldPhone, String oldPhoneSmsCode, final BaseHttpViewListener<Boolean> bhn) {
        // This call changes no local state; it only reports the Boolean result. updateUserPhone is
        // the method that writes a new number locally.
        mModel.verifyOldPhone(oldPhone, oldPhoneSmsCode, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> mListData, int total) {

            }

            @Override
            public void setItem(Boolean data) {
                if (bhn != null) {
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 修改手机号
     */
    public void updateUserPhone(String phone, String phoneSmsCode, final BaseHttpViewListener<Boolean> bhn) {
        mModel.updateUserPhone(phone, phoneSmsCode, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> mListData, int total) {

            }

            @Override
            public void setItem(Boolean data) {
                // The new number is written locally whatever the Boolean reply says. Any Throwable
                // raised here is logged, and bhn still receives success.
                try {
                    GloableParams.getCurrUser().setPhone(phone);
                } catch (Throwable tr) {
                    LogUtils.e(tr);
                }
                if (bhn != null) {
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 第三方绑定手机号
     */
    public void thirdBindPhone(String openid, String accessToken, String nickName, String phone, String smsCode, final BaseHttpViewListener<String> bhn) {
        // The model replies with a String array while bhn expects a single String. Index 0 goes to
        // the caller and index 1 becomes the token.
        mModel.thirdBindPhone(openid, accessToken, nickName, phone, smsCode, new BaseHttpModelListener<String[]>() {

            @Override
            public void setListData(List<String[]> mListData, int total) {

            }

            @Override
            public void setItem(String[] data) {
                // This path takes the token time from System.currentTimeMillis, while the other
                // token paths use TimeUtils.currentTimeMillis.
                Utils.putLongValue(BaseApp.getInstance(), "set_token_time", System.currentTimeMillis());

                // The token is overwritten unconditionally. For {"a","b"} it becomes "b", and for
                // null or a one-element array it becomes the empty string. The other paths keep
                // the old token when none arrives.
                GloableParams.setToken(data != null && data.length > 1 ? TextTools.toString(data[1]) : "");
                HttpUtil.getInstance().desctroy();
                com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();

                if (bhn != null) {
                    // Index 0 is guarded separately, so a one-element reply still yields its first
                    // entry to the caller, and a null reply yields the empty string.
                    bhn.setSuccess((data != null && data.length > 0 ? TextTools.toString(data[0]) : ""), null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 查询当前设备上的登录账号列表
     */
    public void loadLoginAccountListByDevice(final BaseHttpViewListener<LoginAccountInfo> bhn) {
        if (mView != null) {
            mView.showLoading();
        }
        // The current user id and the fixed "1" are sent. The reply arrives as a list, so loading
        // is hidden only in setListData and onError, and setItem stays empty.
        mModel.queryLoginAccountListByDevice(GloableParams.getCurrUserId(), "1", new BaseHttpModelListener<LoginAccountInfo>() {
            @Override
            public void setListData(List<LoginAccountInfo> mListData, int total) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    // The list goes in the second argument, with null as the single item. The
                    // total is passed as 0 rather than the total the model reported.
                    bhn.setSuccess(null, mListData, 0);
                }
            }

            @Override
            public void setItem(LoginAccountInfo data) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 切换手机账号
     */
    public void loginAccountSwitch(String accountId, final BaseHttpViewListener<String> bhn) {
        if (mView != null) {
            mView.showLoading();
        }
        // Sends the app id, the device id and the target account id. The returned String is passed
        // through as it is; this method stores no token.
        mModel.loginAccountSwitch(GloableParams.getAppId(), Utils.getDeviceId(BaseApp.getInstance()), accountId, new BaseHttpModelListener<String>() {
            @Override
            public void setListData(List<String> mListData, int total) {

            }

            @Override
            public void setItem(String data) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 删除账号
     */
    public void removeLoginAccount(String accountId, final BaseHttpViewListener<Boolean> bhn) {
        if (mView != null) {
            mView.showLoading();
        }
        // Arguments go in the order account id then device id, the reverse of loginAccountSwitch.
        // Keep this order matched to UserModel's signature when editing either call.
        mModel.removeLoginAccount(accountId, Utils.getDeviceId(BaseApp.getInstance()), new BaseHttpModelListener<Boolean>() {
            @Override
            public void setListData(List<Boolean> mListData, int total) {

            }

            @Override
            public void setItem(Boolean data) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    bhn.setSuccess(data, null, 0);
                }
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (mView != null) {
                    mView.hideLoading();
                }
                if (bhn != null) {
                    bhn.setError(httpErrorItem);
                }
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 验证手机是否合法
     */

    public static boolean verifyPhoneValid(EditText etPhone) {
        // A null field returns false with no animation, focus change or toast.
        if (etPhone == null) {
            return false;
        }

        String phone = TextTools.toString(etPhone.getText());
        if (TextUtils.isEmpty(phone)) {
            // Each failed check shakes the field, focuses it and shows a toast before returning
            // false, so a caller only has to stop when the result is false.
            etPhone.startAnimation(AnimationUtils.loadAnimation(BaseApp.getInstance(), R.anim.view_shake_anim));
            etPhone.requestFocus();
            Utils.showToast("请输入手机号");
            return false;
        }
        // Only the length is checked, so any 11 characters pass. For example, "12345678901" is
        // accepted and the 10-character "1234567890" is rejected; no digit or prefix check is
        // made.
        if (TextTools.toString(phone).length() != 11) {
            etPhone.startAnimation(AnimationUtils.loadAnimation(BaseApp.getInstance(), R.anim.view_shake_anim));
            etPhone.requestFocus();
            Utils.showToast("请输入有效手机号码");
            return false;
        }
        return true;
    }

    /**
     * 验证手机获取验证码是否合法
     */
    public static boolean verifySmsCodeValid(EditText etSmsCode) {
        if (etSmsCode == null) {
            return false;
        }

        String smsCode = TextTools.toString(etSmsCode.getText());
        // Codes of six or more characters pass, with no upper bound. For example, "12345" fails
        // while "123456" and "1234567" both pass.
        if (TextUtils.isEmpty(smsCode) || TextTools.toString(smsCode).length() < 6) {
            etSmsCode.startAnimation(AnimationUtils.loadAnimation(BaseApp.getInstance(), R.anim.view_shake_anim));
            etSmsCode.requestFocus();
            Utils.showToast("请输入有效验证码");
            return false;
        }
        return true;
    }

    /**
     * 验证输入密码是否合法
     */
    public static boolean verifyPwdValid(EditText etPwd) {
        if (etPwd == null) {
            return false;
        }

        String pwd = TextTools.toString(etPwd.getText());
        if (TextUtils.isEmpty(pwd)) {
            etPwd.startAnimation(AnimationUtils.loadAnimation(BaseApp.getInstance(), R.anim.view_shake_anim));
            etPwd.requestFocus();
            Utils.showToast("请输入有效密码");
            return false;
        }
        // The checks run in order: empty, shorter than 8, then Utils.validPassword. So a
        // 5-character entry gets the length toast, not the format toast.
        if (pwd.length() < 8) {
            etPwd.startAnimation(AnimationUtils.loadAnimation(BaseApp.getInstance(), R.anim.view_shake_anim));
            etPwd.requestFocus();
            Utils.showToast("密码不能少于8位");
            return false;
        }

        if (!Utils.validPassword(pwd)) {
            etPwd.startAnimation(AnimationUtils.loadAnimation(BaseApp.getInstance(), R.anim.view_shake_anim));
            etPwd.requestFocus();
            Utils.showToast("请输入8-16位大小写字母及数字组合密码");
            return false;
        }

        return true;
    }

    /**
     * 设置隐私协议
     */
    public static void setPrivacyAgreement(Activity activity, TextView ruleTV) {
        // Returns without any change when either argument is null.
        if (activity == null || ruleTV == null) {
            return;
        }
        // The text is two titles of six characters each, counting their brackets, so offsets 0 to
        // 6 and 6 to 12 cover them exactly. Any edit to this string requires updating those
        // offsets.
        SpannableString spannableString = new SpannableString("《隐私政策》《用户协议》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link drawing, and the underline is turned off
                // afterwards.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens WebViewActivity with a URL built by formatting
                // Constants.COMMON_RULE_ADDRESS with the app id and the fixed "8". The second span
                // does the same with "4".
                activity.startActivity(WebViewActivity.newIntent(activity, "隐私政策", String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "8"), false, true, 1));
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span. The color
        // span set over the same range colors the title with yybColorPrimary.
        spannableString.setSpan(clickableSpan1, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApp.getInstance(), R.color.yybColorPrimary)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                activity.startActivity(WebViewActivity.newIntent(activity, "用户协议", String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "4"), false, true, 1));
            }
        };
        spannableString.setSpan(clickableSpan2, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApp.getInstance(), R.color.yybColorPrimary)), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTV.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to its ClickableSpans, so
        // neither title would respond to a tap.
        ruleTV.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
