/*
 * Runs the login screen for both the teacher and the student app variants, picking colours, title
 * and login type from GloableParams.isIsTeacherApp(). initView wires the widgets, creates the
 * LoginPresenter with this activity as its view, and registers a local broadcast receiver for
 * weixin auth codes. initData clears the global session values, restores the saved accounts and
 * the remember-password flag from preferences, and may show an update dialog. Password, QQ and
 * weixin logins all go through the presenter, which reports back through the ILoginView methods
 * here, such as setToken, openMainActivity, showUserExist and setLoadError. openMainActivity saves
 * the account list, clears the caches and then routes to follow-up registration, phone binding or
 * MainActivity.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.videocache.StorageUtils;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.share.QQLoginHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.App;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.framework.model.Host;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.me.update.IUpdateView;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.me.user.BindPhoneActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The type parameter ties mPresenter to LoginPresenter. mPresenter is assigned in initView, so
 * every presenter call below depends on initView having run first.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView, IUpdateView {


    //注册
    private static final int REQUEST_REGISTER = 0;
    //忘记密码
    private static final int REQUEST_FORGET = 1;
    //绑定手机
    private static final int REQUEST_CODE_BIND_PHONE = 3;
    //微博授权
    private static final int REQUEST_CODE_WEIBO = 32973;

    private EditText mUsernameTxt;
    private EditText mPasswordTxt;
    /**
     * Read from the push_content extra in openMainActivity and forwarded to MainActivity,
     * including on the bind-phone result path in onActivityResult.
     */
    private String mPush_content;
    /**
     * Saved accounts, stored under user_account_list as Gson JSON. The title holds the login name,
     * and the value holds the password, or an empty string when remember-password was off at login
     * time.
     */
    private List<SpinnerItem> userAccounts;
    private ImageView ivDown;
    private LinearLayout llLogin;

    /**
     * Set only in the student branch of showUserExist. openMainActivity turns it into
     * GloableParams.setFirstLoginWithOtherType(true).
     */
    private boolean registerExist = false;//注册后账号已存在
    private CheckBox cbRememberPwd;
    private static final String TAG = "LoginActivity";

    /**
     * The push_content extra is carried through login and passed on to MainActivity or
     * ChooseUserTypeActivity.
     */
    public static Intent newIntent(Context context, String push_content) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("push_content", push_content);
        return intent;
    }

    /**
     * When isFromWelcomeRegister is true, initData opens RegisterActivity straight away.
     */
    public static Intent newIntent(Context context, String push_content, boolean isFromWelcomeRegister) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("push_content", push_content);
        intent.putExtra("isFromWelcomeRegister", isFromWelcomeRegister);
        return intent;
    }

    @Override
    public void setUpdateItem(UpdateItem item) {

    }

    @Override
    public void setUpdateError(HttpErrorItem item) {

    }

    /**
     * Created and registered in initView, and unregistered in onDestroy when it is set.
     */
    private BroadcastReceiver mWeiXinBroadcastReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getBarColor() {
        return R.color.transparent;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return false;
    }

    @Override
    protected void initView() {
        String mTitle;
        // Picks one of two fixed title texts depending on whether this is the teacher app.
        if (GloableParams.isIsTeacherApp()) {
            mTitle = "\u6559\u5e08\u767b\u5f55";
        } else {
            mTitle = "\u5b66\u751f\u767b\u5f55";
        }
        setToolBarTitle(mTitle);
        setStatusFontColorDark(true);

        // The presenter must exist before any click or broadcast below can reach mPresenter.
        mPresenter = new LoginPresenter(this, this);
        //累加使用次数
        Utils.putIntValue(this, "RUN_COUNT", Utils.getIntValue(this, "RUN_COUNT", 0) + 1);


        //重置登录标志，为重新登录准备
        GloableParams.setIsGlodMember(false);
        GloableParams.setIsPtMember(false);
        GloableParams.setIsVipMember(false);

        $(R.id.thirdlogin_box).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.login_box);
        getButton(R.id.btn_login);
        mUsernameTxt = getEditText(R.id.et_username);
        mPasswordTxt = getEditText(R.id.et_password);


        cbRememberPwd = getCheckBox(R.id.cb_remember_pwd);
        // These views dispatch to this activity's onClick, which switches on the view id.
        cbRememberPwd.setOnClickListener(this);
        $(R.id.btn_login).setOnClickListener(this);
        $(R.id.forget_pwd).setOnClickListener(this);
        $(R.id.register_btn).setOnClickListener(this);
        $(R.id.qq_login_btn).setOnClickListener(this);
        $(R.id.weixi_login_btn).setOnClickListener(this);
        $(R.id.tips_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                $(R.id.tips_box).setVisibility(View.GONE);
            }
        });

        //如果是教师端APP
        if (GloableParams.isIsTeacherApp()) {
            getTextView(R.id.forget_pwd).setTextColor(ContextCompat.getColor(this, R.color.tchColorPrimary));
            getTextView(R.id.register_btn).setTextColor(ContextCompat.getColor(this, R.color.tchColorPrimary));
            getButton(R.id.btn_login).setBackgroundResource(R.drawable.btn_tch_green_round);

            cbRememberPwd.setTextColor(ContextCompat.getColor(this, R.color.tchColorPrimary));
        } else {
            cbRememberPwd.setTextColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
            getTextView(R.id.forget_pwd).setTextColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
            getTextView(R.id.register_btn).setTextColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        }
        //标题颜色
        TextView toolBtView = $(R.id.toolbar).findViewById(R.id.tv_toolbar_title);
        toolBtView.setTextColor(Color.BLACK);
        ivDown = getImageView(R.id.iv_down);
        ivDown.setOnClickListener(this);
        llLogin = getLinearLayout(R.id.ll_login);
        //登录密码是否可见
        CheckBox loginPasswordControlCb = (CheckBox) $(R.id.login_password_control_cb);
        loginPasswordControlCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为明文
                    mPasswordTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 显示为密文
                    mPasswordTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the password after switching between plain
                // and masked display.
                mPasswordTxt.setSelection(mPasswordTxt.getText().toString().length());
            }
        });

        //注册微信登录广播
        final IntentFilter mIntentFilter = new IntentFilter(Constants.ACTION_WEIXIN_AUTH_FINISH);
        mWeiXinBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The peek check means the broadcast is acted on only while a LoginActivity is on
                // top of ActivityCollector. Otherwise the code is dropped.
                if (Constants.ACTION_WEIXIN_AUTH_FINISH.equals(action) && ActivityCollector.INSTANCE.peek() instanceof LoginActivity) {
                    showLoading("\u5fae\u4fe1\u767b\u5f55\u4e2d...");
                    String code = intent.getStringExtra("weixin_code");
                    mPresenter.getWeiXinAccessToken(code);

                }
            }
        };
        // A LocalBroadcastManager receiver only gets broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mWeiXinBroadcastReceiver, mIntentFilter);
        App.stopOnLineService();

        //有提示信息时弹窗显示
        String msg = getIntent().getStringExtra("msg");
        // An optional msg extra is shown once in an alert when the screen is built.
        if (!TextUtils.isEmpty(msg)) {
            AlertDialog.showDialog(this, "", msg);
        }

    }


    @Override
    protected void initData() {

        // Clears the previous session so that nothing from an earlier user survives into this
        // login.
        GloableParams.setUsableMoney(0d);
        GloableParams.setToken(null);
        GloableParams.setCurrUserId(null);
        GloableParams.setCurrUser(null);

        //获取上次登录的帐户信息
        String loginAccountINFO = Utils.getValue(BaseApp.getInstance(), "LOGIN_ACCOUNT_INFO", "");
        // The stored remember flag drives both the checkbox and whether a password is filled in
        // below.
        boolean booleanValue = Utils.getBooleanValue(BaseApp.getInstance(), "remember_pwd_state", false);
        cbRememberPwd.setChecked(booleanValue);
        //获取账号列表
        String userAccountList = Utils.getValue(BaseApp.getInstance(), "user_account_list", "");
        Gson gson = new Gson();
        // Gson returns null for the empty default string, which is why there is a fallback to an
        // empty list.
        userAccounts = gson.fromJson(userAccountList,
                new TypeToken<List<SpinnerItem>>() {
                }.getType());
        if (userAccounts == null) {
            userAccounts = new ArrayList<>();
        }
        // The dropdown arrow shows only when there is a real choice. With one saved account it
        // stays hidden; with two it shows.
        ivDown.setVisibility(userAccounts.size() > 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(loginAccountINFO)) {
            // LOGIN_ACCOUNT_INFO holds the last user as JSON and is parsed with fastjson, while
            // the account list uses Gson.
            User user = JSON.parseObject(loginAccountINFO, User.class);
            // An empty loginType marks a password login, so the name is filled in, and the
            // password too if remember is on.
            if (TextUtils.isEmpty(user.getLoginType())) {
                mUsernameTxt.setText(user.getLoginName());
                if (booleanValue) {
                    // Looks up the saved password by login name; the first matching entry wins.
                    for (int i = 0; i < userAccounts.size(); i++) {
                        if (user.getLoginName().equals(userAccounts.get(i).getTitle())) {
                            mPasswordTxt.setText(userAccounts.get(i).getValue());
                            break;
                        }
                    }

                }
            } else if ("qq".equals(user.getLoginType().toLowerCase())) {
                // loginType is compared in lower case, so any casing of qq reaches this branch.
                // The tip box stays visible until tips_close hides it.
                getTextView(R.id.tips_tv).setText("\u4e0a\u6b21\u4f7f\u7528QQ\u767b\u5f55");
                $(R.id.tips_box).setVisibility(View.VISIBLE);
            } else if ("weixin".equals(user.getLoginType().toLowerCase())) {
                getTextView(R.id.tips_tv).setText("\u4e0a\u6b21\u4f7f\u7528\u5fae\u4fe1\u767b\u5f55");
                $(R.id.tips_box).setVisibility(View.VISIBLE);
            }
        }

        //比对版本
        int currentVersionCode = Utils.getVersionCode(BaseApp.getInstance());
        // Version rule: for example, with current 10, versionMust 12 and versionNum 15, the update
        // is forced; with versionMust 8 and versionNum 11 it is optional; with versionNum 10 or
        // lower no dialog is shown.
        SysSetItem setItem = GloableParams.getBaseConstants().getSysSet();
        if (setItem != null) {
            UpdateItem item = new UpdateItem();
            item.setDesc(setItem.getAppDesc());
            item.setRemoteurl(setItem.getRemoteUrl());
            item.setPhoneModelData(setItem.getPhoneModelData());
            item.setVersionNum(setItem.getVersionNum());
            if (currentVersionCode < setItem.getVersionMust()) {
                //提示强制更新
                item.setMustUpdate(true);
                item.setIsneedupdate(true);
                UpdateDialog.showDialog(this, item, false);
            } else if (currentVersionCode < setItem.getVersionNum()) {
                //提示非强制更新
                item.setIsneedupdate(true);
                item.setMustUpdate(false);
                UpdateDialog.showDialog(this, item, false);
            }
        }

        if (getIntent().getBooleanExtra("isFromWelcomeRegister", false)) {
            // The extra is removed because initData runs again after a forget-password result, and
            // without the removal RegisterActivity would reopen.
            getIntent().removeExtra("isFromWelcomeRegister");
            startActivityForResult(RegisterActivity.newIntent(this, "1"), REQUEST_REGISTER);
        }

    }

    /**
     * 检测手机时间和系统时间
     */
    private void checkSysTime() {
        long now = Calendar.getInstance().getTimeInMillis();
        long systemTime = GloableParams.getBaseConstants().getSysSet().getSystemTime();
        // A systemTime of 0 skips the check. Otherwise, for example, a phone 6 minutes ahead gives
        // 360000 ms, which is above the 300000 ms limit, so the dialog offers the system date
        // settings.
        if (systemTime != 0) {
            //手机时间和系统时间正常误差不超过5分钟，超过即为手机时间异常
            if (Math.abs(now - systemTime) > 5 * 60 * 1000L) {
                ConfirmDialog.showDialog(this, "\u6e29\u99a8\u63d0\u793a", "\u68c0\u6d4b\u5230\u60a8\u624b\u673a\u7684\u7cfb\u7edf\u65f6\u95f4\u5f02\u5e38\uff0c\u90e8\u5206\u529f\u80fd\u5c06\u4f1a\u53d7\u5f71\u54cd\uff0c\u662f\u5426\u540c\u6b65\uff1f",
                        "\u53d6\u6d88", "\u53bb\u8bbe\u7f6e", new ConfirmDialog.OnConfirmListener() {

                            @Override
                            public boolean doRightBtn() {
                                startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                                return true;

                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;

                            }

                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView so that the receiver does not outlive the activity.
        if (mWeiXinBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(LoginActivity.this).unregisterReceiver(mWeiXinBroadcastReceiver);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Login is not attempted offline; a toast is shown instead.
                if (Utils.isNetworkAvailable(this)) {
                    doLogin();
                } else {
                    showToast("\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc\uff01");
                }
                break;
            case R.id.forget_pwd:
                Intent forgetIntent = new Intent(this, ForegetPasswordActivity.class);
                // A RESULT_OK from this screen clears the remembered password in onActivityResult.
                startActivityForResult(forgetIntent, REQUEST_FORGET);
                break;
            case R.id.cb_remember_pwd:
                // The click listener runs after the toggle, so isChecked() already reflects the
                // new state.
                if (!cbRememberPwd.isChecked()) {
                    //如果不记住密码，则清空密码
                    mPasswordTxt.setText("");
                }
                //将该选项保存到本地
                Utils.putBooleanValue(BaseApp.getInstance(), "remember_pwd_state", cbRememberPwd.isChecked());

                break;
            case R.id.iv_down:
                // Builds llLogin's on-screen bounds from its window location and size.
                // SpinnerDialog uses them to place the account list, which matches the row's
                // width.
                Rect elementRect = new Rect();
                int[] locations = new int[2];
                llLogin.getLocationInWindow(locations);
                elementRect.left = locations[0];
                elementRect.top = locations[1];
                elementRect.right = elementRect.left + llLogin.getWidth();
                elementRect.bottom = elementRect.top + llLogin.getHeight();
                // Picking an account fills the name, and fills the stored password only while
                // remember is checked.
                SpinnerDialog.showDialog(this, elementRect, llLogin.getWidth(), false, userAccounts, true, new OnSpinnerListener() {
                    @Override
                    public void getValue(int position, SpinnerItem item) {
                        mUsernameTxt.setText(item.getTitle());
                        if (cbRememberPwd.isChecked()) {
                            mPasswordTxt.setText(item.getValue());
                        }
                    }
                });
                break;
            case R.id.qq_login_btn:
                // QQ's result returns through onActivityResult with request code 11101 and is
                // handled by the same helper.
                createQQHelper();
                qqLoginHelper.qqLogin();

                break;
            case R.id.weixi_login_btn:
                // The weixin auth code does not come back here; it arrives through
                // mWeiXinBroadcastReceiver.
                mPresenter.wxLogin();


                break;
            case R.id.register_btn:
                // A RESULT_OK from registration carries a user and continues login under
                // REQUEST_REGISTER.
                startActivityForResult(RegisterActivity.newIntent(this, "1"), REQUEST_REGISTER);

        }
    }

    /**
     * Created lazily by createQQHelper and shared by the login click and the 11101 result path.
     */
    QQLoginHelper qqLoginHelper;

    /**
     * Building the helper only when it is null lets both the button and the result path call this
     * first. Its listener passes QQ's openId, token, nickname and avatar to associatedLogin.
     */
    private void createQQHelper() {
        if (qqLoginHelper == null) {
            qqLoginHelper = new QQLoginHelper(this, this, new QQLoginHelper.QQLoginListener() {
                @Override
                public void qqLogin(String openId, String token, String nickName, String headIcon) {
                    mPresenter.associatedLogin(openId, token, nickName, headIcon);
                }
            });
        }
    }

    /**
     * Set on a successful register result and reset in openMainActivity, which then routes to the
     * school or grade screen instead of the normal path.
     */
    private boolean isFromRegister = false;//是否从注册页面跳转，流程不同

    /**
     * 普通登录
     */
    private void doLogin() {
        // Both fields are trimmed, so leading or trailing spaces never reach the server.
        String username = mUsernameTxt.getText().toString().trim();
        String password = mPasswordTxt.getText().toString().trim();
        // The third login2 argument is the account type: 0 in the teacher app and 1 in the student
        // app.
        if (GloableParams.isIsTeacherApp()) {
            //教师登录
            mPresenter.login2(username, password, 0, GloableParams.getAppId());
        } else {
            //学生登录
            mPresenter.login2(username, password, 1, GloableParams.getAppId());
        }
    }

    @Override
    public void openMainActivity() {
        // Marks that the account just gained the other role through showUserExist.
        if (registerExist) {
            GloableParams.setFirstLoginWithOtherType(true);
        }
        String username = mUsernameTxt.getText().toString().trim();
        String password = mPasswordTxt.getText().toString().trim();
        SpinnerItem spinnerItem = new SpinnerItem();
        spinnerItem.setTitle(username);
        spinnerItem.setValue(cbRememberPwd.isChecked() ? password : "");
        // Drops the stored entry for this login name before appending, so a repeat login moves the
        // account to the end instead of adding a second entry.
        for (int i = 0; i < userAccounts.size(); i++) {
            if (userAccounts.get(i).getTitle().equals(username)) {
                userAccounts.remove(i);


            }
        }
        userAccounts.add(spinnerItem);
        Gson gson = new Gson();
        // Persisted right away, so the dropdown and initData see this account next time.
        Utils.putValue(BaseApp.getInstance(), "user_account_list", gson.toJson(userAccounts));
        mPush_content = getIntent().getStringExtra("push_content");

        // Navigation lives in finally, so a failure while clearing the network or video cache is
        // only logged and never blocks leaving the login screen.
        try {
            //清空网络缓存
            if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                NetWorkCacheUtils.getInstance().delAllCacheDate();
            }
            //清除视频缓存目录
            File videoCacheDirectory = StorageUtils.getIndividualCacheDirectory(this);
            FileHelper.deleteFolder(videoCacheDirectory.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        } finally {
            // Reads the user that the presenter placed in GloableParams before this callback.
            User user = GloableParams.getCurrUser();
            Intent finalIntent;

            // The flag is reset before navigating so a later login takes the normal path. Teachers
            // or VIPs go to school selection and others go to grade selection.
            if (isFromRegister) {
                isFromRegister = false;
                if (Common.isTeacherOrVip()) {
                    startActivity(NewRegSchoolActivity.newIntent(LoginActivity.this, user.getUid(), user.getNickName()));
                } else {
                    startActivity(NewRegGradeActivity.newIntent(LoginActivity.this, user.getUid(), user.getNickName()));
                }
            } else {
                // With no phone bound, the bind screen is opened first. Its result opens
                // MainActivity whatever the result code.
                if (TextUtils.isEmpty(user.getPhone())) {
                    //没有绑定手机则绑定手机
                    startActivityForResult(BindPhoneActivity.newIntent(LoginActivity.this, 0), REQUEST_CODE_BIND_PHONE);

                } else {
                    if (GloableParams.isIsTeacherApp()) {
                        // A teacher with no school name is sent to school registration, and this
                        // screen stays open.
                        if (TextUtils.isEmpty(user.getSchoolName())) {
                            startActivity(NewRegSchoolActivity.newIntent(this, user.getUid(), user.getName()));
                        } else {
                            finalIntent = new Intent(this, MainActivity.class);
                            finalIntent.putExtra("push_content", mPush_content);
                            startActivity(finalIntent);
                            // finish() removes the login screen so that back from MainActivity
                            // does not return here.
                            finish();
                        }
                    } else {
                        finalIntent = new Intent(this, MainActivity.class);
                        finalIntent.putExtra("push_content", mPush_content);
                        startActivity(finalIntent);
                        finish();
                    }
                }
            }
        }

    }

    @Override
    public void setLoadError(String msg) {
        // msg is compared with two fixed server texts. The first shows a confirm dialog built with
        // GloableParams.getShowName(false), and the second shows a single-button alert. Any other
        // message shows nothing from this method.
        if ("\u6559\u5e08\u8d26\u53f7\u8bf7\u4ece\u6559\u5e08\u7aef\u767b\u5f55".equals(msg)) {
            String content = String.format("\u4e3a\u5404\u4f4d\u8001\u5e08\u51c6\u5907\u4e86\u5168\u65b0\u7684\u6559\u5e08\u7aefapp\uff0c%s\u8d26\u53f7\u53ef\u4ee5\u76f4\u63a5\u767b\u5f55\u5e76\u7ee7\u627f\u6240\u6709\u6743\u9650\u54e6\uff01\u5feb\u53bb\u4e0b\u8f7d\u4f53\u9a8c\u4e00\u4e0b\u5427\uff01", GloableParams.getShowName(false));
            ConfirmDialog.showDialog(this, "\u6559\u5e08\u7528\u6237\u4e0d\u80fd\u767b\u5f55\u5b66\u751f\u7aef", content,
                    new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
        } else if ("\u5b66\u751f\u8d26\u53f7\u8bf7\u4ece\u5b66\u751f\u7aef\u767b\u5f55".equals(msg)) {
            AlertDialog.showDialog(this, "",
                    "\u5b66\u751f\u7528\u6237\u4e0d\u80fd\u767b\u5f55\u6559\u5e08\u7aef,\u8bf7\u4f7f\u7528\u5b66\u751f\u7aef!", new AlertDialog.OnAlertListener() {

                        @Override
                        public boolean doSureBtn() {
                            return true;
                        }
                    });
        }
    }

    @Override
    public void setUserType(User user) {
        // Hands the user and the original push_content to ChooseUserTypeActivity without finishing
        // this screen.
        startActivity(ChooseUserTypeActivity.newIntent(this,
                user, getIntent().getStringExtra("push_content")));
    }


    /**
     * A token alone is not enough to continue; user info is fetched next through the presenter.
     */
    @Override
    public void setToken(String token) {
        //获取用户信息
        mPresenter.getUserInfo();
    }

    /**
     * 账号已有另一种身份时，询问是否免费开通当前端的身份
     */
    @Override
    public void showUserExist() {
        // The prompt embeds the typed login name, untrimmed, in one of two fixed texts depending
        // on the app variant.
        String content;
        if (GloableParams.isIsTeacherApp()) {
            content = "\u60a8\u7684\u8d26\u53f7" + mUsernameTxt.getText().toString()
                    + "\u5df2\u6709\u5b66\u751f\u8eab\u4efd,\u7cfb\u7edf\u53ef\u4e3a\u60a8\u514d\u8d39\u5f00\u901a\u666e\u901a\u6559\u5e08\u8eab\u4efd\uff0c\u73b0\u5728\u5f00\u901a\u5417?";
        } else {
            content = "\u60a8\u7684\u8d26\u53f7" + mUsernameTxt.getText().toString()
                    + "\u5df2\u6709\u6559\u5e08\u8eab\u4efd,\u7cfb\u7edf\u53ef\u4e3a\u60a8\u514d\u8d39\u5f00\u901a\u666e\u901a\u5b66\u751f\u8eab\u4efd\uff0c\u73b0\u5728\u5f00\u901a\u5417?";
        }
        ConfirmDialog.showDialog(this, "\u6e29\u99a8\u63d0\u793a", content, "\u662f\u7684", "\u8003\u8651\u4e00\u4e0b",
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        // The left-button callback starts registerExist. The teacher app passes
                        // "0" and "2", and the student app passes "1" and "1", along with the app
                        // id and device id.
                        showLoading();
                        if (GloableParams.isIsTeacherApp()) {
                            mPresenter.registerExist(mUsernameTxt.getText().toString().trim(), "0", "2",
                                    GloableParams.getAppId(), Utils.getDeviceId(getApplicationContext()));
                        } else {
                            // Only this branch sets registerExist, so only the student app marks a
                            // first login with the other type.
                            registerExist = true;
                            mPresenter.registerExist(mUsernameTxt.getText().toString().trim(), "1", "1",
                                    GloableParams.getAppId(), Utils.getDeviceId(getApplicationContext()));
                        }
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        return true;
                    }
                });
    }

    @Override
    public void thirdBindPhone(String accessToken, String openid, String pageFlag) {
        // Request code 1000 is handled in onActivityResult; on RESULT_OK the user info is fetched.
        startActivityForResult(ThirdBindActivity.newIntent(this, openid, accessToken, pageFlag), 1000);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult: " + requestCode + " " + resultCode);
        switch (requestCode) {
            case REQUEST_FORGET:
                // -1 is the value of Activity.RESULT_OK.
                if (-1 == resultCode) {
                    //清空本地记住的密码，重新登录
                    Utils.putBooleanValue(BaseApp.getInstance(), "remember_pwd_state", false);
                    mPasswordTxt.setText("");
                    // initData reloads the fields. Because remember is now false, the password
                    // stays empty.
                    initData();
                }
                break;
            case REQUEST_REGISTER:
                if (-1 == resultCode) {
                    isFromRegister = true;
                    // The register screen returns the new user as a parcelable extra, and
                    // loginSuccess continues the flow with isFromRegister set.
                    User user = data.getParcelableExtra("user");
                    mPresenter.loginSuccess(user);
                }
                break;
            case REQUEST_CODE_BIND_PHONE:
                // Runs for any result code, so cancelling phone binding still opens MainActivity.
                Intent finalIntent1 = new Intent(this, MainActivity.class);
                finalIntent1.putExtra("push_content", mPush_content);
                startActivity(finalIntent1);
                finish();
                break;
            case 1000:
                if (Activity.RESULT_OK == resultCode) {
                    mPresenter.getUserInfo();
                }
                break;

            case REQUEST_CODE_WEIBO:
                // The Weibo result is passed to the presenter unchanged.
                mPresenter.weiboAuthorizeCallBack(requestCode, resultCode, data);
                break;
            case 11101: {
                //qq登录回调
                createQQHelper();
                qqLoginHelper.qqGetHandleResultData(data);
                break;
            }
        }

    }

    @Override
    public void get6mokuaiHost(Host host) {

    }

    /**
     * Back does not close the screen directly. It shows an exit confirmation, and its right-button
     * callback clears ActivityCollector.INSTANCE.
     */
    @Override
    public void onBackPressed() {
        //退出首页，弹出确认退出浮层
        ConfirmDialog.showDialog(this, "", "\u786e\u8ba4\u9000\u51fa\uff1f", "\u53d6\u6d88", "\u9000\u51fa", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                ActivityCollector.INSTANCE.clear();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home button shows the same exit confirmation as onBackPressed.
            case android.R.id.home:
                //退出首页，弹出确认退出浮层
                ConfirmDialog.showDialog(this, "", "\u786e\u8ba4\u9000\u51fa\uff1f", "\u53d6\u6d88", "\u9000\u51fa", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        ActivityCollector.INSTANCE.clear();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
                // Returning true marks home as consumed, so the superclass does not handle it too.
                return true;
        }


        // Other menu items fall through to the BaseActivity handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loginValidate(boolean validate) {

    }

    @Override
    public void setVerifyResetPass() {

    }

    @Override
    public void setRegister(User user) {

    }

    @Override
    public void saveAddress(User user) {

    }

    @Override
    public void saveType(User user) {

    }
}
