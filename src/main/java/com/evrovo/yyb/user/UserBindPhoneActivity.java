/*
 * Binds a phone number to the account in one of two modes, chosen by the launching intent. A
 * third-party login bind sends openId, loginType and unionId through UserPresenter. A plain bind
 * posts the phone and verification code as JSON through HttpUtil. The user first requests an SMS
 * code, which starts a 60-second countdown that keeps the send label disabled, then taps the bind
 * button, which checks both fields locally before any request. Results return to the caller
 * through setResult, and a third-party bind may pass through ThirdLoginSetPwdActivity before this
 * screen closes.
 */
package com.evrovo.yyb.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.questionbank.widget.KeyboardUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.helper.InputTextManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.ThirdLoginSetPwdActivity;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.user.presenter.UserPresenter;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

/**
 * Mode state is read from the intent in initData; the two newIntent factories set different
 * extras, so the factory used decides the mode and whether the skip link shows.
 */
public class UserBindPhoneActivity extends BaseActivity<UserPresenter> {
    private boolean isThirdBind;    //是否第三方账号绑定
    /**
     * loginType, openId and unionId are set only by the third-party factory and are passed
     * unchanged to thirdBindPhone.
     */
    private String loginType;
    private String openId;
    private String unionId;

    private EditText mPhoneET;
    private EditText mSmsCodeET;
    private TextView mSendSmsCodeTV;
    private SubmitButton mBindPhoneBtn;
    private TextView mSkipTV;
  
    /**
     * Number of send attempts for the current click; it is reset to zero on each send click and
     * limited by the retry rule in sendMsgAgain.
     */
    private int mSendCodeCount;
    /**
     * Seconds left in the resend countdown; it is shown on the send label and decremented on each
     * tick.
     */
    private int mSendCodeTime;
    private CountDownTimer mCountDownTimer;

    /**
     * Intent for the plain bind mode; thirdBind stays absent, so initData reads it as false, and
     * isShowSkip decides whether the skip link is visible.
     */
    public static Intent newIntent(Context context, boolean isNewPhone, boolean isShowSkip){
        Intent intent = new Intent(context, UserBindPhoneActivity.class);
        intent.putExtra("isNewPhone", isNewPhone);
        intent.putExtra("isShowSkip", isShowSkip);
        return intent;
    }

    /**
     * Intent for the third-party mode; thirdBind is set to true, and isShowSkip is absent, so the
     * skip link stays hidden.
     */
    public static Intent newIntent(Context context, String openId, String loginType, String unionId) {
        Intent intent = new Intent(context, UserBindPhoneActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("loginType", loginType);
        intent.putExtra("unionId", unionId);
        intent.putExtra("thirdBind", true);
        return intent;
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

        mBindPhoneBtn = findViewById(R.id.bind_phone_btn);
        mBindPhoneBtn.setOnClickListener(this);

        mSkipTV = findViewById(R.id.skip_tv);
        mSkipTV.setOnClickListener(this);

        InputTextManager
                .with(this)
                .addView(mPhoneET)
                .addView(mSmsCodeET)
                .setMain(mBindPhoneBtn)
                .build();
    }

    @Override
    protected void initData() {
        mPresenter = new UserPresenter(this);

        isThirdBind = getIntent().getBooleanExtra("thirdBind",false);
        loginType = getIntent().getStringExtra("loginType");
        openId = getIntent().getStringExtra("openId");
        unionId = getIntent().getStringExtra("unionId");
        // A missing or empty unionId is stored as an empty string, so the presenter call never
        // receives null for it.
        if (TextUtils.isEmpty(unionId)) unionId = "";

        ViewUtils.setVisibility(mSkipTV, getIntent().getBooleanExtra("isShowSkip",false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_bind_phone;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.back_iv) {
            finish();
        }else if(id == R.id.send_sms_code_tv) {
            // Each guard returns before sendSmsCode, so the send label stays enabled and no
            // countdown starts when a check fails.
            if(!Utils.isNetworkAvailable(BaseApp.getInstance())){
                showToast("请先连接网络");
                return;
            }
            String phone = TextTools.toString(mPhoneET.getText());
            if(TextUtils.isEmpty(phone)) {
                mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                showToast("请输入手机号");
                return;
            }
            // The phone must be exactly 11 characters; no other format check is made here.
            if (TextTools.toString(phone).length() != 11) {
                mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                showToast("请输入有效手机号码");
                return;
            }
            // Resetting the counter gives each click its own retry budget; for example, the first
            // send makes the count 1, one sendMsgAgain retries and makes it 2, and a second
            // sendMsgAgain stops with the phone-time toast.
            mSendCodeCount = 0;
            sendSmsCode(phone);
        }else if(id == R.id.bind_phone_btn) {
            onBindPhone();
        }else if(id == R.id.skip_tv) {
            Intent intent = new Intent();
            intent.putExtra("isSkip", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    // 发送验证码
    private void sendSmsCode(String phone) {
        if(TextUtils.isEmpty(phone)) {
            return;
        }
        if (mSendSmsCodeTV != null) {
            // Disabling the label blocks repeat taps while a request is in flight; each callback
            // below re-enables it directly or leaves that to the countdown's onFinish.
            mSendSmsCodeTV.setEnabled(false);
        }

        mSendCodeCount++;
        // Third-party binds request the eDefault code type, and plain binds request eRegister.
        SendMsgCode.sendCode(phone, isThirdBind ? SendMsgCode.SendMsgCodeType.eDefault : SendMsgCode.SendMsgCodeType.eRegister, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                // Cancelling any earlier timer stops two timers from both decrementing
                // mSendCodeTime and overwriting each other's label text.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                mSendCodeTime = 60;
                TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                // The timer runs for mSendCodeTime seconds, 60 here, so 60000 ms, with a tick
                // every 1000 ms.
                mCountDownTimer = new CountDownTimer(1000 * mSendCodeTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        mSendCodeTime--;
                        TextViewUtils.setText(mSendSmsCodeTV, String.format("%s秒后重发", mSendCodeTime));
                    }
                    // After a successful send, the label becomes tappable again only when the
                    // countdown ends.
                    public void onFinish() {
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
                if (mSendSmsCodeTV != null) {
                    mSendSmsCodeTV.setEnabled(true);
                }
                TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                showToast("发送验证码失败:" + TextTools.toString(msg));
            }

            @Override
            public void sendMsgAgain() {
                // Retries are recursive calls that raise the same counter, so at most two sends
                // happen per click.
                if (mSendCodeCount < 2) {
                    sendSmsCode(phone);
                }else{
                    if (mSendSmsCodeTV != null) {
                        mSendSmsCodeTV.setEnabled(true);
                    }
                    TextViewUtils.setText(mSendSmsCodeTV, "获取验证码");
                    showToast("请将手机时间设置为北京时间");
                }
            }
        });
    }

    private void onBindPhone(){
        if(!Utils.isNetworkAvailable(BaseApp.getInstance())){
            showToast("请先连接网络");
            return;
        }
        String phone = TextTools.toString(mPhoneET.getText());
        if(TextUtils.isEmpty(phone)) {
            mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mBindPhoneBtn.showError(2000);
            showToast("请输入手机号");
            return;
        }
        if (TextTools.toString(phone).length() != 11) {
            mPhoneET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mBindPhoneBtn.showError(2000);
            showToast("请输入有效手机号码");
            return;
        }
        String smsCode = TextTools.toString(mSmsCodeET.getText());
        // The code must be non-empty and at least 6 characters long; longer input is accepted.
        if(TextUtils.isEmpty(smsCode) || TextTools.toString(smsCode).length() < 6) {
            mSmsCodeET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mBindPhoneBtn.showError(2000);
            showToast("请输入有效验证码");
            return;
        }
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        // Progress is shown only after every check passes; each failed check above shows the
        // button error for 2000 ms instead.
        mBindPhoneBtn.showProgress();
        if(isThirdBind){
            mPresenter.thirdBindPhone( loginType, openId, unionId, phone, smsCode, new BaseHttpViewListener<String>() {
                @Override
                public void setSuccess(String data, List<String> groups, int totalPage, Object... extend) {
                    if (mBindPhoneBtn != null) {
                        mBindPhoneBtn.showSucceed();
                    }
                    showToast("绑定手机号成功");
                    // The OK result is set before either branch, so the caller sees RESULT_OK
                    // whether this screen finishes now or after the password screen.
                    setResult(Activity.RESULT_OK);
                    // A success payload equal to "7007" opens ThirdLoginSetPwdActivity under
                    // request code 1001 instead of finishing; onActivityResult then closes this
                    // screen.
                    if("7007".equals(data)){
                        startActivityForResult(new Intent(UserBindPhoneActivity.this,ThirdLoginSetPwdActivity.class),1001);
                    }else {
                        finish();
                    }
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... extend) {
                    if (mBindPhoneBtn != null) {
                        mBindPhoneBtn.showError(2000);
                    }
                    // Error code "7004" gets a centered toast whose wording names WeChat when
                    // loginType is "4" and QQ for any other value; every other error shows the
                    // server message.
                    if("7004".equals(errorItem.getCode())){
                        String text = " 该手机号已绑定其他" + ("4".equals(loginType) ? "微信" : "QQ") + "号，请绑定其他手机号~";
                        Toast toast = Toast.makeText(UserBindPhoneActivity.this, text, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }else{
                        showToast(errorItem.getMsg());
                    }
                }
            });
        }else {
            // The plain bind sends a JSON body with the keys phone and verifyCode.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone",phone);
            jsonObject.put("verifyCode",smsCode);
            RequestBody paramsBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
            HttpUtil.createV2Req().bandLoginPhone(paramsBody).enqueue(new HttpCallback<org.json.JSONObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem result) throws JSONException {
                    if (mBindPhoneBtn != null) {
                        mBindPhoneBtn.showSucceed();
                    }
                    showToast("绑定成功！");
                    // Updating the cached user and finishing share one try block, so if any step
                    // throws, the error is logged and setResult(10) and finish are skipped, which
                    // leaves the screen open.
                    try {
                        User ui = GloableParams.getCurrUser();
                        ui.setPhone(phone);
                        GloableParams.setCurrUser(ui);
                        // Result code 10 marks a plain bind, unlike the RESULT_OK used by the skip
                        // link and the third-party bind.
                        setResult(10);
                        finish();
                    }catch (Throwable e){
                        LogUtils.e(e);
                    }
                }

                @Override
                public void onMyFailure(BaseCallModelItem result) {
                    if (mBindPhoneBtn != null) {
                        mBindPhoneBtn.showError(2000);
                    }
                    // A null result falls back to a generic unknown-error message.
                    showToast(result != null ? result.msg : "未知错误");
                }

                @Override
                public void onMyError(String msg) {
                    if (mBindPhoneBtn != null) {
                        mBindPhoneBtn.showError(2000);
                    }
                    showToast(msg);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from the password screen closes this one; any other result leaves the
        // user here after the bind has already succeeded.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the label after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }
}
