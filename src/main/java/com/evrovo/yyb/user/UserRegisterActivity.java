/*
 * Runs the registration screen, which has two routes: a manual form that takes a phone number, an
 * SMS code and a password, and an optional one-tap route through the JVerification SDK. initData
 * decides whether to open the one-tap page, using a server switch and a per-day attempt record
 * stored as JSON. The one-tap token goes to the server in getPhoneNum, which either opens password
 * setup or, for a number that is already registered, offers to log in. The manual route runs
 * onClick, then sendSmsCode, then onRegister. Both routes end in onRegisterSucc, whose behaviour
 * depends on the shared isJVerification flag.
 */
package com.evrovo.yyb.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.questionbank.widget.KeyboardUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.NewConfirmDialog;
import com.evrovo.framework.helper.InputTextManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.NewRegGradeActivity;
import com.evrovo.yyb.base.NewRegSchoolActivity;
import com.evrovo.yyb.base.NewRegisterPawActivity;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.user.dialog.UserPrivacyAgreementDialog;
import com.evrovo.yyb.user.dialog.UserTipsDialog;
import com.evrovo.yyb.user.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are wired with setOnClickListener(this), so every click on this screen reaches the onClick
 * override below, which chains to the base class first.
 */
public class UserRegisterActivity extends BaseActivity<UserPresenter> {

    private EditText mPhoneET, mSmsCodeET, mPwdET;//手机号码 验证码 密码
    private TextView mSendSmsCodeTV;//发送验证码
    private SubmitButton mRegisterBtn;//注册按钮
    private CheckBox mPrivacyAgreementCB;//隐私协议 选择框


    /**
     * Drives the resend countdown. A new timer replaces the old one on each successful send, and
     * onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer;//倒计时计数器
    /**
     * Seconds shown in the resend label. It is set to 60 on each successful send and lowered by
     * one on every tick.
     */
    private int mSendCodeTime;
    /**
     * Send attempts for the current tap. onClick resets it to 0 and sendSmsCode increments it.
     * sendMsgAgain retries only while it is below 2, so one tap makes at most two requests.
     */
    private int mSendCodeCount;


    /**
     * Set to true only when one-tap registration finds the number already registered. It switches
     * onRegisterSucc from returning a result to logging in and opening the next screen, and is
     * reset there afterwards.
     */
    private boolean isJVerification = false;
    /**
     * One-tap attempts made today. initData loads it from the stored record when the stored day is
     * today, and each server response in getPhoneNum increments and saves it. Once it reaches 2,
     * initData no longer opens the one-tap page.
     */
    private int jverCount = 0 ;
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, UserRegisterActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        // The title depends only on whether this build is the teacher app.
        TextViewUtils.setText((TextView) findViewById(R.id.title_tv), GloableParams.isIsTeacherApp() ? "老师注册" : "学生注册");

        mPhoneET = (EditText) findViewById(R.id.phone_et);
        mSmsCodeET = (EditText) findViewById(R.id.sms_code_et);
        mSendSmsCodeTV = (TextView) findViewById(R.id.send_sms_code_tv);
        mSendSmsCodeTV.setOnClickListener(this);
        mPwdET = (EditText) findViewById(R.id.pwd_et);
        mRegisterBtn = (SubmitButton) findViewById(R.id.register_btn);
        mRegisterBtn.setOnClickListener(this);
        mPrivacyAgreementCB = (CheckBox) findViewById(R.id.privacy_agreement_cb);
        findViewById(R.id.privacy_agreement_tv).setOnClickListener(this);
        findViewById(R.id.user_agreement_tv).setOnClickListener(this);

        InputTextManager.with(this)
                .addView(mPhoneET)
                .addView(mSmsCodeET)
                .addView(mPwdET)
                .setMain(mRegisterBtn)
                .build();
    }

    @Override
    protected void initData() {
        // The presenter is created here, and onRegister and onRegisterSucc both call it, so those
        // paths rely on initData having already run.
        this.mPresenter = new UserPresenter(this);
        // Any exception in this block, such as a missing part of the server settings chain or an
        // unreadable stored record, is only logged. One-tap then stays closed and the manual form
        // still works.
        try {

            LogUtils.e(GloableParams.getBaseConstants().getSysSet().getThirdAccessKey().getIsAuthentication()+" 是否开启一键注册  ");
            // One-tap is offered only when the server setting equals exactly 1.
            if(GloableParams.getBaseConstants().getSysSet().getThirdAccessKey().getIsAuthentication() == 1){
                // 读取当天一键注册的次数记录
                String jroc = Utils.getValue(BaseApp.getInstance(),"jver_register","");


                Gson gson = new Gson();
                if(!TextUtils.isEmpty(jroc)){
                    JverCount jverCount = gson.fromJson(jroc, JverCount.class);



                    LogUtils.e(jverCount+" 是否开启一键注册   "+TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                    // The stored day is compared with today, formatted by the same formatPhotoDate
                    // call used when the record is written. For example, a record for today with
                    // count 1 sets jverCount to 1 and opens one-tap. A count of 2 keeps it closed.
                    // A record from an earlier day leaves jverCount at 0 and opens one-tap.
                    if(!TextUtils.isEmpty(jverCount.getDay()) && jverCount.getDay().equals(TimeUtils.formatPhotoDate(new Date().getTime()))){
                        this.jverCount = jverCount.getCount();
                        if(jverCount.getCount() < 2){
                            showJverfication();
                        }
                    } else {
                        showJverfication();
                    }
                } else {
                    showJverfication();
                }

            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dispatches on the id of the clicked view.
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.send_sms_code_tv) {//发送验证码
            // Sending a code needs the agreement box already ticked, whereas the register button
            // offers a dialog that can tick it.
            if (!mPrivacyAgreementCB.isChecked()) {
                Utils.showCenterToast(this, "请阅读并同意以下政策和协议");
                return;
            }

            if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                showToast("请先连接网络");
                return;
            }

            String phone = TextTools.toString(mPhoneET.getText());

            if (TextUtils.isEmpty(phone)) {
                this.mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                showToast("请输入手机号");
                return;
            }

            // Only the length is checked here: exactly 11 characters passes.
            if (TextTools.toString(phone).length() != 11) {
                this.mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                showToast("请输入有效手机号码");
                return;
            }

            // Resetting the counter gives every tap a fresh allowance for the automatic retry in
            // sendMsgAgain.
            mSendCodeCount = 0;
            sendSmsCode(phone);
        } else if (id == R.id.register_btn) {

            if (!mPrivacyAgreementCB.isChecked()) {
                // Confirming the dialog ticks the box and goes on with registration. Cancelling
                // calls reset on the submit button instead.
                UserPrivacyAgreementDialog.showDialog(this, new UserPrivacyAgreementDialog.OnPrivacyAgreementListener() {
                    @Override
                    public void onConfirm() {
                        if (mPrivacyAgreementCB != null) {
                            mPrivacyAgreementCB.setChecked(true);
                        }
                        onRegister();
                    }

                    @Override
                    public void onCancel() {
                        if (mRegisterBtn != null) {
                            mRegisterBtn.reset();
                        }
                    }
                });
            } else {
                onRegister();
            }
        } else if (id == R.id.privacy_agreement_tv) {
            // The "8" rule address is shown under the privacy policy title. The one-tap page links
            // the same address under the same title, so both routes show the same document.
            startActivity(WebViewActivity.newIntent(
                    this,
                    "隐私政策",
                    String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "8"), false, true, 1));
        } else if (id == R.id.user_agreement_tv) {
            // The "4" rule address is shown under the user agreement title, matching the first
            // link on the one-tap page.
            startActivity(WebViewActivity.newIntent(
                    this,
                    "用户协议",
                    String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "4"), false, true, 1));
        }
    }


    /**
     * Returns without opening anything when the SDK has not initialised or the current network
     * cannot verify. Otherwise it installs both page configs and opens the auth page with
     * auto-finish off. The page then stays open until dismissLoginAuthActivity is called, which
     * getPhoneNum's callbacks and toFailedActivigy do.
     */
    private void showJverfication(){

        if (!JVerificationInterface.isInitSuccess()) {
            return;
        }
        // 判断当前网络环境是否支持认证
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            LogUtils.e("当前网络环境不支持认证");
            return;
        }

        // 实例化UI配置
        // 有已配置好的UI（竖屏和横屏）时
        JVerificationInterface.setCustomUIWithConfig(
                getFullScreenPortraitConfig(),
                getFullScreenLandscapeConfig()
        );

        LoginSettings settings = new LoginSettings();

        // 设置授权页是否自动finish，默认为true
        settings.setAutoFinish(false);

        // 一键登录（登录预取号成功后才可调用此接口）
        JVerificationInterface.loginAuth(this, settings,  (code, token, operator, result) -> {
            LogUtils.e("onResult: code=" + code + ",token=" + token + ",operator=" + operator);
            runOnUiThread(() -> {

                // Code 6000 carries a token for getPhoneNum. Code 6002, the user cancelling, is
                // ignored. Every other code goes to toFailedActivigy with the result text.
                if (code == 6000) {

                    getPhoneNum(token);
                    LogUtils.e("onResult: loginSuccess"  );
                } else if (code == 6002) {
                    //用户取消登录

                } else {
                    LogUtils.e("onResult: loginError"  );
                    toFailedActivigy(code,token);
                }
            });
        });
    }

    /**
     * Disables the send label before the request so it cannot be tapped again until success,
     * failure or retry settles it. The attempt counter is incremented here, not in onClick, so the
     * retry path in sendMsgAgain also counts.
     */
    private void sendSmsCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        if (this.mSendSmsCodeTV != null) {
            this.mSendSmsCodeTV.setEnabled(false);
        }
        mSendCodeCount++;
        SendMsgCode.sendCode(phone, SendMsgCode.SendMsgCodeType.eRegister, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                //成功
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }

                mSendCodeTime = 60;

                TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));

                // The timer runs 60 000 ms in 1 000 ms ticks. The label follows the decrementing
                // field rather than millisUntilFinished: 60 is shown first, then 59 after the
                // first tick, and so on. onFinish then restores the label.
                mCountDownTimer = new CountDownTimer(mSendCodeTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mSendCodeTime--;
                        TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                    }

                    @Override
                    public void onFinish() {
                        // Only the end of the countdown re-enables the label after a successful
                        // send.
                        if (mSendSmsCodeTV != null) {
                            mSendSmsCodeTV.setEnabled(true);
                        }
                        TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    }
                };
                mCountDownTimer.start();
            }

            @Override
            public void sendMsgCodeFail(String msg) {
                //失败
                if (mSendSmsCodeTV != null) {
                    mSendSmsCodeTV.setEnabled(true);
                }
                TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");

                String shownMsg = TextTools.toString(msg);

                // Two server message fragments open a dialog instead of a toast. The
                // other-identity text names the associated app. The top button refocuses the phone
                // field, and the bottom button closes this screen.
                if (shownMsg.contains("手机号码已注册") || shownMsg.contains("存在另一身份注册信息")) {
                    String message = shownMsg.contains("存在另一身份注册信息") ?
                            String.format("该手机已在<font color='#37CE8D'>%s</font>App注册,请更换一个新的手机号码注册。", GloableParams.getAssociatedAppName()) :
                            "该手机号已注册，您可以使用该账号直接登录，也可以更换一个新的手机号码";
                    UserTipsDialog.showDialog(UserRegisterActivity.this,
                            "温馨提示",
                            message,
                            "更换手机号", "去登录", new UserTipsDialog.OnClickListener() {
                                @Override
                                public void onClickTopBtn() {
                                    //更换一个手机号码
                                    if (mPhoneET != null) {
                                        mPhoneET.requestFocus();
                                    }
                                }

                                @Override
                                public void onClickBottomBtn() {
                                    finish();
                                }
                            });
                } else if (shownMsg.contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                } else if (shownMsg.contains("请连接网络")) {
                    showNetErrorToast("没有连接到网络");
                } else {
                    showToast(shownMsg);
                }
            }

            @Override
            public void sendMsgAgain() {
                // Retries with the same number while fewer than two attempts have been made. For
                // example, on the first failure the count is 1, so it resends. On the second the
                // count is 2, so it enables the code field and asks the user to fix the phone
                // clock.
                if (mSendCodeCount < 2) {
                    sendSmsCode(phone);
                } else {
                    if (mSmsCodeET != null) {
                        mSmsCodeET.setEnabled(true);
                    }
                    showToast("请将手机时间设置为北京时间");
                }
            }
        });
    }


    /**
     * 注册
     */
    private void onRegister() {
        /*
         * 开始校验 手机号 验证码 密码
         * */

        if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            // Each failed check shows the button's error state for 2000 ms and stops. Checks run
            // in order: network, phone, SMS code, password.
            if (mRegisterBtn != null) {
                mRegisterBtn.showError(2000L);
            }
            showToast("请先连接网络");
            return;
        }

        // The validators are given the EditText fields themselves rather than their text.
        if (!UserPresenter.verifyPhoneValid(this.mPhoneET)) {
            if (mRegisterBtn != null) {
                mRegisterBtn.showError(2000L);
            }
            return;
        }

        if (!UserPresenter.verifySmsCodeValid(this.mSmsCodeET)) {
            if (mRegisterBtn != null) {
                mRegisterBtn.showError(2000L);
            }
            return;
        }

        if (!UserPresenter.verifyPwdValid(this.mPwdET)) {
            if (mRegisterBtn != null) {
                mRegisterBtn.showError(2000L);
            }
            return;
        }

        // The keyboard is hidden before the request so the result is not covered.
        KeyboardUtil.hideKeyboard(getCurrentFocus());

        // phone and pwd are final because the callbacks below capture them, including the
        // existing-account dialog.
        final String phone = TextTools.toString(this.mPhoneET.getText());
        final String pwd = TextTools.toString(this.mPwdET.getText());

        // The user type comes from the app flag, and the SMS code is read directly from its field
        // at this moment.
        this.mPresenter.register(phone, pwd,
                GloableParams.isIsTeacherApp() ? User.eUserType.ETEACHER : User.eUserType.ESTUDENT,
                TextTools.toString(this.mSmsCodeET.getText()),
                new BaseHttpViewListener<String>() {
                    // A successful registration goes straight to onRegisterSucc, which loads the
                    // user's details.
                    @Override
                    public void setSuccess(String data, List<String> datas, int index, Object... args) {
                        //注册成功,直接登录
                        onRegisterSucc();
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {
                        String errorMsg = "";
                        if (errorItem != null) {
                            errorMsg = TextTools.toString(errorItem.getMsg());
                        }

                        if (mRegisterBtn != null) {
                            mRegisterBtn.showError(2000L);
                        }

                        // A purely numeric error is read as lockout seconds and turned into a
                        // readable time. For example, "300" is passed to secToTime2 and the result
                        // fills the lockout toast. Any failure in that conversion is only logged.
                        if (Utils.isNumber(errorMsg)) {
                            try {
                                showToast("该账号输入密码错误次数超过5次, 将被锁定五分钟禁止登录, 请" + Utils.secToTime2(TextTools.toInteger(errorMsg)) + "后再试!");
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        } else {
                            // The account exists under the other role. Confirming registers the
                            // existing account for this app's type. An error from that request is
                            // shown as a toast.
                            if ("loginname_exsits_student_or_teacher".equals(errorMsg)) {
                                // The text assumes the student app by default and is replaced when
                                // this is the teacher app.
                                String tipMsg = "您的账号" + phone + "已有教师身份, 系统可为您免费开通普通学生身份, 现在开通吗?";
                                if (GloableParams.isIsTeacherApp()) {
                                    tipMsg = "您的账号" + phone + "已有学生身份, 系统可为您免费开通普通教师身份, 现在开通吗?";
                                }
                                UserTipsDialog.showDialog(UserRegisterActivity.this, "温馨提示", tipMsg, "是的", "考虑一下", new UserTipsDialog.OnClickListener() {
                                    @Override
                                    public void onClickTopBtn() {
                                        // In the student app the flag is set before the request
                                        // and cleared in setError, so it stays set only when the
                                        // existing account was registered.
                                        if (!GloableParams.isIsTeacherApp()) {
                                            GloableParams.setFirstLoginWithOtherType(true);
                                        }
                                        mPresenter.registerExister(phone,
                                                GloableParams.isIsTeacherApp() ? User.eUserType.ETEACHER : User.eUserType.ESTUDENT,
                                                new BaseHttpViewListener<String>() {
                                                    @Override
                                                    public void setSuccess(String data, List<String> datas, int index, Object... args) {
                                                        //注册成功,直接登录
                                                        onRegisterSucc();
                                                    }

                                                    @Override
                                                    public void setError(HttpErrorItem errorItem, Object... args) {
                                                        if (!GloableParams.isIsTeacherApp()) {
                                                            GloableParams.setFirstLoginWithOtherType(false);
                                                        }
                                                        showToast("注册失败:" + (errorItem != null ? errorItem.getMsg() : "服务器错误"));
                                                    }
                                                });
                                    }

                                    // The decline button takes no action.
                                    @Override
                                    public void onClickBottomBtn() {

                                    }
                                });
                            } else {
                                // The toast always appears first. Only the two exact role messages
                                // below add a dialog after it.
                                showToast("注册失败:" + (!TextUtils.isEmpty(errorMsg) ? errorMsg : "服务器错误"));

                                if ("教师账号请从教师端登录".equals(errorMsg)) {
                                    ConfirmDialog.showDialog(UserRegisterActivity.this,
                                            "教师用户不能登录学生端",
                                            String.format("为各位老师准备了全新的教师端app，%s账号可以直接登录并继承所有权限哦！快去下载体验一下吧！", GloableParams.getShowName(false)),
                                            new ConfirmDialog.OnConfirmListener() {
                                                @Override
                                                public boolean doLeftBtn() {
                                                    return true;
                                                }

                                                @Override
                                                public boolean doRightBtn() {
                                                    return true;
                                                }
                                            });
                                } else if ("学生账号请从学生端登录".equals(errorMsg)) {
                                    AlertDialog.showDialog(UserRegisterActivity.this, "", "学生用户不能登录教师端, 请使用学生端", () -> true);
                                }
                            }
                        }
                    }
                });
    }

    private void onRegisterSucc() {
        // Fetches the logged-in user's details through the presenter. The button shows success
        // only after the fetch returns.
        mPresenter.loadUserInfoByLogin(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(User data, List<User> datas, int index, Object... args) {
                if (mRegisterBtn != null) {
                    mRegisterBtn.showSucceed();
                }

                // On the manual route the user is handed back to the caller as the parcelable
                // "user" extra with RESULT_OK, and this screen closes.
                if(isJVerification == false){
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", data);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    // On the one-tap route the user is stored through Common.userLogin as a JSON
                    // string and set as the current user before a next screen is chosen.
                    Common.userLogin(UserRegisterActivity.this, JSON.toJSONString(data));
                    GloableParams.setCurrUser(data);
                    // push_content from the launching intent is passed on to MainActivity.
                    String push_content = getIntent().getStringExtra("push_content");
                    Intent intent;
                    // An empty current user id also falls back to MainActivity with the same
                    // extras.
                    if (!TextUtils.isEmpty(GloableParams.getCurrUserId())) {

                        if (isJVerification) {

                            // Passes null to the module-switch check before MainActivity starts.
                            AppManager.getInstance().checkModuleEnableSwitch(null);

                            intent = (new Intent(UserRegisterActivity.this, MainActivity.class));
                            intent.putExtra("isAlarm", false);
                            intent.putExtra("push_content", push_content);
                        } else {

                            if (Common.isTeacherOrVip()) {
                                intent = NewRegSchoolActivity.newIntent(UserRegisterActivity.this, data.getUid(), data.getNickName());
                            } else {
                                intent = NewRegGradeActivity.newIntent(UserRegisterActivity.this, data.getUid(), data.getNickName());
                            }
                        }
                    } else {
                        intent = (new Intent(UserRegisterActivity.this, MainActivity.class));
                        intent.putExtra("isAlarm", false);
                        intent.putExtra("push_content", push_content);
                    }
                    // Clearing the flag returns any later success in this screen to the
                    // manual-route behaviour.
                    isJVerification = false;
                    startActivity(intent);
                    finish();

                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                // A failed fetch shows the error state for 2000 ms and a toast with the server
                // message, or a generic server error when there is no error item.
                if (mRegisterBtn != null) {
                    mRegisterBtn.showError(2000L);
                }

                showToast("登录失败:" + (errorItem != null ? errorItem.getMsg() : "服务器错误"));
            }
        });
    }


    /**
     * An empty builder, so the landscape auth page uses the SDK's own defaults.
     */
    private JVerifyUIConfig getFullScreenLandscapeConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        return builder.build();
    }

    /**
     * Styles the portrait auth page: colours, sizes, the two agreement links, a custom back button
     * and two extra text views.
     */
    private JVerifyUIConfig getFullScreenPortraitConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        builder.setSloganTextColor(0xFFD0D0D9);

        builder.setLogoOffsetY(0);
        builder.setNavTransparent(true);
        builder.setLogoHidden(true);

        //设置关闭按钮的图片
        builder.setNavReturnImgPath("newregiter_icon_close");

        builder.setNumberColor(0xFF222328);
        builder.setNumberSize(30);

        /*
        * 登录按钮相关
        * */
        builder.setLogBtnImgPath("btn_login_round");
        builder.setLogBtnTextColor(Color.WHITE);
        builder.setLogBtnText("一键注册");
        builder.setLogBtnTextSize(18);
        builder.setLogBtnWidth(300);
        builder.setLogBtnHeight(45);

        /*
        * 标语
        * */
        builder.setSloganTextSize(12);

        /*
        * 隐私协议颜色和隐私协议导航栏颜色
        *
        * */

        builder.setAppPrivacyColor(0xFF666666, 0xFF37CE8D);

        // The labels and rule addresses match the two links opened from onClick, so both routes
        // point to the same documents.
        builder.setAppPrivacyOne("用户协议", String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "4"));
        builder.setAppPrivacyTwo("隐私政策", String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "8"));

        // The SDK places this text before and after the agreement links.
        builder.setPrivacyText("注册即代表您同意", "并使用本机号码注册");
        builder.setPrivacyNavColor(0xFF37CE8D);


        /*
        * 隐私页返回按钮
        *
        * */

        ImageView returnImg = new ImageView(this);
        // The agreement page's back button is built in code, set 15 dp from the start edge and
        // centred vertically.
        returnImg.setImageResource(R.drawable.icon_back);
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.setMargins(Utils.dip2px(getApplicationContext(), 15), 0, 0, 0);
        btnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        builder.setPrivacyNavReturnBtn(returnImg);
        returnImg.setLayoutParams(btnLayoutParams);


        builder.setPrivacyTextSize(12);
        builder.setPrivacyTextWidth(300);
        //显示号码偏移
        builder.setNumFieldOffsetY(Utils.dip2px(getApplicationContext(), 20));
        builder.setSloganOffsetY(Utils.dip2px(getApplicationContext(), 60));


        /*------------------------自定义视图-----------------------------------*/

        //自动检测到您的手机号码 view
        RelativeLayout.LayoutParams headerTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header sits 100 dp below the top and has an empty click handler, so it is only a
        // label.
        headerTvParams.setMargins(0, Utils.dip2px(getApplicationContext(), 100), 0, 0);
        headerTvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        headerTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView textView = new TextView(this);
        textView.setText("自动检测到您的手机号码");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        textView.setTextColor(ContextCompat.getColor(this,R.color.text_primary));
        textView.setLayoutParams(headerTvParams);
        builder.addCustomView(textView, false, (context, view) -> {
        });

        RelativeLayout.LayoutParams footerTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer sits 320 dp below the top.
        footerTvParams.setMargins(0, Utils.dip2px(getApplicationContext(), 320), 0, 0);
        footerTvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        footerTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView btmTextView = new TextView(this);
        btmTextView.setText("其他手机号注册");
        btmTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btmTextView.setLayoutParams(footerTvParams);

        // Tapping the footer closes the auth page and leaves the user on this screen's manual
        // form.
        builder.addCustomView(btmTextView, false, (context, view) -> JVerificationInterface.dismissLoginAuthActivity());

        return builder.build();
    }


    /**
     * Shows loading, then posts a JSON body with the token, user type ("2" for the teacher app,
     * "1" otherwise), app id and device id. Loading is hidden on failure, on error and on the
     * dialog's cancel button. Any exception while building the request is only logged.
     */
    private void getPhoneNum(String token){
        try {
            showLoading();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginToken",token);
            jsonObject.put("userType",GloableParams.isIsTeacherApp() ? "2" : "1");
            jsonObject.put("appId", GloableParams.getAppId());
            jsonObject.put("deviceId", Utils.getDeviceId(getApplicationContext()));
            RequestBody requestJson = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());

            com.evrovo.yyb.framework.server.HttpUtil.createReq().registerByJverification( requestJson).enqueue(new HttpCallback<JsonObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem response) throws JSONException {
                    // Each successful reply uses up one of today's attempts. For example,
                    // jverCount 1 becomes 2 and is saved with today's date, so the next initData
                    // on the same day skips one-tap.
                    jverCount++;
                    JverCount jverCount2 = new JverCount();
                    jverCount2.setCount(jverCount);
                    jverCount2.setDay(TimeUtils.formatPhotoDate(new Date().getTime()));
                    Utils.putValue(BaseApp.getInstance(),"jver_register",new Gson().toJson(jverCount2));

                    // The save time and the new token from the response are stored, and both
                    // HttpUtil instances are destroyed once the token has changed.
                    Utils.putLongValue(getApplicationContext(), "set_token_time", System.currentTimeMillis());
                    GloableParams.setToken(response.getObj());

                    HttpUtil.getInstance().desctroy();
                    com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();

                    // Any code other than "7005" leads to the new-password screen and closes this
                    // one. "7005" means the number is already registered and leads to the login
                    // offer.
                    if(!"7005".equals(response.getCode())){

                        Intent intent = NewRegisterPawActivity.newIntent(UserRegisterActivity.this);
                        startActivity(intent);
                        JVerificationInterface.dismissLoginAuthActivity();
                        finish();
                    } else {
                        //已注册
                        isJVerification = true;
                        JVerificationInterface.dismissLoginAuthActivity();
                        NewConfirmDialog.showDialog(UserRegisterActivity.this, "温馨提示", "该手机号码已注册", " 取消", "去登录",
                                new NewConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean doLeftBtn() {
                                        hideLoading();
                                        return true;
                                    }

                                    @Override
                                    public boolean doRightBtn() {

                                        // 延迟 500ms 后登录
                                        new CountDownTimer(500, 500) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                onRegisterSucc();
                                            }
                                        }.start();

                                        return true;
                                    }
                                });
                    }
                }

                @Override
                public void onMyFailure(BaseCallModelItem response) {
                    hideLoading();
                    try {
                        // A failed reply also counts as an attempt and is saved with today's date.
                        // The exception handler below guards the record write and the dismiss
                        // call, so a failure there is only logged.
                        jverCount++;
                        JverCount jverCount2 = new JverCount();
                        jverCount2.setCount(jverCount);
                        jverCount2.setDay(TimeUtils.formatPhotoDate(new Date().getTime()));
                        Utils.putValue(BaseApp.getInstance(),"jver_register",new Gson().toJson(jverCount2));
                        JVerificationInterface.dismissLoginAuthActivity();
                        showToast(response.getMsg());
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }


                @Override
                public void onMyError(String error) {
                    // A transport error hides loading, closes the auth page and shows the error,
                    // without counting an attempt.
                    hideLoading();
                    JVerificationInterface.dismissLoginAuthActivity();
                    showToast(error);
                    LogUtils.e("JVerificationInterface.onMyError("+error+")");
                }
            });
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }




    /**
     * Maps six SDK codes to fixed messages and shows the SDK's own text for any other code. For
     * example, 2005 shows the request-timeout message. The auth page must be dismissed here
     * because auto-finish was turned off in showJverfication.
     */
    private void toFailedActivigy(int code, String content) {
        String msg = "";
        LogUtils.e("JVerificationInterface.toFailedActivigy: "+code +"  "+content);
        if (code == 2003) {
            msg = "网络连接不通";
        } else if (code == 2005) {
            msg = "请求超时";
        } else if (code == 2016) {
            msg = "当前网络环境不支持认证";
        } else if (code == 2010) {
            msg = "未开启读取手机状态权限";
        } else if (code == 6001) {
            msg = "获取loginToken失败";
        } else if (code == 6006) {
            msg = "预取号结果超时，需要重新预取号";
        } else {
            msg = content;
        }

        JVerificationInterface.dismissLoginAuthActivity();

        showToast(msg);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the label after the screen is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * The daily attempt record that is stored as JSON under "jver_register". Gson uses the field
     * names mCount and mDay as the JSON keys, and mDay holds the date string from
     * TimeUtils.formatPhotoDate.
     */
    private class JverCount{

        public JverCount(){}

        @Override
        public String toString() {
            return "JverCount{" +
                    " count=" + mCount + '\'' +
                    ", day='" + mDay + '\'' +
                    '}';
        }

        private int mCount;
        private String mDay;

        public int getCount() {
            return mCount;
        }

        public String getDay() {
            return mDay;
        }

        public void setCount(int count) {
            mCount = count;
        }

        public void setDay(String day) {
            mDay = day;
        }
    }


}
