/*
 * Verifies the current user's existing phone number with an SMS code, then hands off to the screen
 * that binds a new number. Requesting a code sends it to the stored phone and starts a 60-second
 * countdown on the send button, driven by a runnable that reposts itself on a main-thread handler.
 * Submitting the code calls the presenter's old-phone check, and on success opens the confirm
 * screen for a result. When that screen returns result 10, this one returns the same result and
 * closes.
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.me.user.IUserView;
import com.evrovo.yyb.me.user.UserPresenter;
import com.evrovo.yyb.me.user.UserRealItem;

import java.util.List;

/**
 * 修改手机号
 */
public class ChangePhoneActivity extends BaseActivity<UserPresenter> implements View.OnClickListener, IUserView {

    private EditText mCodeEdt;
    private Button btnGetCode;
    /**
     * Counts send attempts for one click: getCode resets it to 0 and each sendSmsCode call adds
     * one, so sendMsgAgain can retry only once.
     */
    private int time;

    /**
     * Seconds left before the code button is enabled again; set to 60 on a successful send and
     * lowered by one on each tick of runnable.
     */
    private int codeTime = 0;
    private Handler handler = new Handler();
    /**
     * Each run either restores the button (enabled, default label, theme background) once the
     * count is at or below zero, or lowers the count and reposts itself a second later. From 60,
     * the first run shows 59, the run at about 59 s shows 0, and the run at 60 s enables the
     * button.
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

    public static Intent newIntent(Context context) {

        return new Intent(context, ChangePhoneActivity.class);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolBarTitle("修改手机");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "changePhone", "changePhone", "changePhone");
        mPresenter = new UserPresenter(this);

        TextView tvUserName = findViewById(R.id.tv_user_name);
        mCodeEdt = findViewById(R.id.et_code);
        Button btnOk = findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changePhone();
            }
        });

        btnGetCode = findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getCode();
            }
        });

        // Shows the number the code is sent to and checked against.
        tvUserName.setText(GloableParams.getCurrUser().getPhone());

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
        // getDrawable may return null and there may be no support action bar, so the arrow is set
        // only when both exist.
        if (upArrow != null && getSupportActionBar()!=null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_change_phone;
    }

    @Override
    protected int getBarColor() {
        return GloableParams.isIsTeacherApp() ? R.color.white : R.color.yybColorPrimary;
    }

    private void changePhone() {

        // A code that is empty after trimming is rejected here and focus moves to the field, so no
        // request is sent.
        String code = mCodeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Utils.showShortToast("请输入验证码");
            mCodeEdt.requestFocus();
            return;
        }

        showLoading();

        mPresenter.verifyOldPhone(GloableParams.getCurrUser().getPhone(), code, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int totalNumber, Object... args) {
                hideLoading();
                // Request code 1005 is matched in onActivityResult; the true flag gives the next
                // screen its new-phone heading.
                startActivityForResult(ConfirmChangePhoneActivity.newIntent(ChangePhoneActivity.this, true), 1005);
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                hideLoading();
                showToast(error.getMsg());
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {

        showLoading();
        time = 0;
        sendSmsCode();
    }

    private void sendSmsCode() {
        time++;
        SendMsgCode.sendCode(GloableParams.getCurrUser().getPhone(), SendMsgCode.SendMsgCodeType.eDefault, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                hideLoading();
                codeTime = 60;
                // The button is disabled and the countdown starts with no delay; runnable enables
                // it again when the count runs out.
                btnGetCode.setEnabled(false);
                btnGetCode.setBackgroundResource(R.drawable.btn_gray_round);
                handler.postDelayed(runnable, 0);
            }

            @Override
            public void sendMsgCodeFail(String message) {
                hideLoading();
                Utils.showShortToast(message);
            }

            @Override
            public void sendMsgAgain() {

                // With time at 1 after the first send, a second send is made; at 2 the retries
                // stop, the stored time stamp is reset and the user is asked to set the device
                // clock to Beijing time.
                if (time < 2) {
                    sendSmsCode();
                } else {
                    GloableParams.setTimeStamp("");
                    hideLoading();
                    Utils.showShortToast("请将手机时间设置为北京时间");
                }
            }
        });
    }

    @Override
    public void refreshView(int index) {

    }

    @Override
    public void setChangePass(String psw) {

    }

    @Override
    public void setDubbingUserContactInfo(UserRealItem item) {

    }

    @Override
    public void dubbingUserContactInfoAdded() {

    }

    @Override
    public void changeLoginPhoneSuccess(String phone) {

    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so runnable does not touch the button after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirm screen sets result 10 after a successful change; this screen returns the
        // same result and then closes.
        if (requestCode == 1005 && resultCode == 10) {
            setResult(10);
            finish();
        }
    }
}
