/*
 * An activity that signs a user in either with an account and password or with a phone number and
 * an SMS code, switching between the two by hiding one input layout and showing the other. Every
 * click goes through onClick, which dispatches on the view id. When the agreement checkbox exists
 * and is unticked, sending a code or logging in first opens an agreement dialog, and confirming
 * that dialog ticks the box and continues. doLogin picks the mode from which layout is visible,
 * and both modes end in onLoginSucc, which loads the user profile before opening MainActivity and
 * finishing. A single CountDownTimer field, shared by the SMS callbacks and onDestroy, drives a
 * 60-second lockout before a code can be resent.
 */
package com.evrovo.yyb.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.book.questionbank.widget.KeyboardUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.user.dialog.UserPrivacyAgreementDialog;
import com.evrovo.yyb.user.presenter.UserPresenter;

import java.util.List;

/**
 * 添加账号页面
 */
public class AddLoginAccountActivity extends BaseActivity<UserPresenter> {

    /**
     * Builds a plain explicit intent with no extras, so the screen opens with whichever login
     * layout the layout file makes visible.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AddLoginAccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImageToStatus();

    }

    // =================================================
    // UI 控件

    private ConstraintLayout mAccountLoginLayout;   // 账号登录区域
    private EditText mAccountET;                    // 账号输入框
    private EditText mPwdET;                        // 密码输入框
    private TextView mForgotPwdTV;                  // 忘记密码
    private TextView mSwitchPhoneLogin;             // 切换到手机号登录

    /**
     * This layout and mAccountLoginLayout are shown one at a time by the switch clicks, and
     * doLogin reads only this layout's visibility to decide which login to run.
     */
    private ConstraintLayout mPhoneLoginLayout;     // 手机号登录区域
    private EditText mPhoneET;                      // 手机号输入框
    private EditText mSmsCodeET;                    // 验证码输入框
    private TextView mSendSmsCodeTV;                // 发送验证码
    private TextView mSwitchAccountLogin;           // 切换到账号登录

    /**
     * The button's progress, error, succeed and reset states are driven from each login outcome
     * and from cancelling the agreement dialog.
     */
    private SubmitButton mLoginBtn;                 // 登录按钮

    private CheckBox mPrivacyAgreementCB;           // 同意协议的复选框

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_login_account;
    }

    @Override
    protected void initView() {

        // The back arrow and every other clickable view register the activity itself as listener,
        // so all clicks arrive in onClick.
        findViewById(R.id.back_iv).setOnClickListener(this);

        mAccountLoginLayout = findViewById(R.id.account_login_layout);
        mAccountET = findViewById(R.id.account_et);
        mPwdET = findViewById(R.id.pwd_et);
        mForgotPwdTV = findViewById(R.id.forgot_pwd_tv);
        mForgotPwdTV.setOnClickListener(this);
        mSwitchPhoneLogin = findViewById(R.id.switch_phone_login);
        mSwitchPhoneLogin.setOnClickListener(this);

        mPhoneLoginLayout = findViewById(R.id.phone_login_layout);
        mPhoneET = findViewById(R.id.phone_et);
        mSmsCodeET = findViewById(R.id.sms_code_et);
        mSendSmsCodeTV = findViewById(R.id.send_sms_code_tv);
        mSendSmsCodeTV.setOnClickListener(this);
        mSwitchAccountLogin = findViewById(R.id.switch_account_login);
        mSwitchAccountLogin.setOnClickListener(this);

        mLoginBtn = findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);

        mPrivacyAgreementCB = (CheckBox) findViewById(R.id.privacy_agreement_cb);

        // The agreement text view is only passed to this static presenter helper and is not
        // referenced anywhere else in the activity.
        UserPresenter.setPrivacyAgreement(this, (TextView) findViewById(R.id.privacy_agreement_tv));
    }

    @Override
    protected void initData() {
        // doLoginByAccount and doLoginByPhone call mPresenter without a null check, so a login can
        // only run after this has been set; onLoginSucc does check for null.
        mPresenter = new UserPresenter(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the id dispatch below runs; an id that
        // matches no branch does nothing here.
        super.onClick(view);

        final int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.forgot_pwd_tv) {
            // 忘记密码
            startActivity(UserPwdResetActivity.newIntent(AddLoginAccountActivity.this));
        } else if (id == R.id.switch_phone_login) {
            // 切换到手机号登录
            ViewUtils.setVisibility(mAccountLoginLayout, View.GONE);
            ViewUtils.setVisibility(mPhoneLoginLayout, View.VISIBLE);
        } else if (id == R.id.send_sms_code_tv) {
            // 发送验证码
            if (null != mPrivacyAgreementCB
                    && !mPrivacyAgreementCB.isChecked()) {
                // 没有同意协议，显示协议对话框
                UserPrivacyAgreementDialog.showDialog(AddLoginAccountActivity.this, new UserPrivacyAgreementDialog.OnPrivacyAgreementListener() {
                    @Override
                    public void onConfirm() {
                        if (null != mPrivacyAgreementCB) {
                            mPrivacyAgreementCB.setChecked(true);
                        }
                        onClickSendSmsCode();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Returning here means no code is sent until the user answers the dialog.
                return;
            }
            onClickSendSmsCode();
        } else if (id == R.id.switch_account_login) {
            // 切换到账号登录
            ViewUtils.setVisibility(mPhoneLoginLayout, View.GONE);
            ViewUtils.setVisibility(mAccountLoginLayout, View.VISIBLE);
        } else if (id == R.id.login_btn) {
            // 登录
            if (null != mPrivacyAgreementCB
                    && !mPrivacyAgreementCB.isChecked()) {
                // 没有同意协议，显示协议对话框
                UserPrivacyAgreementDialog.showDialog(AddLoginAccountActivity.this, new UserPrivacyAgreementDialog.OnPrivacyAgreementListener() {
                    @Override
                    public void onConfirm() {
                        if (null != mPrivacyAgreementCB) {
                            mPrivacyAgreementCB.setChecked(true);
                        }
                        doLogin();
                    }

                    @Override
                    public void onCancel() {
                        // Unlike the send-code dialog, cancelling here resets the login button.
                        if (null != mLoginBtn) {
                            mLoginBtn.reset();
                        }
                    }
                });
                return;
            }
            doLogin();
        }
    }

    // =============================================

    // 短信验证码
    private int mSendCodeCount; // 验证码发送次数
    private int mSendCodeTime; // 验证码重发倒计时(秒)
    private CountDownTimer mCountDownTimer; // 倒计时执行者

    /**
     * -点击获取验证码
     */
    private void onClickSendSmsCode() {
        if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            showToast("请先连接网络");
            return;
        }
        if (!UserPresenter.verifyPhoneValid(mPhoneET)) {
            return;
        }

        // 开始发送验证码
        mSendCodeCount = 0;
        // The counter goes back to 0 on each user click, so the two-attempt limit in sendMsgAgain
        // applies per click and not for the life of the screen.
        sendSmsCode(TextTools.toString(mPhoneET.getText()));
    }

    /**
     * -发送验证码
     *
     * @param phoneNum 手机号
     */
    private void sendSmsCode(final String phoneNum) {
        // An empty number returns before the send button is disabled, so the button stays usable.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // 禁止再次点击
        if (null != mSendSmsCodeTV) {
            // The button stays disabled until the countdown finishes, the request fails, or the
            // retry limit is hit; each of those paths enables it again.
            mSendSmsCodeTV.setEnabled(false);
        }

        // The count rises before each request, so it is 1 on the first send and 2 after one
        // automatic retry.
        mSendCodeCount++;

        SendMsgCode.sendCode(phoneNum, SendMsgCode.SendMsgCodeType.eRegisterOrLogin, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                // Any earlier timer is cancelled first so that two timers never both decrement
                // mSendCodeTime and write the label.
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
                // 发送后1分钟发送按钮禁用
                mSendCodeTime = 60;
                TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                // The timer runs for 1000 × 60 = 60000 ms with a tick every 1000 ms, and the label
                // is rebuilt from the shared counter rather than from millisUntilFinished.
                mCountDownTimer = new CountDownTimer(1000L * mSendCodeTime, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mSendCodeTime--;
                        TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                    }

                    @Override
                    public void onFinish() {
                        // 时间到, 可以重新发送验证码
                        if (null != mSendSmsCodeTV) {
                            // When the timer finishes, the button is enabled again and its
                            // original text is restored.
                            mSendSmsCodeTV.setEnabled(true);
                        }
                        TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    }
                };
                mCountDownTimer.start();
            }

            @Override
            public void sendMsgCodeFail(String msg) {
                // On failure the button is enabled at once and no countdown starts.
                if (null != mSendSmsCodeTV) {
                    mSendSmsCodeTV.setEnabled(true);
                }
                TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                showToast("发送验证码失败:" + TextTools.toString(msg));
            }

            @Override
            public void sendMsgAgain() {
                // Trace: the first send makes the count 1, so a sendMsgAgain callback sends again
                // and the count becomes 2; a second sendMsgAgain fails 2 < 2, stops retrying, and
                // asks the user to set the phone clock to Beijing time. One click therefore makes
                // at most two requests.
                if (mSendCodeCount < 2) {
                    sendSmsCode(phoneNum);
                } else {
                    // 已发送2次，不再重试
                    if (null != mSendSmsCodeTV) {
                        mSendSmsCodeTV.setEnabled(true);
                    }
                    TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    showToast("请将手机时间设置为北京时间");
                }
            }
        });
    }

    /**
     * 登录
     */
    private void doLogin() {
        // The network check comes before either mode, so an offline tap only shows a toast and
        // leaves the button as it is.
        if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            showToast("请先连接网络");
            return;
        }
        // A null phone layout, or one that is GONE or INVISIBLE, falls back to account and
        // password login.
        if (mPhoneLoginLayout != null
                && mPhoneLoginLayout.getVisibility() == View.VISIBLE) {
            // 手机号验证码登录
            doLoginByPhone();
        } else {
            // 账号密码登录
            doLoginByAccount();
        }
    }

    /**
     * 登录(账号登录)
     */
    private void doLoginByAccount() {
        String loginName = mAccountET != null ?
                TextTools.toString(mAccountET.getText()) : "";
        // An empty account shakes the field, shows the button error for 2000 ms and returns before
        // the password is read.
        if (TextUtils.isEmpty(loginName)) {
            mAccountET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.view_shake_anim));
            mLoginBtn.showError(2000L);
            showToast("请输入有效登录账号");
            return;
        }
        String pwd = mPwdET != null ?
                TextTools.toString(mPwdET.getText()) : "";
        if (TextUtils.isEmpty(pwd)) {
            mPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.view_shake_anim));
            mLoginBtn.showError(2000L);
            showToast("请输入有效登录密码");
            return;
        }

        // 隐藏键盘
        KeyboardUtil.hideKeyboard(getCurrentFocus());

        // The progress state is set only on this path; the phone path goes straight to the
        // request.
        mLoginBtn.showProgress();
        mPresenter.loginByAccount(loginName, pwd, true, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String json, List<String> dataList, int code, Object... valuesObj) {
                // The response body is ignored; any success is treated as logged in and goes on to
                // load the user profile.
                onLoginSucc();

            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... valuesObj) {
                if (null != mLoginBtn) {
                    mLoginBtn.showError(2000L);
                }
                // A null error item falls back to the server-error text after the prefix.
                showToast("登录失败:" + (errorItem != null ? errorItem.getMsg() : "服务器错误"));
            }
        });
    }

    /**
     * 登录(手机号登录)
     */
    private void doLoginByPhone() {
        // Each validator returns false on bad input, and then only the button error is shown here
        // before returning, with no toast.
        if (!UserPresenter.verifyPhoneValid(mPhoneET)) {
            if (null != mLoginBtn) {
                mLoginBtn.showError(2000L);
            }
            return;
        }
        if (!UserPresenter.verifySmsCodeValid(mSmsCodeET)) {
            if (null != mLoginBtn) {
                mLoginBtn.showError(2000L);
            }
            return;
        }

        // 隐藏键盘
        KeyboardUtil.hideKeyboard(getCurrentFocus());

        mPresenter.loginBySmsCode(TextTools.toString(mPhoneET.getText()), TextTools.toString(mSmsCodeET.getText()),
                true, new BaseHttpViewListener<String[]>() {
                    @Override
                    public void setSuccess(String[] array, List<String[]> dataList, int code, Object... valuesObj) {
                        // Success needs an array of at least two items whose second item is
                        // non-empty; for example, a second item of "" is treated as a failed
                        // login.
                        if (null != array && array.length >= 2
                                && !TextUtils.isEmpty(array[1])) {
                            onLoginSucc();
                            return;
                        }
                        showToast("登录失败, 请重试");
                        if (null != mLoginBtn) {
                            mLoginBtn.showError(2000L);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... valuesObj) {
                        if (null != mLoginBtn) {
                            mLoginBtn.showError(2000L);
                        }
                        showToast("登录失败:" + (errorItem != null ? errorItem.getMsg() : "服务器错误"));
                    }
                });
    }

    /**
     * 登录成功处理
     */
    private void onLoginSucc() {
        // With no presenter this returns silently, and the button keeps its current state.
        if (null == mPresenter) {
            return;
        }

        // 登录之后加载一下模块开关
        AppManager.getInstance().checkModuleEnableSwitch(null);

        // 登录成功之后获取用户信息
        mPresenter.loadUserInfoByLogin(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(User user, List<User> dataList, int code, Object... valuesObj) {

                if (null != mLoginBtn) {
                    // After the profile loads, the button shows success, the token time and
                    // cleared member flags are stored, and only then is the main screen opened.
                    mLoginBtn.showSucceed();
                }

                // 记录token设置的时间
                Utils.putLongValue(getApplicationContext(), "set_token_time", TimeUtils.currentTimeMillis());

                // 初始化用户角色状态
                GloableParams.setIsGlodMember(false);
                // The previous line and the two below clear all three member flags before
                // MainActivity starts.
                GloableParams.setIsPtMember(false);
                GloableParams.setIsVipMember(false);

                startActivity(new Intent(AddLoginAccountActivity.this,
                        MainActivity.class));
                // Finishing after startActivity removes this screen from the back stack, so
                // pressing back in MainActivity does not return here.
                AddLoginAccountActivity.this.finish();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... valuesObj) {
                if (null != mLoginBtn) {
                    mLoginBtn.showError(2000L);
                }
                // This failure comes from the profile request, which runs after the login request
                // itself has succeeded.
                showToast("登录失败:" + (errorItem != null ? errorItem.getMsg() : "服务器错误"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled and cleared here so that its tick and finish callbacks stop
        // touching the send button's views once the activity is destroyed.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

}
