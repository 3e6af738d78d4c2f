/*
 * Runs the registration screen, which offers three ways in: a phone, password and SMS-code form,
 * Weixin or QQ third-party login, and, when enabled, one-click registration through the
 * JVerification SDK. initView wires the views, registers a local receiver for the Weixin auth
 * result, and may open the one-click page, at most twice per day. The one-click token goes to
 * getPhoneNum, which posts it to the server. The manual path runs register, then saveUserType,
 * then LoginPresenter.register, while getCode sends the SMS and drives a 60-second resend
 * countdown through handler and runnable. setRegister either hands the user back as an activity
 * result or logs in directly, depending on the isJVerification flag set by the one-click path.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.BindHintDialog;
import com.evrovo.framework.dialog.NewConfirmDialog;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.share.QQLoginHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.base.loginModel.SendMsgCode;
import com.evrovo.yyb.base.model.IChooseUserTypeView;
import com.evrovo.yyb.framework.model.Host;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.user.UserLoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 注册
 */
public class RegisterActivity extends BaseActivity<LoginPresenter> implements ILoginView, IChooseUserTypeView {

    /**
     * Form inputs read by register, getCode and saveUserType; every read trims the text, so
     * surrounding spaces never reach validation or the request.
     */
    private EditText mUserNameEdt;
    private EditText mPasswordEdt;
    private EditText mCodeEdt;
    /**
     * Kept as a field because sendSmsCode disables it and runnable relabels it every second until
     * the countdown ends.
     */
    private Button btnGetCode;
    /**
     * Held in a field so onDestroy can unregister the same instance that initView registered.
     */
    private BroadcastReceiver mWeiXinBroadcastReceiver;
    /**
     * Counts sendSmsCode calls in the current getCode round; getCode resets it to 0, and
     * sendMsgAgain resends only while it is below 2, so one tap sends at most twice.
     */
    private int time;

    /**
     * Created lazily by createQQHelper and shared by the QQ button and the result routed through
     * onActivityResult.
     */
    QQLoginHelper qqLoginHelper;
    /**
     * Becomes true only when the one-click request finds the number already registered;
     * setRegister reads it to log in instead of returning a result, and clears it before
     * navigating.
     */
    private boolean isJVerification=false;
    /**
     * The user type travels under the extra key "mUserType", which initData reads back.
     */
    public static Intent newIntent(Context context, String userType){
        Intent intent = new Intent(context,RegisterActivity.class);
        intent.putExtra("mUserType",userType);
        return intent;
    }

    @Override
    protected void initView() {
        //显示标题
        setToolBarTitle(GloableParams.isIsTeacherApp() ? "教师注册" : "学生注册");
        setStatusFontColorDark(true);
        if (mToolbarTitleTv != null){
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this,R.color.black));
        }

        // The presenter is given this activity as its view, so its results arrive through the
        // ILoginView callbacks implemented below.
        mPresenter =  new LoginPresenter(this,this);
        mUserNameEdt = (EditText) findViewById(R.id.et_username);
        mPasswordEdt = (EditText) findViewById(R.id.et_password);
        mCodeEdt = (EditText) findViewById(R.id.et_code);
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        // All clickable views share onClick, which dispatches by view id.
        btnRegister.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        $(R.id.back).setOnClickListener(this);
        $(R.id.weixi_login_btn).setOnClickListener(this);
        $(R.id.qq_login_btn).setOnClickListener(this);
        $(R.id.register_useragreement).setOnClickListener(this);
        $(R.id.tv_explain).setOnClickListener(this);

        // The teacher app restyles the code button, register button and links with its primary
        // colour; the student look comes from the layout.
        if (GloableParams.isIsTeacherApp()){
            btnGetCode.setBackgroundResource(R.drawable.btn_tch_green_round_border_with_efbg);
            btnGetCode.setTextColor(ContextCompat.getColor(this,R.color.tchColorPrimary));
            btnRegister.setBackgroundResource(R.drawable.btn_tch_green_round);

            getTextView(R.id.register_useragreement).setTextColor(ContextCompat.getColor(this,R.color.tchColorPrimary));
            getTextView(R.id.back).setTextColor(ContextCompat.getColor(this,R.color.tchColorPrimary));


        }

        CheckBox schkPassword = (CheckBox) $(R.id.register_password_control_cb);
        // Toggles between plain and masked password text whenever the show-password box changes.
        schkPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                //如果选中，显示密码
                if (b) {
                    mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method can move the cursor, so it is put back after
                // the last character.
                mPasswordEdt.setSelection(mPasswordEdt.getText().toString().length());
            }
        });


        //微信登录广播接收器
        IntentFilter filter = new IntentFilter(Constants.ACTION_WEIXIN_AUTH_FINISH);
        mWeiXinBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again because only the Weixin auth-finish filter was
                // registered; the "weixin_code" extra is passed to the presenter to fetch an
                // access token.
                if (Constants.ACTION_WEIXIN_AUTH_FINISH.equals(intent.getAction())) {
                    showLoading("微信登录中...");
                    //获取access_token
                    String mCode = intent.getStringExtra("weixin_code");
                    mPresenter.getWeiXinAccessToken(mCode);
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it;
        // it stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeiXinBroadcastReceiver, filter);

        LogUtils.e(GloableParams.getBaseConstants().getSysSet().getThirdAccessKey().getIsAuthentication()+" 是否开启一键注册  ");
        //开启
        if (GloableParams.getBaseConstants().getSysSet().getThirdAccessKey().getIsAuthentication()==1){
            String jver_register = Utils.getValue(BaseApp.getInstance(), "jver_register", "");
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(jver_register)){
                JverCount     jverCount1 = gson.fromJson(jver_register, JverCount.class);
                LogUtils.e(jverCount1+" 是否开启一键注册    " + System.currentTimeMillis());
                if (TextUtils.isEmpty(jverCount1.getDay())||!jverCount1.getDay().equals(TimeUtils.formatPhotoDate(System.currentTimeMillis()))){
                    showJverfication();
                }else {
                    // On the same day the stored count is loaded into jverCount, so getPhoneNum
                    // keeps adding to today's tally. For example, a stored count of 2 skips the
                    // page, while 1 still shows it. On a new day the field stays 0 and the tally
                    // starts again.
                    jverCount =   jverCount1.getCount();
                    if (jverCount<2){
                        showJverfication();
                    }
                }

            }else {
                showJverfication();

            }
        }
    }


    /**
     * The four action buttons each require the agreement checkbox and then a network connection,
     * in that order, before doing anything. The two rule links and back skip these checks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_useragreement) {
            startActivity(WebViewActivity.newIntent(this, "用户协议", String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "4"), false,true,1));
        }else if (v.getId() == R.id.tv_explain) {
            startActivity(WebViewActivity.newIntent(this, "隐私政策", String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "8"), false,true,1));
        } else if (v.getId() == R.id.back) {
            // The back button opens UserLoginActivity only when no LoginActivity is found in the
            // collected activity stack, so finishing this screen still leaves a login screen to
            // return to.
            boolean isGoBack=true;
            for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
                if (ActivityCollector.INSTANCE.getStackList().get(i) instanceof LoginActivity){
                    isGoBack=false;
                }
            }
            if (isGoBack){
                startActivity(UserLoginActivity.newIntent(RegisterActivity.this));
            }
            finish();
        } else if (v.getId() == R.id.btn_get_code) {//获取验证码
            if (!getCheckBox(R.id.cb_agree).isChecked()) {
                Utils.showCenterToast(this, "请阅读并同意以下政策和协议");
                return;
            }

            if (!Utils.isNetworkAvailable(RegisterActivity.this)) {
                showToast("请连接网络！");
                return;
            }
            getCode();
        } else if (v.getId() == R.id.btn_register) {//注册
            if (!getCheckBox(R.id.cb_agree).isChecked()) {
                Utils.showCenterToast(this, "请阅读并同意以下政策和协议");
                return;
            }

            if (!Utils.isNetworkAvailable(RegisterActivity.this)) {
                showToast("请连接网络！");
                return;
            }
            register();
        } else if (v.getId() == R.id.weixi_login_btn) {//微信登录
            if (!getCheckBox(R.id.cb_agree).isChecked()) {
                Utils.showCenterToast(this, "请阅读并同意以下政策和协议");
                return;
            }

            if (!Utils.isNetworkAvailable(RegisterActivity.this)) {
                showToast("请连接网络！");
                return;
            }
            mPresenter.wxLogin();
        } else if (v.getId() == R.id.qq_login_btn) {
            if (!getCheckBox(R.id.cb_agree).isChecked()) {
                Utils.showCenterToast(this, "请阅读并同意以下政策和协议");
                return;
            }

            if (!Utils.isNetworkAvailable(RegisterActivity.this)) {
                showToast("请连接网络！");
                return;
            }
            // The helper must exist before qqLogin; the same lazy creation runs in
            // onActivityResult so the result can be handled even if the helper was never built.
            createQQHelper();
            qqLoginHelper.qqLogin();
        }
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void initData() {
        String mUserType = getIntent().getStringExtra("mUserType");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }


    /**
     * 注册
     */
    private void register() {
        // Validation stops at the first failing check, shows a toast and focuses that field. The
        // order is: phone present, phone format, password present, at least 8 characters,
        // Utils.validPassword, then code present. For example, a 7-character password fails the
        // length check and never reaches validPassword.
        String phone = mUserNameEdt.getText().toString().trim();
        String passWord = mPasswordEdt.getText().toString().trim();
        String code = mCodeEdt.getText().toString().trim();
        //验证手机号码
        if (TextUtils.isEmpty(phone)) {
            Utils.showShortToast("请输入手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        if (!Utils.isMobileNO(phone)) {
            Utils.showShortToast("请输入正确的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(passWord)) {
            Utils.showShortToast("请输入密码");
            mPasswordEdt.requestFocus();
            return;
        }
        if (passWord.length() < 8) {
            Utils.showShortToast("密码不能少于8位");
            mPasswordEdt.requestFocus();
            return;
        }
        if (!Utils.validPassword(passWord)) {
            Utils.showShortToast("请输入8-20位数字或者字母");
            mPasswordEdt.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Utils.showShortToast("请输入验证码");
            mCodeEdt.requestFocus();
            return;
        }
        // The user type depends only on which app is running; saveUserType then rereads the fields
        // and submits them.
        if (GloableParams.isIsTeacherApp()){
            saveUserType(User.eUserType.ETEACHER);
        }else {
            saveUserType(User.eUserType.ESTUDENT);
        }
    }


    //获取验证码
    private void getCode() {
        // Only the phone is validated here; password and code are not needed to request an SMS.
        String phone = mUserNameEdt.getText().toString().trim();
        //验证手机号码
        if (TextUtils.isEmpty(phone)) {
            Utils.showShortToast("请输入手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        if (!Utils.isMobileNO(phone)) {
            Utils.showShortToast("请输入正确的手机号码");
            mUserNameEdt.requestFocus();
            return;
        }
        showLoading();
        // time is reset before the first send so that the two-send limit in sendSmsCode counts per
        // tap.
        time=0;
        sendSmsCode(phone);
    }

    private void sendSmsCode(String username) {
        // Incremented before every send, including the resend from sendMsgAgain, which is how the
        // retry limit is enforced.
        time++;
        //短信验证码
        SendMsgCode.sendCode(username, SendMsgCode.SendMsgCodeType.eRegister, new SendMsgCode.OnSendMsgCodeListener() {
            @Override
            public void sendMsgCodeSuccess() {
                hideLoading();
                // Arms a 60-step countdown: the button is disabled and runnable is posted with no
                // delay, and runnable then reposts itself each second.
                codeTime = 60;
                btnGetCode.setEnabled(false);
                btnGetCode.setBackgroundResource(R.drawable.btn_round_disable);
                handler.postDelayed(runnable, 0);//立即开始倒计时
            }

            @Override
            public void sendMsgCodeFail(String msg) {
                hideLoading();
                // Failure handling matches substrings of the server message, so the exact Chinese
                // wording decides which dialog or toast appears; unmatched messages are shown as
                // they are.
                if (msg.contains("手机号码已注册")) {
                    BindHintDialog.showDialog(RegisterActivity.this, "温馨提示", "该手机号已注册，您可以使用该账号直接登录，也可以更换一个新的手机号码"
                            , "更换手机号", "去登录", "", true, new BindHintDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    // The screen finishes after a 500 ms timer rather than at
                                    // once, which gives the dialog time to close first.
                                    new CountDownTimer(500, 500) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                        }

                                        @Override
                                        public void onFinish() {
                                            finish();
                                        }
                                    }.start();
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                } else if(msg.contains("存在另一身份注册信息")){
                    // The associated app name is wrapped in a coloured font tag and rendered
                    // through Html.fromHtml in the dialog.
                    String msgStr = String.format("该手机已在<font color='#37CE8D'>%s</font>App注册,请更换一个新的手机号码注册。", GloableParams.getAssociatedAppName());
                    BindHintDialog.showDialog(RegisterActivity.this, "温馨提示", Html.fromHtml(msgStr), "更换手机号", "去登录", "更换手机号", false, new BindHintDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                }else if (msg.contains("连接超时")) {
                    showNetErrorToast("网络不给力,请稍后再试");
                }else if (msg.contains("请连接网络")){
                    showNetErrorToast("没有连接到网络");
                }  else {
                    Utils.showShortToast(msg);
                }
            }

            @Override
            public void sendMsgAgain() {
                // Trace: getCode sets time to 0, the first send makes it 1, and a first
                // sendMsgAgain resends and makes it 2. A second sendMsgAgain clears the stored
                // timestamp, hides loading and asks the user to set the phone to Beijing time.
                if (time<2){
                    sendSmsCode(username);
                }else{
                    GloableParams.setTimeStamp("");
                    hideLoading();
                    Utils.showShortToast("请将手机时间设置为北京时间");
                }

            }
        });
    }

    @Override
    public void setVerifyResetPass() {

    }

    @Override
    public void loginValidate(boolean isSuccess) {

    }


    @Override
    public void openMainActivity() {
        //跳转主页
        Intent intent = new Intent(this, MainActivity.class);
        // The "push_content" extra this screen received is forwarded to MainActivity.
        intent.putExtra("push_content", getIntent().getStringExtra("push_content"));
        startActivity(intent);
        finish();
    }

    /**
     * Seconds left before another code can be requested; 0 means the button is enabled.
     */
    private int codeTime = 0;
    /**
     * Created when the activity is constructed, so runnable runs on the UI thread; onDestroy
     * removes all of its pending callbacks.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: the first run shows "59秒后重发", and each later run subtracts one and
            // reposts after 1000 ms. The run that finds codeTime at 0 re-enables the button and
            // restores its label and app-specific background.
            if (codeTime <= 0) {
                //发送验证码
                btnGetCode.setEnabled(true);
                btnGetCode.setText("获取验证码");
                if (GloableParams.isIsTeacherApp()){
                    btnGetCode.setBackgroundResource(R.drawable.btn_tch_green_round_border_with_efbg);
                }else{
                    btnGetCode.setBackgroundResource(R.drawable.btn_stu_green_round_border_with_efbg);
                }
            } else {
                codeTime--;
                btnGetCode.setText(codeTime + "秒后重发");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void showUserExist() {

    }

    @Override
    public void setLoadError(String msg) {

    }
    @Override
    public void setRegister(User user) {
        // Two outcomes: without the one-click flag, the user is returned as a Parcelable "user"
        // extra with RESULT_OK to whoever started this screen for a result. With the flag, the
        // user is logged in here.
        hideLoading();
        if (!isJVerification){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("user", user);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else {
            // Saves the login as JSON through Common.userLogin and sets the current user before
            // reading GloableParams.getCurrUserId below.
            Common.userLogin(this, JSON.toJSONString(user));
            GloableParams.setCurrUser(user);
            String content = getIntent().getStringExtra("push_content");
            Intent intent;
            // This branch runs only when isJVerification is true, so a non-empty current user id
            // reaches MainActivity through the first inner case; an empty id also leads to
            // MainActivity.
            if (!TextUtils.isEmpty(GloableParams.getCurrUserId())) {
                if(isJVerification){
                    intent = new Intent(this, MainActivity.class);
                    intent.putExtra("isAlarm", false);
                    intent.putExtra("push_content", content);
                }else if(Common.isTeacherOrVip()){
                    intent = NewRegSchoolActivity.newIntent(this, user.getUid(), user.getNickName());
                }else{
                    intent = NewRegGradeActivity.newIntent(this,user.getUid(), user.getNickName());
                }
            } else {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("isAlarm", false);
                intent.putExtra("push_content", content);
            }
            // The flag is cleared before navigating, so a later setRegister call falls back to
            // returning a result.
            isJVerification=false;
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void setUserType(User user) {

    }

    @Override
    public void saveType(User user) {

    }

    @Override
    public void saveAddress(User user) {

    }


    @Override
    public void thirdBindPhone(String openid, String accessToken, String uuid) {
        // Request code 1000 ties the bind screen's answer to the branch in onActivityResult that
        // reloads user info.
        startActivityForResult(ThirdBindActivity.newIntent(this, accessToken, openid, uuid), 1000);//打开绑定页面
    }


    @Override
    public void get6mokuaiHost(Host host) {

    }

    @Override
    public void setToken(String loginToken) {
        // A fresh login token is followed by a user-info request through the presenter.
        mPresenter.getUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 expects a Parcelable "user" extra and feeds it into setRegister; other
        // result codes are ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                setRegister((User) data.getParcelableExtra("user"));
            }
        }else if (requestCode==11101){
            createQQHelper();
            qqLoginHelper.qqGetHandleResultData(data);
        }else if (requestCode == 1000){  //第三方绑定手机回传
            // A successful phone bind reloads user info; a cancelled bind does nothing.
            if (resultCode == Activity.RESULT_OK){//绑定成功
                mPresenter.getUserInfo();
            }
        }
    }

    @Override
    public void saveUserType(User.eUserType userType) {
        String phone = mUserNameEdt.getText().toString().trim();
        String passWord = mPasswordEdt.getText().toString().trim();
        String code = mCodeEdt.getText().toString().trim();
        showLoading();
        // The final register argument is 0 in the teacher app and 1 otherwise; loading stays shown
        // until a presenter callback hides it.
        if (GloableParams.isIsTeacherApp()){
            mPresenter.register(phone, passWord, userType, code,0);
        }else{
            mPresenter.register(phone, passWord, userType, code,1);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes every menu selection without acting on it.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the Weixin receiver and drops pending countdown posts so runnable never
        // touches the button after the activity is destroyed.
        if (mWeiXinBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWeiXinBroadcastReceiver);
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void createQQHelper() {
        // Built only once; the callback forwards the QQ openId, nickname, token and expiry to the
        // presenter's associatedLogin.
        if (qqLoginHelper == null) {
            qqLoginHelper = new QQLoginHelper(this, this, (openId, nickName, accessToken, expires) -> mPresenter.associatedLogin(openId,nickName,accessToken,expires));
        }
    }


    private void showJverfication() {
        // Stays silent when the SDK is not initialised or the network cannot support verification,
        // leaving the manual form in use.
        if (!JVerificationInterface.isInitSuccess()) {
            return;
        }
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            Log.e("JVerificationInterface","当前网络环境不支持认证");
            return;
        }

        //异形屏全屏授权页 竖屏
        JVerificationInterface.setCustomUIWithConfig(getFullScreenPortraitConfig(),getFullScreenLandscapeConfig());
        LoginSettings settings = new LoginSettings();
        // Auto-finish is off, so the SDK page stays open until a dismissLoginAuthActivity call in
        // this class closes it.
        settings.setAutoFinish(false);
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String token, final String operator, JSONObject jsonObject) {
                Log.e("JVerificationInterface","onResult: code=" + code + ",token=" + token + ",operator=" + operator);
                // The SDK callback is moved to the UI thread because the handlers below show
                // loading, toasts and dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 6000 passes the token to getPhoneNum, 6002 is ignored, and every other
                        // code goes to toFailedActivigy.
                        if (code == 6000) {
                            getPhoneNum(token);
                            Log.e("JVerificationInterface","onResult: loginSuccess");
                        } else if(code==6002){

                        }else{

                            Log.e("JVerificationInterface","onResult: loginError");
                            toFailedActivigy(code,token);
                        }


                    }
                });
            }
        });
    }

    private void toFailedActivigy(int code,String msg) {
        Log.e("JVerificationInterface", "OnClickListener: " + code + "  " + msg);
        final String failedMsg;
        // Codes with a fixed Chinese message are mapped here; any other code shows the second
        // argument instead, which the onResult caller fills with the SDK's token string.
        if (code==2003){
             failedMsg="网络连接不通";
        }else if (code==2005){
             failedMsg="请求超时";
        }else if (code==2016){
             failedMsg="当前网络环境不支持认证";
        } else if (code==2010){
             failedMsg="未开启读取手机状态权限";
        }else if (code==6001){
             failedMsg="获取loginToken失败";
        } else if (code==6006){
             failedMsg="预取号结果超时，需要重新预取号";
        }else{
             failedMsg= msg;
        }
        // The auth page is closed before the toast so the message appears over this screen.
        JVerificationInterface.dismissLoginAuthActivity();
        showToast(failedMsg);
    }



    private JVerifyUIConfig getFullScreenLandscapeConfig() {
        // Uses only the builder defaults; no landscape customisation is applied.
        JVerifyUIConfig.Builder landPortrait = new JVerifyUIConfig.Builder();
        return landPortrait.build();
    }

    /**
     * Portrait look of the SDK auth page: logo hidden, transparent navigation bar, "一键注册" button,
     * two privacy links built from the same rule URL format as onClick, and two custom text views
     * added on top.
     */
    private JVerifyUIConfig getFullScreenPortraitConfig() {
        JVerifyUIConfig.Builder fullScreenPortrait = new JVerifyUIConfig.Builder();
        fullScreenPortrait.setSloganTextColor(0xFFD0D0D9);
        fullScreenPortrait.setLogoOffsetY(0);
        fullScreenPortrait.setNavTransparent(true);
        fullScreenPortrait.setLogoHidden(true);
        fullScreenPortrait.setNavReturnImgPath("newregiter_icon_close");
        fullScreenPortrait.setNumberColor(0xFF222328);
        fullScreenPortrait.setNumberSize(30);
        fullScreenPortrait.setLogBtnImgPath("btn_login_round");
        fullScreenPortrait.setLogBtnTextColor(0xFFFFFFFF);
        fullScreenPortrait.setLogBtnText("一键注册");
        fullScreenPortrait.setLogBtnTextSize(18);
        fullScreenPortrait.setLogBtnWidth(300);
        fullScreenPortrait.setLogBtnHeight(45);
        fullScreenPortrait.setSloganTextSize(12);
        fullScreenPortrait.setAppPrivacyColor(0xFF666666, 0xFF37CE8D);
        fullScreenPortrait.setAppPrivacyOne("用户协议", String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "4"));
        fullScreenPortrait.setAppPrivacyTwo("隐私政策", String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "8"));
        fullScreenPortrait.setPrivacyText("注册即代表您同意","并使用本机号码注册");
        fullScreenPortrait.setPrivacyNavColor(0xFF37CE8D);

        // A custom back icon for the privacy page, with a 15 dp start margin and vertical centring
        // in its RelativeLayout parent.
        ImageView backBtn = new ImageView(this);
        backBtn.setImageResource(R.drawable.icon_back);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dp2Pix(this,15), 0, 0, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        fullScreenPortrait.setPrivacyNavReturnBtn(backBtn);
        backBtn.setLayoutParams(params);
        fullScreenPortrait.setPrivacyTextSize(12);
        fullScreenPortrait.setPrivacyTextWidth(300);
        fullScreenPortrait.setNumFieldOffsetY(dp2Pix(this,20));
        fullScreenPortrait.setSloganOffsetY(dp2Pix(this,60));


        // Static caption placed 100 dp below the top and centred horizontally; its click callback
        // does nothing.
        final RelativeLayout.LayoutParams paramsOneBtn = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsOneBtn.setMargins(0, dp2Pix(this,100), 0, 0);
        paramsOneBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        paramsOneBtn.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView btn = new TextView(RegisterActivity.this);
        btn.setText("自动检测到您的手机号码");
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        btn.setTextColor(ContextCompat.getColor(this,R.color.text_primary));
        btn.setLayoutParams(paramsOneBtn);
        fullScreenPortrait.addCustomView(btn, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {

            }
        });

        // "其他手机号注册" link placed 320 dp from the top; tapping it only dismisses the auth page,
        // which leaves the user on this manual form.
        final RelativeLayout.LayoutParams paramsSwitchBtn = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSwitchBtn.setMargins(0, dp2Pix(this,320), 0, 0);
        paramsSwitchBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        paramsSwitchBtn.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView switchBtn = new TextView(this);
        switchBtn.setText("其他手机号注册");
        switchBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        switchBtn.setLayoutParams(paramsSwitchBtn);
        fullScreenPortrait.addCustomView(switchBtn, false, new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context context, View view) {
                JVerificationInterface.dismissLoginAuthActivity();
            }
        });


        return fullScreenPortrait.build();
    }
    /**
     * Today's one-click attempt count. initView seeds it and the server callbacks in getPhoneNum
     * increment and persist it.
     */
    private int jverCount=0;
    /**
     * Posts the SDK login token as JSON to registerByJverification, with userType "2" for the
     * teacher app and "1" otherwise. Success and server-reported failure both count as an attempt;
     * a transport error does not. Exceptions while building the body are only printed.
     */
    private void getPhoneNum(final String loginToken) {

        try {
            showLoading();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginToken", loginToken);
            jsonObject.put("userType", GloableParams.isIsTeacherApp() ? "2" : "1");
            jsonObject.put("appId", GloableParams.getAppId());
            jsonObject.put("deviceId", Utils.getDeviceId(this.getApplicationContext()));
            RequestBody type = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
            com.evrovo.yyb.framework.server.HttpUtil.createReq().registerByJverification(type).enqueue(new HttpCallback<JsonObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem item) throws JSONException {
                    // Increments the counter and saves it with today's formatted date, which is
                    // the same format initView compares against.
                    jverCount++;
                    JverCount jverCount1 = new JverCount();
                    jverCount1.setCount(jverCount);
                    jverCount1.setDay(TimeUtils.formatPhotoDate(System.currentTimeMillis()));
                    Utils.putValue(BaseApp.getInstance(),"jver_register",new Gson().toJson(jverCount1));
                    Utils.putLongValue(RegisterActivity.this,"set_token_time",System.currentTimeMillis());


                        // The returned object becomes the global token, and both HttpUtil
                        // singletons are destroyed after the token changes.
                        GloableParams.setToken(item.getObj());
                        HttpUtil.getInstance().desctroy();
                        com.evrovo.yyb.framework.server.HttpUtil.getInstance().desctroy();
                   // Any response code other than "7005" opens NewRegisterPawActivity and closes
                   // this screen. "7005" keeps the screen open and shows an "already registered"
                   // dialog instead.
                   if (!"7005".equals(item.getCode())){
                       //没有注册
                       Intent newRegisterPawActivity = NewRegisterPawActivity.newIntent(RegisterActivity.this);
                       startActivity(newRegisterPawActivity);
                       JVerificationInterface.dismissLoginAuthActivity();
                       finish();
                   }else {
                       // Setting the flag before the dialog makes a later setRegister log in
                       // directly instead of returning a result.
                       isJVerification=true;
                       JVerificationInterface.dismissLoginAuthActivity();
                       NewConfirmDialog.showDialog(RegisterActivity.this, "温馨提示", "该手机号码已注册", " 取消", "去登录", new NewConfirmDialog.OnConfirmListener() {
                           @Override
                           public boolean doRightBtn() {
                               // "去登录" waits 500 ms and then requests user info. "取消" only hides
                               // loading; the flag stays set.
                               new CountDownTimer(500, 500) {
                                   @Override
                                   public void onTick(long millisUntilFinished) {
                                   }

                                   @Override
                                   public void onFinish() {
                                       mPresenter.getUserInfo();

                                   }
                               }.start();
                               return true;
                           }

                           @Override
                           public boolean doLeftBtn() {
                               hideLoading();
                               return true;
                           }
                       });
                   }


                }

                @Override
                public void onMyFailure(BaseCallModelItem item) {
                    // Counts the attempt like a success does, but sets no token; it closes the
                    // auth page and shows the server message.
                    hideLoading();
                    jverCount++;
                    JverCount jverCount1 = new JverCount();
                    jverCount1.setCount(jverCount);
                    jverCount1.setDay(TimeUtils.formatPhotoDate(System.currentTimeMillis()));
                    Utils.putValue(BaseApp.getInstance(),"jver_register",new Gson().toJson(jverCount1));
                    JVerificationInterface.dismissLoginAuthActivity();
                    showToast(item.getMsg());

                }

                @Override
                public void onMyError(String result) {
                    // Transport errors hide loading and close the page without incrementing
                    // jverCount.
                    hideLoading();
                    JVerificationInterface.dismissLoginAuthActivity();
                    showToast(result);
                    Log.e("JVerificationInterface", "handleMessage333: "+result );
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
     
    }

    /**
     * Rounds dp times density to the nearest pixel; for example, 15 dp at density 2.625 gives
     * 39.375 + 0.5 = 39.875, which truncates to 39. If the display metrics cannot be read, the dp
     * value is used unscaled.
     */
    private int dp2Pix(Context context, float dp) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dp ;
        }
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Gson-serialised pair saved under "jver_register": the attempts made and the day they belong
     * to, as formatted by TimeUtils.formatPhotoDate.
     */
    private class JverCount {
        private int count;
        private String day;

        @Override
        public String toString() {
            return "ProfessionalFreeCount{" +
                    " count=" +
                    count +
                    "', day='" + day + '\'' +
                    '}';
        }

        public int getCount() {
            return count;
        }

        public String getDay() {
            return day;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

}
