/*
 * Binds a phone number to the signed-in account using an SMS verification code. The get-code
 * button validates the number and asks SendMsgCode to send a code, retrying once when the listener
 * requests it. On a successful send, a 60-second countdown runs on the button through handler and
 * runnable, and onDestroy removes the pending callback so it stops reposting. The bind button
 * validates both fields, posts them as JSON, writes the phone into the cached global user and
 * finishes with BIND_PHONE_SUCESS. The skip link instead finishes with RESULT_OK and an isSkip
 * extra, so the caller can tell the two outcomes apart.
 */
package com.evrovo.yyb.me.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.framework.server.HttpUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

public class BindPhoneActivity extends BaseActivity {
    private EditText mEtPhone;
    private EditText mCodeEdt;
    /**
     * Result code set after a successful bind; it is distinct from the RESULT_OK used by skip.
     */
    public static final int BIND_PHONE_SUCESS = 10;
    /**
     * Number read by bind; the success callback writes this field, not the request parameter, into
     * the cached user.
     */
    private String mPhone;
    private Button btnGetCode;
    /**
     * Seconds left before the get-code button is re-enabled; set to 60 on a successful send and
     * counted down by runnable.
     */
    private int codeTime = 0;
    /**
     * Created with the activity, so runnable posts run on the thread that built it.
     */
    private Handler handler = new Handler();
    /**
     * Send attempts in the current get-code request; getCode resets it to 0 and each sendSmsCode
     * call adds 1.
     */
    private int time;

    public static Intent newIntent(Context context, @Common.YYBVERSION int version) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("version", version);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "bindPhone", "bindPhone", "bindPhone");
        mEtPhone = getEditText(R.id.et_phone);
        btnGetCode = getButton(R.id.btn_get_code);
        Button btn_bind = getButton(R.id.btn_bind);
        btn_bind.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        mCodeEdt = getEditText(R.id.et_code);
        getTextView(R.id.tv_skip).setOnClickListener(this);
        // Teacher builds swap the default colours for the teacher green palette; the countdown
        // restores the matching background when it ends.
        if (GloableParams.isIsTeacherApp()){
            setStatusBarColor(R.color.tchColorPrimary);
            btnGetCode.setBackgroundResource(R.drawable.btn_tch_green_round_border_with_efbg);
            btn_bind.setBackgroundResource(R.drawable.btn_tch_green_round);
            btnGetCode.setTextColor(ContextCompat.getColor(this,R.color.tchColorPrimary));
        }
        getIntent().getIntExtra("version", 0);
        setToolBarTitle("设置安全手机");
        CheckBox register_password_control_cb = (CheckBox) $(R.id.register_password_control_cb);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bind) {
            bind();
        } else if (id == R.id.btn_get_code) {//获取验证码
            getCode();
        } else if (id == R.id.tv_skip) {
            Intent intent = new Intent();
            intent.putExtra("isSkip", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 绑定手机号码
     */
    private void bind() {
        // Stored in the field so the asynchronous success callback can record the number that was
        // bound.
        mPhone = mEtPhone.getText().toString().trim();
        String mCode = mCodeEdt.getText().toString().trim();
        // Empty input and a malformed number are rejected separately, each refocusing the phone
        // field, before the code field is checked.
        if (TextUtils.isEmpty(mPhone)) {
            Utils.showShortToast("请输入手机号码");
            mEtPhone.requestFocus();
            return;
        } else if (!Utils.isMobileNO(mPhone)) {
            Utils.showShortToast("请输入正确的手机号码");
            mEtPhone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mCode)) {
            Utils.showShortToast("请输入验证码");
            mCodeEdt.requestFocus();
            return;
        }
        bindPhone(mPhone, mCode);
    }

    /**
     * 绑定手机
     *
     * @param code  验证码
     */
    private void bindPhone(String phone, String code) {
        showLoading();
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("verifyCode", code);

        // The body is the JSON text with phone and verifyCode keys, sent with a UTF-8 JSON media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json.toString());
        HttpUtil.createV2Req().bandLoginPhone(body).enqueue(new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem result) throws JSONException {
                hideLoading();
                showToast("绑定成功！");
                // Updates the shared user so other screens see the new phone without reloading it.
                User currUser = GloableParams.getCurrUser();
                currUser.setPhone(mPhone);
                GloableParams.setCurrUser(currUser);
                setResult(BIND_PHONE_SUCESS);
                finish();
            }

            @Override
            public void onMyFailure(BaseCallModelItem result) {
                hideLoading();
                showToast(result.msg);
            }

            @Override
            public void onMyError(String errorMsg) {
                hideLoading();
                showToast(errorMsg);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showShortToast("请输入手机号码");
            mEtPhone.requestFocus();
            return;
        } else if (!Utils.isMobileNO(phone)) {
            Utils.showShortToast("请输入正确的手机号码");
            mEtPhone.requestFocus();
            return;
        }
        showLoading();
        // Resetting the counter here allows one automatic retry per button press.
        time = 0;
        sendSmsCode(phone);
    }

    private void sendSmsCode(final String username) {
        time++;
        SendMsgCode.sendCode(username, SendMsgCode.SendMsgCodeType.eRegister, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                hideLoading();
                codeTime = 60;
                btnGetCode.setEnabled(false);
                btnGetCode.setBackgroundResource(R.drawable.btn_round_disable);
                // A zero delay runs the first tick immediately, so the label changes to 59 at
                // once.
                handler.postDelayed(runnable, 0);
            }

            @Override
            public void sendMsgCodeFail(String msg) {
                hideLoading();
                if ("存在另一身份注册信息".equals(msg)){
                    Toast toast=Toast.makeText(BindPhoneActivity.this , "手机号码已注册", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER , 0 , 0);
                    toast.show();
                }else {
                    Toast toast=Toast.makeText(BindPhoneActivity.this , msg , Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER , 0 , 0);
                    toast.show();
                }
            }

            @Override
            public void sendMsgAgain() {
                // Trace: getCode sets time to 0 and the first send makes it 1. A retry request
                // then sees 1 < 2 and sends again, making it 2. A second retry request sees 2,
                // gives up, clears the stored timestamp and asks the user to set the phone clock
                // to Beijing time, so at most two sends happen per press.
                if (time < 2) {
                    sendSmsCode(username);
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
        // Without this the runnable would keep rescheduling itself and touching the button after
        // the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Starting from 60, the tick runs 61 times: 60 decrements show 59 down to 0, each
            // reposted a second later, and a final pass sees 0 and restores the enabled button,
            // its text and the theme background.
            if (codeTime <= 0) {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
                btnGetCode.setBackgroundResource(GloableParams.isIsTeacherApp()
                        ? R.drawable.btn_tch_green_round_border_with_efbg
                        : R.drawable.btn_stu_green_round_border_with_efbg);
            } else {
                codeTime--;
                btnGetCode.setText(codeTime + "秒后重发");
                handler.postDelayed(this, 1000);
            }
        }
    };

}
