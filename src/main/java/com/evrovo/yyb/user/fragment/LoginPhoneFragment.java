/*
 * Runs the SMS-code login screen: the user enters a phone number, requests a code, then submits
 * the phone and code to the presenter. The send-code link and the login button both require the
 * privacy checkbox to be ticked. If it is not, the agreement dialog appears, and confirming it
 * ticks the box and carries on with the same action. A successful send starts a 60-second resend
 * countdown held in mCountDownTimer and mSendCodeTime, cancelled when the view is torn down. A
 * valid login response is handed to the hosting UserLoginActivity.
 */
package com.evrovo.yyb.user.fragment;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.book.questionbank.widget.KeyboardUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.helper.InputTextManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.user.UserLoginActivity;
import com.evrovo.yyb.user.UserRegisterActivity;
import com.evrovo.yyb.user.dialog.UserPrivacyAgreementDialog;
import com.evrovo.yyb.user.presenter.UserPresenter;

import java.util.List;

/**
 * 短信登录
 */
public class LoginPhoneFragment extends BaseFragment<UserPresenter> {

    private EditText mPhoneET;          //手机号
    private EditText mSmsCodeET;        //验证码
    private TextView mSendSmsCodeTV;      //发送验证码
    private SubmitButton mLoginBtn;       //登录
    private CheckBox mPrivacyAgreementCB; //隐私协议
    /**
     * Attempts made for the current click; reset to 0 in onClickSendSmsCode and compared with 2 in
     * sendMsgAgain, so one click makes at most two send requests.
     */
    private int mSendCodeCount;         //发送短信验证码次数
    /**
     * Seconds left on the resend label; set to 60 on success and decremented once per onTick
     * rather than read from millisUntilFinished.
     */
    private int mSendCodeTime;          //发送短信的时间进度   秒
    /**
     * Only one timer runs at a time: a new successful send cancels the previous one, and teardown
     * cancels and clears it.
     */
    private CountDownTimer mCountDownTimer;

    public static LoginPhoneFragment newFragment(){
        return new LoginPhoneFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_login_phone;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The presenter is created here with the view, so login() can only run after
        // initViewsAndEvents.
        mPresenter = new UserPresenter(this);
        mPhoneET = view.findViewById(R.id.phone_et);
        mSmsCodeET = view.findViewById(R.id.sms_code_et);
        mSendSmsCodeTV = view.findViewById(R.id.send_sms_code_tv);
        mSendSmsCodeTV.setOnClickListener(this);
        mLoginBtn = view.findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        mPrivacyAgreementCB = view.findViewById(R.id.privacy_agreement_cb);
        UserPresenter.setPrivacyAgreement(mActivity, (TextView) view.findViewById(R.id.privacy_agreement_tv));
        view.findViewById(R.id.register_tv).setOnClickListener(this);

        InputTextManager.with(mActivity)
                .addView(mPhoneET)
                .addView(mSmsCodeET)
                .setMain(mLoginBtn)
                .build();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.send_sms_code_tv) {
            // A missing checkbox counts as agreed, so the code is sent at once; otherwise the
            // dialog decides, and cancelling it sends nothing.
            if(mPrivacyAgreementCB == null || mPrivacyAgreementCB.isChecked()) {
                onClickSendSmsCode();
                return;
            }
            UserPrivacyAgreementDialog.showDialog(mActivity, new UserPrivacyAgreementDialog.OnPrivacyAgreementListener() {
                @Override
                public void onConfirm() {
                    if(mPrivacyAgreementCB != null)
                        mPrivacyAgreementCB.setChecked(true);
                    onClickSendSmsCode();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (id == R.id.login_btn) {
            if(!mPrivacyAgreementCB.isChecked()) {
                // Confirming ticks the box and runs login(); cancelling calls reset() on the login
                // button because no request will follow.
                UserPrivacyAgreementDialog.showDialog(mActivity, new UserPrivacyAgreementDialog.OnPrivacyAgreementListener() {
                    @Override
                    public void onConfirm() {
                        if(mPrivacyAgreementCB != null)
                            mPrivacyAgreementCB.setChecked(true);
                        login();
                    }

                    @Override
                    public void onCancel() {
                        if (mLoginBtn != null) {
                            mLoginBtn.reset();
                        }
                    }
                });
                return;
            }
            login();
        } else if (id == R.id.register_tv) {
            if(mActivity != null) {
                // The activity starts the register screen, so the result for request code 11 is
                // delivered to the host activity's onActivityResult, not to this fragment.
                mActivity.startActivityForResult(UserRegisterActivity.newIntent(mActivity), 11);
            }
        }
    }

    /**
     * Handles a user-initiated send: checks connectivity and the phone field first, then restarts
     * the attempt count so the retry limit applies per click.
     */
    private void onClickSendSmsCode() {
        if(!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            showToast("请先连接网络");
            return;
        }
        if(!UserPresenter.verifyPhoneValid(mPhoneET)) {
            return;
        }
        mSendCodeCount = 0;
        sendSmsCode(TextTools.toString(mPhoneET.getText()));
    }

    /**
     * Disables the send link for the request; each listener path re-enables it, except success,
     * which leaves that to the countdown's onFinish. Example: the first call sets mSendCodeCount
     * to 1; a sendMsgAgain callback resends with the count at 2; a second sendMsgAgain stops,
     * restores the link and shows the time-setting toast.
     */
    private void sendSmsCode(String phone) {
        if(TextUtils.isEmpty(phone)) {
            return;
        }
        if(mSendSmsCodeTV != null) {
            mSendSmsCodeTV.setEnabled(false);
        }
        mSendCodeCount++;
        SendMsgCode.sendCode(phone, SendMsgCode.SendMsgCodeType.eRegisterOrLogin, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                // Cancelling any earlier timer keeps two countdowns from decrementing the shared
                // mSendCodeTime together.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mSendCodeTime = 60;
                TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                // 60 seconds at one-second ticks; the label is rebuilt from mSendCodeTime on each
                // tick.
                mCountDownTimer = new CountDownTimer(mSendCodeTime * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mSendCodeTime--;
                        TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                    }

                    @Override
                    public void onFinish() {
                        if(mSendSmsCodeTV != null) {
                            mSendSmsCodeTV.setEnabled(true);
                        }
                        TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    }
                };
                mCountDownTimer.start();
            }

            @Override
            public void sendMsgCodeFail(String msg) {
                if(mSendSmsCodeTV != null) {
                    mSendSmsCodeTV.setEnabled(true);
                }
                TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                showToast("发送验证码失败:" + TextTools.toString(msg));
            }

            @Override
            public void sendMsgAgain() {
                // Resends the same number recursively; this count check is what ends the loop.
                if (mSendCodeCount < 2) {
                    sendSmsCode(phone);
                } else {
                    if(mSendSmsCodeTV != null) {
                        mSendSmsCodeTV.setEnabled(true);
                    }
                    TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    showToast("请将手机时间设置为北京时间");
                }
            }
        });
    }

    /**
     * Checks connectivity, then the phone, then the code, stopping at the first failure with
     * showError(2000) on the button. Only then does it hide the keyboard and send the phone and
     * code to the presenter, with false as the third argument.
     */
    private void login() {
        if(!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            if (mLoginBtn != null) {
                mLoginBtn.showError(2000);
            }
            showToast("请先连接网络");
            return;
        }
        if(!UserPresenter.verifyPhoneValid(mPhoneET)){
            if (mLoginBtn != null) {
                mLoginBtn.showError(2000);
            }
            return;
        }
        if(!UserPresenter.verifySmsCodeValid(mSmsCodeET)){
            if (mLoginBtn != null) {
                mLoginBtn.showError(2000);
            }
            return;
        }
        KeyboardUtil.hideKeyboard(mActivity.getCurrentFocus());
        mPresenter.loginBySmsCode(TextTools.toString(mPhoneET.getText()), TextTools.toString(mSmsCodeET.getText()), false, new BaseHttpViewListener<String[]>() {
            @Override
            public void setSuccess(final String[] date, List<String[]> tdatas, int totalPages, Object... others) {
                // The response must have at least two elements, with a non-empty second one;
                // anything else counts as a failed login. A first element equal to "1" becomes the
                // boolean for onLoginSucc, e.g. {"1", x} gives true and {"0", x} gives false.
                if(date == null || date.length < 2 || TextUtils.isEmpty(date[1])) {
                    showToast("登录失败, 请重试");
                    if (mLoginBtn != null) {
                        mLoginBtn.showError(2000);
                    }
                    return;
                }
                // With any other host activity, a valid response does nothing further.
                if(mActivity instanceof UserLoginActivity){
                    ((UserLoginActivity) mActivity).onLoginSucc("1".equals(date[0]), mLoginBtn);
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... others) {
                if (mLoginBtn != null) {
                    mLoginBtn.showError(2000);
                }
                showToast("登录失败:" + (item != null ? item.getMsg() : "服务器错误"));
            }
        });
    }

    /**
     * Returns the typed phone number, or an empty string if the view has not been created yet.
     */
    public String getLoginAccount() {
        String result = "";
        if (mPhoneET != null) {
            result = TextTools.toString(mPhoneET.getText());
        }
        return result;
    }

    @Override
    protected void detoryViewAndThing() {
        // Stops the countdown so its callbacks no longer touch mSendSmsCodeTV after the views are
        // gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Exposes the checkbox to code outside the fragment; it is null until the views are created.
     */
    public CheckBox getPrivacyAgreementCB() {
        return mPrivacyAgreementCB;
    }
}
