/*
 * Binds a phone number to an account reached through a third-party login: the caller passes
 * openId, loginType and unionId through newIntent, initData copies them into fields, and the bind
 * button sends them with the typed phone and SMS code. The code button checks the phone, requests
 * an SMS code with at most two attempts, and on success starts a countdown driven by the shared
 * handler and runnable. After a successful bind the new token is stored. For one status value a
 * password screen is started with request code 1001, and its OK result also closes this screen.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.base.model.ThirdLoginModel;

import java.util.List;

public class ThirdBindActivity extends BaseActivity {

    private EditText mEtPhone;
    private EditText mCodeEdt;
    private Button btnGetCode;

    /**
     * Third-party identity values read from the intent in initData and passed unchanged to
     * thirdBindPhone.
     */
    private String openId;
    private String loginType;
    private String unionId;

    /**
     * 绑定手机成功的返回码
     */
    public static final int BIND_PHONE_SUCESS = 10;

    /**
     * 倒计时
     */
    private int codeTime = 0;

    /**
     * 统计发送验证码次数 防止跨时区
     */
    private int time;

    /**
     * Created during construction, so it posts to the main looper and runnable can touch
     * btnGetCode; onDestroy removes everything it holds.
     */
    private Handler handler = new Handler();
    /**
     * Each run lowers codeTime by one and reposts itself a second later; starting from 60 the
     * button shows 59 down to 0, and the run after that sees 0 and re-enables it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (codeTime <= 0) {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
                // Restores the same per-variant enabled background that initView sets, replacing
                // the disabled one set when a code is sent.
                if (GloableParams.isIsTeacherApp()) {
                    btnGetCode.setBackgroundResource
                            (R.drawable.btn_tch_green_round_border_with_efbg);
                } else {
                    btnGetCode.setBackgroundResource
                            (R.drawable.btn_stu_green_round_border_with_efbg);
                }
            } else {
                codeTime--;
                btnGetCode.setText(codeTime + "秒后重发");
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The extra keys used here must match the ones initData reads back.
     */
    public static Intent newIntent(Context context, String openId, String loginType,
                                   String unionId) {
        Intent intent = new Intent(context, ThirdBindActivity.class);
        intent.putExtra("openId", openId);
        intent.putExtra("loginType", loginType);
        intent.putExtra("unionId", unionId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_bind;
    }

    @Override
    protected int getBarColor() {
        return GloableParams.isIsTeacherApp() ? R.color.white : R.color.yybColorPrimary;
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        // The icon is applied only when the drawable resolves and an action bar exists, since
        // either may be null.
        if (null != drawable && null != getSupportActionBar()) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "bindPhone", "bindPhone",
                "bindPhone");
        mEtPhone = getEditText(R.id.et_phone);
        btnGetCode = getButton(R.id.btn_get_code);

        Button btnBind = getButton(R.id.btn_bind);
        btnBind.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);

        mCodeEdt = getEditText(R.id.et_code);
        // The teacher variant gets dark status-bar text on a white bar plus the black back icon;
        // the other variant keeps its bar colour and uses an HTML font tag to draw the title
        // white.
        if (GloableParams.isIsTeacherApp()) {
            btnGetCode.setBackgroundResource(R.drawable.btn_tch_green_round_border_with_efbg);
            btnBind.setBackgroundResource(R.drawable.btn_tch_green_round);
            btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.tchColorPrimary));

            setStatusFontColorDark(true);
            setStatusBarColor(R.color.white);
            setToolbarCustomTheme();
            setToolBarTitle("绑定手机");
        } else {
            setToolBarTitle(Html.fromHtml("<font color='#FFFFFF'>绑定手机</font>"));
        }
    }

    @Override
    protected void initData() {
        openId = getIntent().getStringExtra("openId");
        loginType = getIntent().getStringExtra("loginType");
        unionId = getIntent().getStringExtra("unionId");
        // A null or empty unionId becomes "", so the bind request always gets a non-null string.
        if (TextUtils.isEmpty(unionId)) {
            unionId = "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                next();
                break;
            case R.id.btn_get_code:
                getCode();
                break;
        }
    }

    /**
     * Checks run in order (phone present, phone format, code present), and the first failure
     * focuses its field and stops, so no request goes out until all three pass.
     */
    private void next() {
        String phoneNumber = mEtPhone.getText().toString().trim();
        String code = mCodeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showShortToast("请输入手机号码");
            mEtPhone.requestFocus();
            return;
        }
        if (!Utils.isMobileNO(phoneNumber)) {
            Utils.showShortToast("请输入正确的手机号码");
            mEtPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Utils.showShortToast("请输入验证码");
            mCodeEdt.requestFocus();
            return;
        }

        new ThirdLoginModel().thirdBindPhone(loginType, openId, unionId, phoneNumber, code,
                new BaseHttpViewListener<String>() {
                    @Override
                    public void setSuccess(@Nullable String s, @Nullable List<String> ds,
                                           int first, Object... args) {
                        // The success list carries the token at index 0 and a status at index 1.
                        String token = ds.get(0);
                        String status = ds.get(1);
                        Utils.putLongValue(ThirdBindActivity.this, "set_token_time",
                                System.currentTimeMillis());
                        GloableParams.setToken(token);

                        // 销毁网络请求实例
                        HttpUtil.getInstance().desctroy();
                        com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();

                        // RESULT_OK is set before branching, so the caller receives OK even when
                        // the password screen opens next.
                        setResult(RESULT_OK);
                        // Status "7007" opens the password screen and waits for its result in
                        // onActivityResult; any other status closes this screen at once.
                        if ("7007".equals(status)) {
                            startActivityForResult(new Intent(ThirdBindActivity.this,
                                    ThirdLoginSetPwdActivity.class), 1001);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... args) {
                        // Error code "7004" gets a centered toast whose account-type word depends
                        // on whether loginType is "4"; every other error shows the server message.
                        if ("7004".equals(httpErrorItem.getCode())) {
                            String msg = " 该手机号已绑定其他" + ("4".equals(loginType) ? "微信" : "QQ") +
                                    "号，请绑定其他手机号~";
                            Toast toast = Toast.makeText(ThirdBindActivity.this, msg,
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            showToast(httpErrorItem.getMsg());
                        }
                    }
                });
    }

    /**
     * Validates the phone the same way next does, then resets time to 0 so each tap allows a fresh
     * pair of send attempts.
     */
    private void getCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showShortToast("请输入手机号码");
            mEtPhone.requestFocus();
            return;
        }
        if (!Utils.isMobileNO(phone)) {
            Utils.showShortToast("请输入正确的手机号码");
            mEtPhone.requestFocus();
            return;
        }
        showLoading();

        time = 0;
        sendSmsCode(phone);
    }

    /**
     * time counts attempts within one tap: the first call makes it 1, a resend from sendMsgAgain
     * makes it 2.
     */
    private void sendSmsCode(String phoneNumber) {
        time++;
        SendMsgCode.sendCode(phoneNumber, SendMsgCode.SendMsgCodeType.eDefault,
                new SendMsgCode.OnSendMsgCodeListener() {
                    @Override
                    public void sendMsgCodeSuccess() {
                        hideLoading();
                        // Posting with zero delay runs the first tick at once, so the label
                        // switches to the countdown without waiting a second.
                        codeTime = 60;
                        btnGetCode.setEnabled(false);
                        btnGetCode.setBackgroundResource(R.drawable.btn_round_disable);
                        handler.postDelayed(runnable, 0);
                    }

                    @Override
                    public void sendMsgCodeFail(String msg) {
                        hideLoading();
                        Utils.showShortToast(msg);
                    }

                    @Override
                    public void sendMsgAgain() {
                        // With time 1 the code is sent once more; with time 2 the saved timestamp
                        // is cleared, loading is hidden and the user is asked to set the phone
                        // clock to Beijing time.
                        if (time < 2) {
                            sendSmsCode(phoneNumber);
                        } else {
                            GloableParams.setTimeStamp("");
                            hideLoading();
                            Utils.showShortToast("请将手机时间设置为北京时间");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending callback stops the countdown from updating a button on a
        // destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used when the password screen is started; only an OK result
        // closes this screen, so backing out of it leaves the bind screen open.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
