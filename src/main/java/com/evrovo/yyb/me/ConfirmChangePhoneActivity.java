/*
 * Binds a new login phone number: the user enters the number, requests an SMS code for it, and
 * submits both to the user model's changeLoginPhone call. Both actions first check that the number
 * is non-empty and passes the mobile-number check, and submitting also needs a code. A successful
 * send starts a 60-second countdown on the button, driven by a runnable that reposts itself. On
 * success the cached current user gets the new number, result 10 is set and the screen closes.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.me.user.UserImp;

import java.util.List;

public class ConfirmChangePhoneActivity extends BaseActivity {

    private TextView tvChangePhone;
    private EditText mCodeEdt;
    private EditText mPhoneEdt;
    private Button btnGetCode;

    /**
     * Seconds left before the code button is enabled again; set to 60 on a successful send.
     */
    private int codeTime = 0;
    private Handler handler = new Handler();
    /**
     * At or below zero it restores the button; otherwise it lowers the count, shows it, and runs
     * again one second later, so 60 re-enables the button after 60 ticks.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (codeTime <= 0) {
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
                if (GloableParams.isIsTeacherApp()) {
                    btnGetCode.setBackgroundResource(R.drawable.btn_tch_green_round_border_with_efbg);
                } else {
                    btnGetCode.setBackgroundResource(R.drawable.btn_stu_green_round_border_with_efbg);
                }
            } else {
                codeTime--;
                btnGetCode.setText(codeTime + "秒后重发");
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Send attempts for one click; getCode resets it and sendSmsCode adds one before each send.
     */
    private int time;

    public static Intent newIntent(Context context, boolean isNewPhone) {

        Intent intent = new Intent(context, ConfirmChangePhoneActivity.class);
        intent.putExtra("isNewPhone", isNewPhone);
        return intent;
    }

    @Override
    protected void initData() {
        // A missing extra counts as false and gives the plain binding heading.
        if (getIntent().getBooleanExtra("isNewPhone", false)) {
            tvChangePhone.setText("绑定新手机号");
        } else {
            tvChangePhone.setText("绑定手机号");
        }
    }

    @Override
    protected void initView() {
        setToolBarTitle("修改手机");

        tvChangePhone = getTextView(R.id.tv_bind_new_phone);

        mCodeEdt = getEditText(R.id.et_code);
        mPhoneEdt = getEditText(R.id.et_phone);
        Button btnOk = getButton(R.id.btn_ok);
        btnGetCode = getButton(R.id.btn_get_code);

        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getCode();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhone();
            }
        });

        if (GloableParams.isIsTeacherApp()) {
            btnGetCode.setBackgroundResource(R.drawable.btn_tch_green_round_border_with_efbg);
            btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.tchColorPrimary));
            btnOk.setBackgroundResource(R.drawable.btn_tch_green_round);

            //设置actionbar 颜色
            setToolbarCustomTheme();
            setStatusBarColor(R.color.white);
            setStatusFontColorDark(true);
            mToolbarTitleTv.setText(Html.fromHtml("<font color='#000000'>修改手机</font>"));
        }
    }

    // 重写这个方法来设置导航栏返回按钮图标的颜色
    @Override
    protected void setToolbarCustomTheme() {
        Drawable upArrow = ContextCompat.getDrawable(this,R.drawable.icon_back_black);
        if (upArrow != null && getSupportActionBar()!=null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_change_phone;
    }

    @Override
    protected int getBarColor() {
        return GloableParams.isIsTeacherApp() ? R.color.white : R.color.yybColorPrimary;
    }

    private void changePhone() {

        // Checks run in the order: phone empty, phone format, code empty. The first failure shows
        // its toast and returns before any request or loading indicator.
        final String phone = mPhoneEdt.getText().toString().trim();
        String code = mCodeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }

        if (!Utils.isMobileNO(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }

        showLoading();
        // Only setItem and onError act on the response; the list and message callbacks do nothing.
        new UserImp().changeLoginPhone(phone, code, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                hideLoading();
                showToast("修改手机成功");
                // The trimmed number just bound is stored on the cached user, and result 10 tells
                // ChangePhoneActivity to close as well.
                GloableParams.getCurrUser().setPhone(phone);
                setResult(10);
                finish();
            }

            @Override
            public void setListData(List<Boolean> dataList, int totalNumber) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem error) {
                hideLoading();
                showToast(error.getMsg());
            }
        });
    }

    /**
     * Applies the same phone checks as changePhone, so a code is requested only for a well-formed
     * number.
     */
    public void getCode() {
        String phone = mPhoneEdt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }

        if (!Utils.isMobileNO(phone)) {
            showToast("请输入正确的手机号码");
            return;
        }

        showLoading();
        // Resetting the counter gives each click one automatic retry.
        time = 0;
        sendSmsCode(phone);
    }

    private void sendSmsCode(final String newPhone) {

        time++;
        // The code goes to the number being bound with the change-phone send type.
        SendMsgCode.sendCode(newPhone, SendMsgCode.SendMsgCodeType.eChangeLoadPhone, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                hideLoading();
                codeTime = 60;
                btnGetCode.setEnabled(false);
                btnGetCode.setBackgroundResource(R.drawable.btn_disable);
                handler.postDelayed(runnable, 0);
            }

            @Override
            public void sendMsgCodeFail(String message) {
                hideLoading();
                Utils.showShortToast(message);
            }

            @Override
            public void sendMsgAgain() {

                // The first request allows one more send; at the second, retries stop, the stored
                // time stamp is reset and the user is asked to fix the device clock.
                if (time < 2) {
                    sendSmsCode(newPhone);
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
        // Removes any pending countdown tick so the destroyed activity's button is not updated.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
