/*
 * Collects a phone number and an SMS code for password recovery, then passes both to
 * ResetPasswordActivity and closes itself once that screen reports success. The code button checks
 * the number, shows loading and calls SendMsgCode.sendCode. On success a 60-second countdown,
 * driven by runnable on the Handler, keeps the button disabled. The sendMsgAgain callback retries
 * once, counted by time, and then clears the stored timestamp and asks the user to set the phone
 * clock. All ILoginView callbacks are left empty here.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.framework.model.Host;

/**
 * 忘记密码
 */

public class ForegetPasswordActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    private EditText mUserNameEdt;
    private EditText mCodeEdt;
    private Button btnGetCode;
    /**
     * Seconds left on the resend countdown; sendMsgCodeSuccess sets it and runnable lowers it by
     * one per run.
     */
    private int codeTime=0;//剩余秒数
    private Handler handler=new Handler();
    /**
     * Each run either restores the button once codeTime reaches zero, or lowers it, shows the
     * remaining seconds and reschedules itself one second later. Starting from 60, the first run
     * shows 59 at once and the sixtieth shows 0. The next run, about 60 seconds after the first,
     * re-enables the button.
     */
    private Runnable runnable=new Runnable(){
        public void run()  {
            if(codeTime<=0){
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
                btnGetCode.setBackgroundResource(R.drawable.btn_green_round_border);
            }else{
                codeTime--;
                btnGetCode.setText(codeTime+"秒后重发");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, ForegetPasswordActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.foregetpwd_activity;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.foreget_password;
    }

    @Override
    protected void initView() {
        setToolBarTitle("找回密码");
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        setToolbarCustomTheme();

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "foregetPassword", "foregetPassword", "foregetPassword");

        mPresenter = new LoginPresenter(this, this);

        mUserNameEdt = findViewById(R.id.et_username);
        mCodeEdt = findViewById(R.id.et_code);


        Button btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnGetCode = findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(this);

        View toolbar = $(R.id.toolbar);
        TextView titleTv = toolbar.findViewById(R.id.tv_toolbar_title);
        titleTv.setTextColor(Color.BLACK);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setToolBarLeftButton() {
        return R.drawable.icon_back_black;
    }

    /**
     * 设置ToolBar左侧返回按钮
     */
    protected void setToolbarCustomTheme() {
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (upArrow != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    /**
     * 重置密码，获取验证码
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Both buttons are blocked offline, and this toast appears before any input check.
        if (!Utils.isNetworkAvailable(this)){
            showToast("请先连接网络！");
            return;
        }
        if (v.getId()==R.id.btn_get_code){
            getCode();
        }
        else if (v.getId()==R.id.btn_submit){
            resetting();
        }
    }

    /**
     * Checks in order for an empty number, a malformed number and an empty code, focusing the
     * first failing field. The code is not verified here: it goes with the number to
     * ResetPasswordActivity under request code 1000, which onActivityResult watches.
     */
    private void resetting(){
        String username = mUserNameEdt.getText().toString().trim();
        String code = mCodeEdt.getText().toString().trim();

        if(TextUtils.isEmpty(username)){
            Utils.showShortToast("请输入您的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        if(!Utils.isMobileNO(username)){
            Utils.showShortToast("请输入正确的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        if(TextUtils.isEmpty(code)){
            Utils.showShortToast("请输入验证码");
            mCodeEdt.requestFocus();
            return;
        }

        startActivityForResult(ResetPasswordActivity.newIntent(this,code,username),1000);
    }

    @Override
    public void setVerifyResetPass() {

    }

    @Override
    public void setToken(String msg) {

    }

    @Override
    public void setUserType(User user) {

    }

    @Override
    public void setRegister(User user) {
    }

    @Override
    public void setLoadError(String error) {

    }

    @Override
    public void get6mokuaiHost(Host host) {

    }

    @Override
    public void saveType(User user) {
    }

    @Override
    public void saveAddress(User user) {

    }

    @Override
    public void thirdBindPhone(String unionid, String openid, String username) {

    }

    @Override
    public void showUserExist() {

    }

    @Override
    public void loginValidate(boolean isValid) {
    }

    @Override
    public void openMainActivity() {

    }

    /**
     * Counts send attempts within one getCode round; getCode resets it to 0 and each sendSmsCode
     * call raises it.
     */
    private int time = 0;

    private void getCode() {
        String username = mUserNameEdt.getText().toString().trim();
        if(TextUtils.isEmpty(username)){
            Utils.showShortToast("请输入您的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        if(!Utils.isMobileNO(username)){
            Utils.showShortToast("请输入正确的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        showLoading();
        // Resetting the counter gives every tap a fresh allowance of one retry.
        time = 0;
        sendSmsCode(username);
    }

    private void sendSmsCode(String username){
        time++;
        SendMsgCode.sendCode(username, SendMsgCode.SendMsgCodeType.eForgetPwd, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                hideLoading();
                // The button is disabled and restyled before the countdown is posted, so it cannot
                // be tapped again while a code is pending.
                codeTime= 60;
                btnGetCode.setEnabled(false);
                btnGetCode.setBackgroundResource(R.drawable.btn_disable);
                handler.postDelayed(runnable,0);
            }

            @Override
            public void sendMsgCodeFail(String error) {
                hideLoading();
                Utils.showShortToast(error);
            }

            @Override
            public void sendMsgAgain() {
                // 最多重发一次，仍失败则清空时间戳并提示校准时间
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
        // Removing pending callbacks stops runnable from rescheduling itself and touching
        // btnGetCode after the activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful reset closes this screen; any other result leaves the user here to try
        // again.
        if(requestCode==1000 && resultCode == Activity.RESULT_OK){
            finish();
        }
    }
}
