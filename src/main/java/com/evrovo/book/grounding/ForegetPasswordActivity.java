/*
 * Lets the user reset a password by entering a phone number and an SMS verification code, then
 * hands both to ResetManagerPwdActivity. getCode checks the number and asks SendMsgCode to send a
 * code. On success the get-code button is disabled for a 60-second countdown; when
 * sendMsgCodeAgain is reported, the request is repeated once more. submit checks both fields and
 * starts the reset screen for a result, and this screen finishes only when that result is
 * RESULT_OK.
 */
package com.evrovo.book.grounding;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.book.grounding.model.SendMsgCode;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;

/**
 * 忘记密码
 */
public class ForegetPasswordActivity extends BaseActivity<GroundingPresenter> {

    private EditText mUserNameEdt;
    private EditText mCodeEdt;
    private CountDownTimer countDownTimer;
    private Button btnGetCode;
    private String mUserId;

    /**
     * Counts send attempts for the current get-code tap: getCode resets it to 0 and each
     * sendSmsCode call adds one, so a retry in sendMsgCodeAgain can happen only once.
     */
    private int time;


    /**
     * The "userId" key must match the one initView reads back.
     */
    public static Intent newIntent(Context context, String userId) {
        Intent intent = new Intent(context, ForegetPasswordActivity.class);
        intent.putExtra("userId",userId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.foregetpwd_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("重置密码");
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);

        setToolbarCustomTheme();

        // Null when the activity is started without the "userId" extra; it is only passed on to
        // the reset screen.
        mUserId = getIntent().getStringExtra("userId");
        mPresenter = new GroundingPresenter(this);
        mUserNameEdt = (EditText) findViewById(R.id.et_username);
        mCodeEdt = (EditText) findViewById(R.id.et_code);
        $(R.id.btn_submit).setOnClickListener(this);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(this);
    }

    @Override
    protected void setToolbarCustomTheme() {
        //自定义标题栏
        Drawable leftIconDrawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (leftIconDrawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(leftIconDrawable);
        }
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
       if (view.getId() == R.id.btn_get_code) {
            getCode();
        } else if (view.getId() == R.id.btn_submit) {
            submit();

        }
    }

    /**
     * Checks run in order: phone number present, phone number well formed, code present. The first
     * failure shows a toast, focuses the faulty field and stops. The code itself is not checked
     * here; it is forwarded for the reset screen to use.
     */
    private void submit() {
        String userName = mUserNameEdt.getText().toString().trim();
        String code = mCodeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Utils.showShortToast("请输入您的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        if (!Utils.isMobileNO(userName)) {
            Utils.showShortToast("请输入正确的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(code)) {
            Utils.showShortToast("请输入验证码");
            mCodeEdt.requestFocus();
            return;
        }
        // Request code 1000 is matched in onActivityResult to close this screen after a successful
        // reset.
        startActivityForResult(ResetManagerPwdActivity.newIntent(this,code,userName,mUserId),1000);
    }

    private void getCode() {
        String userName = mUserNameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Utils.showShortToast("请输入您的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        if (!Utils.isMobileNO(userName)) {
            Utils.showShortToast("请输入正确的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        showLoading();
        time = 0;
        sendSmsCode(userName);
    }

    private void sendSmsCode(final String username) {
        // Trace: getCode sets time to 0, and the first call makes it 1. On sendMsgCodeAgain, 1 < 2
        // resends and makes it 2. A second sendMsgCodeAgain sees 2 and gives up instead of
        // looping.
        time++;
        SendMsgCode.sendCode(username, SendMsgCode.SendMsgCodeType.eForgetPwd, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                hideLoading();
                // Disabled so no new request can start while the countdown runs; only onFinish
                // enables it again.
                btnGetCode.setEnabled(false);

                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division floors the remaining time, e.g. 59400 ms shows 59.
                        btnGetCode.setText((millisUntilFinished / 1000) + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        btnGetCode.setEnabled(true);
                        btnGetCode.setText("获取验证码");
                    }
                };
                countDownTimer.start();
            }

            @Override
            public void sendMsgCodeFail(String message) {
                hideLoading();

                Utils.showShortToast(message);
            }

            @Override
            public void sendMsgCodeAgain() {
                if (time < 2) {
                    sendSmsCode(username);
                } else {
                    // The shared timestamp is cleared before giving up, alongside the toast about
                    // the phone's clock.
                    GloableParams.setTimeStamp("");
                    hideLoading();

                    Utils.showShortToast("请将手机时间设置为北京时间");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null if no code was ever sent successfully. Cancelling stops ticks from updating the
        // button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed reset closes this screen; a cancelled reset leaves the user here to try
        // again.
        if (requestCode == 1000 && resultCode == RESULT_OK){
            finish();
        }
    }

}
