/*
 * Lets the user reset the parental guardian password by proving ownership of a phone number with
 * an SMS code. The phone field starts with the current user's number and is refreshed in onResume.
 * The get-code button checks the number, then sendSMSCode asks SendMsgCode for a code; on success
 * a 60-second CountDownTimer locks the button. retrievePwd checks the phone, code, password length
 * and confirmation in order, then asks the presenter to reset the password and closes the screen
 * on success. onDestroy cancels any running timer.
 */
package com.evrovo.book.btanswers;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.book.grounding.model.SendMsgCode;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.List;

public class BTAnswersRetrievePwdActivity extends BaseActivity<GroundingPresenter> implements View.OnClickListener {
    private EditText mPhoneEditText;
    private EditText mVerCodeEditText;
    private Button mGetVerCodeBtn;
    private EditText mNewPwdEditText;
    private EditText mConfirmPwdEditText;

    /**
     * Held so a new send can cancel the previous countdown and onDestroy can stop it; null when no
     * countdown has been started or after cancellation.
     */
    private CountDownTimer mSMSCodeDownTimer;
    /**
     * The current user's phone as last copied into the phone field.
     */
    private String mUserPhone;
    /**
     * Counts every call to sendSMSCode on this screen and is never reset here, so it limits
     * automatic retries across all sends, not per button press.
     */
    private int mSendSMSCodeCount;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, BTAnswersRetrievePwdActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bt_answers_retrieve_pwd;
    }

    @Override
    protected void initView() {
        setToolBarForWhiteBg();
        setToolBarTitle("找回家长监护密码");

        mPhoneEditText = (EditText) findViewById(R.id.phone_edittext);
        // A missing user yields a null phone, which TextTools.toString turns into the text shown;
        // the same value is stored in mUserPhone so onResume can tell whether the user's phone
        // changed later.
        String phone = TextTools.toString((GloableParams.getCurrUser() != null) ? GloableParams.getCurrUser().getPhone() : null);
        mPhoneEditText.setText(phone);
        mUserPhone = phone;

        mVerCodeEditText = (EditText) findViewById(R.id.ver_code_edittext);
        mGetVerCodeBtn = (Button) findViewById(R.id.get_ver_code_btn);
        mGetVerCodeBtn.setOnClickListener(this);

        mNewPwdEditText = (EditText) findViewById(R.id.new_pwd_edittext);
        CheckBox newPwdCheckBox = (CheckBox) findViewById(R.id.new_pwd_control_checkbox);
        newPwdCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (mNewPwdEditText == null) {
                return;
            }
            if (isChecked) {
                // 显示密码
                mNewPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 隐藏密码
                mNewPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end of the text after the transformation is swapped, so
            // typing continues after the last character.
            mNewPwdEditText.setSelection(mNewPwdEditText.getText().toString().length());
        });

        mConfirmPwdEditText = (EditText) findViewById(R.id.confirm_pwd_edittext);
        CheckBox confirmPwdCheckBox = (CheckBox) findViewById(R.id.confirm_pwd_control_checkbox);
        confirmPwdCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (mConfirmPwdEditText == null) {
                return;
            }
            if (isChecked) {
                // 显示密码
                mConfirmPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 隐藏密码
                mConfirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mConfirmPwdEditText.setSelection(mConfirmPwdEditText.getText().toString().length());
        });
        findViewById(R.id.retrieve_pwd_btn).setOnClickListener(this);

        TextView tipsTextView = (TextView) findViewById(R.id.tips_textview);
        try {
            // The link text "我—设置—账号安全" is 9 characters long, which is why the span ends at start
            // + 9.
            SpannableString spannableString = new SpannableString("提示：用户如未绑定手机或手机号码变更，请前往 我—设置—账号安全 中完成手机绑定，再进行操作。");
            String string = spannableString.toString();
            int start = string.indexOf("我—设置—账号安全");
            // If the phrase were not found, indexOf would give -1 and setSpan would throw; the
            // catch below then leaves the tip view with whatever text the layout gave it.
            spannableString.setSpan(new TipsClickableSpan(), start, start + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight keeps the tapped link from flashing a background color.
            tipsTextView.setHighlightColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
            tipsTextView.setText(spannableString);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void initData() {
        mPresenter = new GroundingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.get_ver_code_btn) {
            // 获取验证码
            String phone = (mPhoneEditText != null) ? TextTools.toString(mPhoneEditText.getText()) : null;
            // Only numbers accepted by Utils.isMobileNO trigger a send; an empty or null field
            // fails here.
            if (!Utils.isMobileNO(phone)) {
                showToast("请输入有效手机号");
                return;
            }
            sendSMSCode(phone);
        } else if (id == R.id.retrieve_pwd_btn) {
            // 找回/重置密码
            retrievePwd();
        }
    }

    private void sendSMSCode(final String phone) {
        // Counted before the request so that sendMsgCodeAgain sees this attempt. Example: first
        // press makes it 1, a retry request resends and makes it 2, a further retry request then
        // falls to the else branch.
        mSendSMSCodeCount++;
        showLoading();
        SendMsgCode.sendCode(phone, SendMsgCode.SendMsgCodeType.eForgetPwd, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                hideLoading();
                try {
                    // Cancels any earlier countdown first so two timers never write to the same
                    // button.
                    if (mSMSCodeDownTimer != null) {
                        mSMSCodeDownTimer.cancel();
                        mSMSCodeDownTimer = null;
                    }
                    mGetVerCodeBtn.setEnabled(false);
                    mGetVerCodeBtn.setBackgroundResource(R.drawable.c95e1c0_round_10_bg);
                    mGetVerCodeBtn.setText("60s");
                    // Counts down 60000 ms in 1000 ms steps; the button stays disabled until
                    // onFinish re-enables it.
                    mSMSCodeDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (mGetVerCodeBtn != null) {
                                // Integer division drops the fraction, e.g. 45,300 ms left shows
                                // "45s".
                                mGetVerCodeBtn.setText(millisUntilFinished / 1000 + "s");
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (mGetVerCodeBtn != null) {
                                mGetVerCodeBtn.setEnabled(true);
                                mGetVerCodeBtn.setBackgroundResource(R.drawable.green_bt);
                                mGetVerCodeBtn.setText("获取验证码");
                            }
                        }
                    }.start();
                } catch (Throwable e) {

                }
            }

            @Override
            public void sendMsgCodeFail(String msg) {
                hideLoading();
                showToast("发送验证码失败:" + msg);
            }

            @Override
            public void sendMsgCodeAgain() {
                // Resends only while the total count is below 2; after a second press on this
                // screen the count is already 3, so a retry request goes straight to the else
                // branch.
                if (mSendSMSCodeCount < 2) {
                    sendSMSCode(phone);
                } else {
                    // Clears the stored timestamp and tells the user to set the phone clock to
                    // Beijing time instead of resending again.
                    GloableParams.setTimeStamp("");
                    hideLoading();
                    Utils.showShortToast("请将手机时间设置为北京时间");
                }
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure; for phone and code it also moves
     * focus to the offending field.
     */
    private void retrievePwd() {
        // 找回密码
        String phone = (mPhoneEditText != null) ? TextTools.toString(mPhoneEditText.getText()) : null;
        if (!Utils.isMobileNO(phone)) {
            showToast("请输入有效手机号");
            if (mPhoneEditText != null) {
                mPhoneEditText.requestFocus();
            }
            return;
        }
        String verCode = (mVerCodeEditText != null) ? TextTools.toString(mVerCodeEditText.getText()) : null;
        if (TextUtils.isEmpty(verCode)) {
            showToast("请输入验证码");
            if (mVerCodeEditText != null) {
                mVerCodeEditText.requestFocus();
            }
            return;
        }
        String newPwd = (mNewPwdEditText != null) ? TextTools.toString(mNewPwdEditText.getText()) : null;
        // Accepts 3 to 8 characters: "abc" passes, "ab" and a 9-character password fail. A null or
        // empty value also stops here, so newPwd is non-null below.
        if (TextUtils.isEmpty(newPwd) || newPwd.length() < 3 || newPwd.length() > 8) {
            showToast("请输入3~8位的有效密码");
            return;
        }
        String confirmPwd = (mConfirmPwdEditText != null) ? TextTools.toString(mConfirmPwdEditText.getText()) : null;
        // A null or differing confirmation fails equals and shows the mismatch toast.
        if (!newPwd.equals(confirmPwd)) {
            showToast("两次输入密码不一致");
            return;
        }
        // The request carries the current user id, the new password, the phone and the typed code;
        // only a true result counts as success.
        mPresenter.resetManagerPwd(GloableParams.getCurrUserId(), newPwd, phone, verCode, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, List<Boolean> entities, int totalPeriod, Object... result) {
                if (!aBoolean) {
                    showToast("重置密码失败, 网络异常");
                    return;
                }
                showToast("重置密码成功");
                finish();
            }

            @Override
            public void setError(HttpErrorItem error, Object... result) {
                // Falls back to a generic network message when the error or its text is missing.
                showNetErrorToast((error == null || TextUtils.isEmpty(error.getMsg())) ? "网络异常" : error.getMsg());
            }
        });
    }

    /**
     * Draws the tip phrase underlined in the primary dark color and, when tapped, asks
     * BroadcastUtils to open another screen with code 125 from this activity.
     */
    private class TipsClickableSpan extends ClickableSpan {

        public TipsClickableSpan() {

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        @Override
        public void onClick(@NonNull View view) {
            BroadcastUtils.openActivity(BTAnswersRetrievePwdActivity.this, 125, null);
        }
    }

    /**
     * Refreshes the phone field from the current user when that user's phone has changed. This
     * picks up a number bound while this screen was in the background, e.g. from the screen the
     * tip link opens, and keeps a typed number otherwise.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mPhoneEditText != null) {
            String phone = TextTools.toString((GloableParams.getCurrUser() != null) ? GloableParams.getCurrUser().getPhone() : null);
            if (!TextUtils.equals(phone, mUserPhone)) {
                mUserPhone = phone;
                mPhoneEditText.setText(phone);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown so its callbacks no longer run after the screen is gone.
        if (mSMSCodeDownTimer != null) {
            mSMSCodeDownTimer.cancel();
            mSMSCodeDownTimer = null;
        }
    }
}
