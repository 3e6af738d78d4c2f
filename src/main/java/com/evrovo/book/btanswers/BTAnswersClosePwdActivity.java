/*
 * Lets a user turn off the parental guardian password by proving control of a phone number with an
 * SMS code. The get-code button validates the number and calls SendMsgCode; a successful send
 * locks the button behind a 60-second CountDownTimer. The close button validates both fields and
 * sends them through GroundingPresenter.closeManagerPwd, which sets RESULT_OK and finishes on
 * success. onDestroy cancels any running timer.
 */
package com.evrovo.book.btanswers;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 关闭家长监护密码界面
 */
public class BTAnswersClosePwdActivity extends BaseActivity<GroundingPresenter> implements View.OnClickListener {

    private EditText mPhoneEditText, mVerCodeEditText;
    private Button mGetVerCodeBtn;

    /**
     * At most one countdown exists at a time; it is replaced on each successful send and cancelled
     * in onDestroy.
     */
    private CountDownTimer mSMSCodeDownTimer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bt_answers_close_pwd;
    }

    @Override
    protected void initView() {
        setToolBarForWhiteBg();
        setToolBarTitle("关闭家长监护密码");

        mPhoneEditText = findViewById(R.id.phone_edittext);
        String telephonenum = TextTools.toString(GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getPhone() : null);
        mPhoneEditText.setText(telephonenum);
        mVerCodeEditText = findViewById(R.id.ver_code_edittext);
        mGetVerCodeBtn = findViewById(R.id.get_ver_code_btn);
        mGetVerCodeBtn.setOnClickListener(this);

        findViewById(R.id.close_pwd_btn).setOnClickListener(this);

        TextView mTipsTextview = findViewById(R.id.tips_textview);
        // Anything in this block that throws is swallowed, so a problem building the clickable tip
        // never stops initView.
        try {
            String tipsString = "提示：用户如未绑定手机或手机号码变更，请前往 我—设置—账号安全 中完成手机绑定，再进行操作。";
            SpannableString spannableString = new SpannableString(tipsString);
            String url = "我—设置—账号安全";
            // The link text occurs once inside tipsString, so indexOf finds it and the span covers
            // exactly those characters.
            int startIndex = spannableString.toString().indexOf(url);
            int endIndex = startIndex + url.length();
            spannableString.setSpan(new TipsClickableSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
            // transparent highlight hides the pressed-state background.
            mTipsTextview.setMovementMethod(LinkMovementMethod.getInstance());
            mTipsTextview.setHighlightColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
            mTipsTextview.setText(spannableString);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void initData() {
        // mPresenter must be set here before any click, since closePwd calls it directly.
        mPresenter = new GroundingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.get_ver_code_btn) {
            String phoneNumber = mPhoneEditText != null ? TextTools.toString(mPhoneEditText.getText()) : null;
            if (!Utils.isMobileNO(phoneNumber)) {
                showToast("请输入有效手机号");
                return;
            }
            //发送验证码
            sendSMSCode(phoneNumber);
        } else if (id == R.id.close_pwd_btn) {
            closePwd();
        }
    }

    /**
     * Counts send attempts during this activity's life; sendMsgCodeAgain reads it to allow one
     * automatic retry.
     */
    private int mSendSMSCodeCount;

    private void sendSMSCode(final String phoneNumber) {
        mSendSMSCodeCount++;
        showLoading();
        SendMsgCode.sendCode(phoneNumber, SendMsgCode.SendMsgCodeType.eForgetPwd, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                hideLoading();

                try {
                    // Cancelling the old timer first keeps two countdowns from writing to the
                    // button at once.
                    if (mSMSCodeDownTimer != null) {
                        mSMSCodeDownTimer.cancel();
                        mSMSCodeDownTimer = null;
                    }
                    mGetVerCodeBtn.setEnabled(false);
                    mGetVerCodeBtn.setBackgroundResource(R.drawable.c95e1c0_round_10_bg);
                    mGetVerCodeBtn.setText("60s");
                    // Counts 60 seconds, ticking every second; with 59000 ms left, onTick shows
                    // 59000 / 1000 = "59s", and integer division drops partial seconds.
                    mSMSCodeDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (mGetVerCodeBtn != null) {
                                mGetVerCodeBtn.setText((millisUntilFinished / 1000) + "s");
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Restores the button to its enabled green state and original label so
                            // a new code can be requested.
                            if (mGetVerCodeBtn != null) {
                                mGetVerCodeBtn.setEnabled(true);
                                mGetVerCodeBtn.setBackgroundResource(R.drawable.green_bt);
                                mGetVerCodeBtn.setText("获取验证码");
                            }
                        }
                    };
                    mSMSCodeDownTimer.start();
                } catch (Throwable e) {
                }
            }

            @Override
            public void sendMsgCodeFail(String errMsg) {
                hideLoading();
                showToast("发送验证码失败:" + errMsg);
            }

            @Override
            public void sendMsgCodeAgain() {
                // The first call leaves the count at 1, so one retry runs; the retry raises it to
                // 2. A second resend request then clears the stored timestamp and asks the user to
                // set the phone clock to Beijing time instead of looping.
                if (mSendSMSCodeCount < 2) {
                    sendSMSCode(phoneNumber);
                } else {
                    //重置时间戳
                    GloableParams.setTimeStamp("");
                    hideLoading();
                    Utils.showShortToast("请将手机时间设置为北京时间");
                }
            }
        });

    }

    private void closePwd() {
        // The phone is checked again here because the user may have edited it after requesting the
        // code; an invalid value moves focus back to the field.
        String phoneNumber = mPhoneEditText != null ? TextTools.toString(mPhoneEditText.getText()) : null;
        if (!Utils.isMobileNO(phoneNumber)) {
            showToast("请输入有效手机号");
            if (mPhoneEditText != null) {
                mPhoneEditText.requestFocus();
            }
            return;
        }
        String verCode = mVerCodeEditText != null ? TextTools.toString(mVerCodeEditText.getText()) : null;
        if (TextUtils.isEmpty(verCode)) {
            showToast("请输入验证码");
            if (mVerCodeEditText != null) {
                mVerCodeEditText.requestFocus();
            }
            return;
        }


        // The server call uses the current user id together with the entered phone and code; only
        // a true result counts as success.
        mPresenter.closeManagerPwd(GloableParams.getCurrUserId(), phoneNumber, verCode, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean result, List<Boolean> data, int totalCount, Object... extras) {
                if (result) {
                    showToast("监护密码关闭成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast("网络异常");
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... extras) {
                // Falls back to the fixed network message when the error item or its message is
                // missing.
                showNetErrorToast(item != null && !TextUtils.isEmpty(item.getMsg()) ? item.getMsg() : "网络异常");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the phone on each resume shows a number bound elsewhere while this screen was
        // paused, but it also replaces whatever the user typed.
        if (mPhoneEditText != null) {
            String telephonenum = TextTools.toString(GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getPhone() : null);
            mPhoneEditText.setText(telephonenum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the timer would keep calling onTick and onFinish on the views of a
        // destroyed activity.
        if (mSMSCodeDownTimer != null) {
            mSMSCodeDownTimer.cancel();
            mSMSCodeDownTimer = null;
        }
    }

    private class TipsClickableSpan extends ClickableSpan {

        public TipsClickableSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        @Override
        public void onClick(View widget) {
            // Opens the screen that BroadcastUtils maps to code 125, passing no extra data.
            BroadcastUtils.openActivity(BTAnswersClosePwdActivity.this, 125, null);
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, BTAnswersClosePwdActivity.class);
    }
}
