/*
 * Drives the forgot-password screen: the user enters a phone number, requests an SMS code, types a
 * new password twice and submits. The send button is disabled while a code request is pending,
 * then shows a 60-second countdown shared through mSendCodeTime and mCountDownTimer. Submitting
 * validates every field in a fixed order before calling UserPresenter.resetLoginPwd. On success,
 * the stored password of a matching saved account is also replaced, RESULT_OK is returned and the
 * screen closes. onDestroy cancels any running countdown.
 */
package com.evrovo.yyb.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.book.questionbank.widget.KeyboardUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.helper.InputTextManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.user.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户忘记密码时，重置密码
 */
public class UserPwdResetActivity extends BaseActivity<UserPresenter> {

    private EditText mPhoneET;

    private EditText mSmsCodeET;

    private TextView mSendSmsCodeTV; //发送验证码按钮

    private EditText mPwdET;

    private EditText mConfirmPwdET;

    private SubmitButton mConfirmBtn; //确定按钮

    /**
     * Number of code requests made since the user last tapped the send button; it is reset to 0 on
     * each tap and raised by one in every sendSmsCode call, which caps the automatic resend in
     * sendMsgAgain.
     */
    private int mSendCodeCount;

    private CountDownTimer mCountDownTimer; //发送验证码倒计时

    /**
     * Seconds left before another code may be requested; set to 60 on a successful send and
     * lowered by one in each countdown tick to build the button label.
     */
    private int mSendCodeTime;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, UserPwdResetActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_pwd_reset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mPhoneET = findViewById(R.id.phone_et);
        mSmsCodeET = findViewById(R.id.sms_code_et);
        mSendSmsCodeTV = findViewById(R.id.send_sms_code_tv);
        mSendSmsCodeTV.setOnClickListener(this);
        mPwdET = findViewById(R.id.pwd_et);
        mConfirmPwdET = findViewById(R.id.confirm_pwd_et);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        InputTextManager.with(this)
                .addView(mPhoneET)
                .addView(mSmsCodeET)
                .addView(mPwdET)
                .addView(mConfirmPwdET)
                .setMain(mConfirmBtn)
                .build();
    }

    @Override
    protected void initData() {
        // The presenter is created here, and onSubmit dereferences mPresenter, so initData must
        // have run before the confirm button can work.
        mPresenter = new UserPresenter(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.send_sms_code_tv:
                if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                    showToast("请先连接网络");
                    return;
                }
                // Only the length of the phone number is checked, not its characters; for example,
                // a 10-character entry such as "1380013800" is rejected, and any 11 characters
                // pass.
                String phone = TextTools.toString(mPhoneET.getText());
                if (TextUtils.isEmpty(phone)) {
                    mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                    showToast("请输入手机号");
                    return;
                }
                if (TextTools.toString(phone).length() != 11) {
                    mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                    showToast("请输入有效手机号码");
                    return;
                }
                // Resetting the counter gives each tap its own retry allowance rather than
                // carrying over attempts from an earlier tap.
                mSendCodeCount = 0;
                sendSmsCode(phone);
                break;
            case R.id.confirm_btn:
                onSubmit();
                break;
        }
    }

    /**
     * Disables the send button, counts the attempt and asks SendMsgCode for a forget-password
     * code; each listener callback either starts the countdown or re-enables the button, so the
     * button does not stay disabled.
     */
    private void sendSmsCode(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (mSendSmsCodeTV != null) {
            // Disabling the button while the request is in flight stops repeated taps from firing
            // parallel requests.
            mSendSmsCodeTV.setEnabled(false);
        }

        mSendCodeCount = mSendCodeCount + 1;
        SendMsgCode.sendCode(phone, SendMsgCode.SendMsgCodeType.eForgetPwd, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                // A previous timer would keep decrementing the shared mSendCodeTime, so it is
                // cancelled before a new one starts.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mSendCodeTime = 60;
                TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                // 60 * 1000L gives a 60000 ms run with a 1000 ms tick; the long literal keeps the
                // product in long arithmetic.
                mCountDownTimer = new CountDownTimer(mSendCodeTime * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mSendCodeTime--;
                        TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                    }

                    @Override
                    public void onFinish() {
                        // Re-enabling here is the only way the button comes back after a
                        // successful send.
                        if (mSendSmsCodeTV != null) {
                            mSendSmsCodeTV.setEnabled(true);
                        }
                        TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    }
                };
                mCountDownTimer.start();
            }

            @Override
            public void sendMsgCodeFail(String desc) {
                if (mSendSmsCodeTV != null) {
                    mSendSmsCodeTV.setEnabled(true);
                }
                TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                showToast("发送验证码失败:" + TextTools.toString(desc));
            }

            @Override
            public void sendMsgAgain() {
                // 重发次数用完后提示校准手机时间
                if (mSendCodeCount < 2) {
                    sendSmsCode(phone);
                } else {
                    if (mSendSmsCodeTV != null) {
                        mSendSmsCodeTV.setEnabled(true);
                    }
                    TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    showToast("请将手机时间设置为北京时间");
                }
            }
        });
    }

    private void onSubmit() {
        if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            showToast("请先连接网络");
            return;
        }

        // Defaulting to "" means a missing field yields length 0 and fails the 11-character check
        // below rather than passing a null onward.
        String phone = "";
        if (mPhoneET != null) {
            phone = TextTools.toString(mPhoneET.getText());
        }
        if (TextTools.toString(phone).length() != 11) {
            mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mConfirmBtn.showError(2 * 1000);
            showToast("请输入有效手机号");
            return;
        }
        // The SMS code must be exactly 6 characters.
        String smsCode = "";
        if (mSmsCodeET != null) {
            smsCode = TextTools.toString(mSmsCodeET.getText());
        }
        if (TextTools.toString(smsCode).length() != 6) {
            mSmsCodeET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mConfirmBtn.showError(2 * 1000);
            showToast("请输入有效验证码");
            return;
        }
        // Each failed check shakes its field, shows the button's error state for 2000 ms, toasts a
        // reason and returns, so only the first failing rule is reported.
        String pwd = "";
        if (mPwdET != null) {
            pwd = TextTools.toString(mPwdET.getText());
        }
        if (TextUtils.isEmpty(pwd)) {
            mPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("请输入有效密码");
            return;
        }
        // The length check comes before Utils.validPassword so that a short password gets its own
        // message.
        if (pwd.length() < 8) {
            mPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("密码不能少于8位");
            return;
        }

        if (!Utils.validPassword(pwd)) {
            mPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("请输入8-16位大小写字母及数字组合密码");
            return;
        }

        String confirmPwd = "";
        if (mConfirmPwdET != null) {
            confirmPwd = TextTools.toString(mConfirmPwdET.getText());
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            mConfirmPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mConfirmPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("请再次输入新密码");
            return;
        }

        // On mismatch both password fields shake and focus returns to the first password field.
        if (!confirmPwd.equals(pwd)) {
            mPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mConfirmPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("两次密码输入不一致，请重新输入");
            return;
        }

        KeyboardUtil.hideKeyboard(getCurrentFocus()); //先关闭键盘

        mConfirmBtn.showProgress();
        // phone and pwd are reassigned above and so are not effectively final; these copies let
        // the anonymous listener capture them.
        final String finalPhone = phone;
        final String finalPwd = pwd;
        mPresenter.resetLoginPwd(phone, pwd, smsCode, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean object, List<Boolean> list, int totalPage, Object... other) {
                if (mConfirmBtn != null) {
                    mConfirmBtn.showSucceed();
                }
                showToast("密码已重置");

                //本地如果已保存账号，也需要更新密码
                String accountPwdListText = Utils.getValue(BaseApp.getInstance(), "user_account_list", "");
                Type type = new TypeToken<List<SpinnerItem>>() {
                }.getType();
                List<SpinnerItem> accountPwdList = new Gson().fromJson(accountPwdListText, type);
                if (!TextTools.isEmpty(accountPwdList)) {
                    for (SpinnerItem spinnerItem : accountPwdList) {
                        if (spinnerItem != null && finalPhone.equals(spinnerItem.getTitle())) {
                            spinnerItem.setValue(finalPwd);
                            // The whole list is rewritten after the first matching entry is
                            // changed, and the loop stops there, so a duplicate entry for the same
                            // phone keeps its old value.
                            Utils.putValue(BaseApp.getInstance(), "user_account_list", new Gson().toJson(accountPwdList));
                            break;
                        }
                    }
                }

                setResult(Activity.RESULT_OK); //成功重置密码关闭本页面时，返回更新信息
                finish();
            }

            @Override
            public void setError(HttpErrorItem error, Object... other) {
                if (mConfirmBtn != null) {
                    mConfirmBtn.showError(2 * 1000);
                }
                // A null error falls back to a generic server-error text.
                showToast("重置密码失败:" + (error != null ? error.getMsg() : "服务器错误"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick and finish callbacks from updating the button after the screen is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
