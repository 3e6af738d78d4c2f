/*
 * Runs the login screen. initView clears two stored preferences, creates the LoginPresenter,
 * inflates the student and teacher pages, counts runs and registers a receiver for Weixin login
 * results; initData then places the two pages into the ViewPager. onClick dispatches each button
 * either to the presenter, to the QQ helper, or to the register and forgotten-password screens.
 * Results come back on two paths: registration, Weibo and QQ results are routed through
 * onActivityResult, while the Weixin code arrives as a broadcast. The presenter, the two pages and
 * their input fields are shared by all of these steps.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.share.QqLoginHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.framework.model.Host;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.message.ImageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen with a student page and a teacher page in a ViewPager. The student page also starts
 * QQ, Weixin and Weibo login. This activity is the click listener for every button and is the
 * ILoginView for the presenter.
 */
public class ManyLoginActivity extends BaseActivity<LoginPresenter> implements ILoginView{
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] tabTitles;
    /**
     * Holds the student page at index 0 and the teacher page at index 1. The adapter hands out
     * these same View objects on every instantiateItem, so each page is inflated only once.
     */
    private List<View> pageViews;
    private View teacherView;
    private View studentView;

    private EditText studentUsernameInput;
    private EditText studentPasswordInput;
    private Button studentLoginButton;
    private EditText teacherUsernameInput;
    private EditText teacherPasswordInput;
    private Button teacherLoginButton;

    //QQ登录类
    private QqLoginHelper qqLoginHelper;

    /**
     * Created and registered in initView and unregistered in onDestroy; the null check there
     * covers a destroy that happens before initView has run.
     */
    private BroadcastReceiver loginReceiver;
    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView() {

        // Both keys are cleared every time this screen's view is initialised.
        AppUtils.clearPreference(ManyLoginActivity.this,
                "UPDATE_LOCATION_DATE");
        AppUtils.clearPreference(ManyLoginActivity.this,
                "UPDATE_USER_ACTIVITY");

        // The presenter is created before the Weixin receiver is registered, because that receiver
        // calls mPresenter.getWeiXinAccessToken.
        mPresenter = new LoginPresenter(this, this);

        tabLayout = $(R.id.table_layout);
        viewPager = $(R.id.view_pager);

        initStudentView();
        initTeacherView();

        // Increments a stored counter that defaults to 0, so the first run stores 1, the next
        // stores 2, and so on.
        AppUtils.putInt(this, "RUN_COUNT",
                (AppUtils.getInt(this, "RUN_COUNT", 0) + 1));

        IntentFilter filter = new IntentFilter(Constants.ACTION_WEIXIN_LOGIN);
        loginReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver acts only on a Weixin login intent and takes the authorisation code
                // from its weixin_code extra.
                if (Constants.ACTION_WEIXIN_LOGIN.equals(intent.getAction())) {
                    showLoading("微信登录中...");
                    String code = intent.getStringExtra("weixin_code");
                    mPresenter.getWeiXinAccessToken(code);
                }
            }
        };
        registerReceiver(loginReceiver, filter);

        //闹铃
        Intent inx = new Intent();
        // Sends a broadcast with action RECEIVER_ALARM_ACTION and an int extra named type set to
        // 3; putExtras with an empty Bundle adds nothing further.
        inx.setAction("RECEIVER_ALARM_ACTION");
        inx.putExtra("type", 3);
        inx.putExtras(new Bundle());
        sendBroadcast(inx);
    }

    @Override
    protected void initData() {
        // getPageTitle indexes tabTitles by page position, so the array needs at least two entries
        // with the student title first.
        tabTitles = getResources().getStringArray(R.array.login_activity_tab);

        pageViews = new ArrayList<>();

        LayoutInflater inflater = getLayoutInflater();

        // Order matters: position 0 is the student page and position 1 is the teacher page,
        // matching the order of tabTitles.
        pageViews.add(studentView);
        pageViews.add(teacherView);

        // The adapter uses the stored page Views themselves as item keys, so isViewFromObject is a
        // plain identity check and destroyItem only detaches the View without discarding it.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per page from getPageTitle, which keeps the tabs and
        // pages in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Must run before initTeacherView, which looks up the student login button and the
     * social-login buttons inside studentView.
     */
    private void initStudentView() {
        studentView = getLayoutInflater().inflate(R.layout.login_student, null,
                false);

        studentUsernameInput = (EditText) studentView
                .findViewById(R.id.et_username);
        studentPasswordInput = (EditText) studentView
                .findViewById(R.id.et_password);

        // A cached user with an empty login type gets its login name pre-filled. If the cached
        // user has a non-empty login type, or there is no cached user, the field stays empty.
        User chache = UserSession.getUser();
        if (chache != null) {
            if (TextUtils.isEmpty(chache.getLoginType())) {
                studentUsernameInput.setText(chache.getLoginName());
                studentUsernameInput.requestFocus();
            }
        }

        // The watchers are attached after the pre-fill, so setText does not fire them. This
        // matters because the watcher reads the teacher inputs and both buttons, none of which
        // exist yet at this point.
        studentUsernameInput.addTextChangedListener(new LoginInputWatcher());
        studentPasswordInput.addTextChangedListener(new LoginInputWatcher());
    }

    /**
     * Also wires the student page's buttons, so studentView must already be inflated; this
     * activity is the click listener for each of them.
     */
    private void initTeacherView() {
        teacherView = getLayoutInflater().inflate(R.layout.login_teacher, null,
                false);
        teacherLoginButton = (Button) teacherView
                .findViewById(R.id.btn_teacher_login);
        teacherLoginButton.setOnClickListener(this);
        teacherView.findViewById(R.id.forget_teacher_pwd).setOnClickListener(this);
        teacherView.findViewById(R.id.register_teacher_btn).setOnClickListener(this);

        studentLoginButton = (Button) studentView
                .findViewById(R.id.btn_login);
        studentLoginButton.setOnClickListener(this);
        studentView.findViewById(R.id.forget_pwd).setOnClickListener(this);
        studentView.findViewById(R.id.register_btn).setOnClickListener(this);
        studentView.findViewById(R.id.qq_login_btn).setOnClickListener(this);
        studentView.findViewById(R.id.weixi_login_btn).setOnClickListener(this);
        studentView.findViewById(R.id.weibo_login_btn).setOnClickListener(this);

        teacherUsernameInput = (EditText) teacherView
                .findViewById(R.id.et_teacher_username);
        teacherPasswordInput = (EditText) teacherView
                .findViewById(R.id.et_teacher_password);

        // Uses the same pre-fill rule as the student page, so both username fields show the same
        // cached login name.
        User chache = UserSession.getUser();
        if (chache != null) {
            if (TextUtils.isEmpty(chache.getLoginType())) {
                teacherUsernameInput.setText(chache.getLoginName());
                teacherUsernameInput.requestFocus();
            }
        }

        teacherUsernameInput.addTextChangedListener(new LoginInputWatcher());
        teacherPasswordInput.addTextChangedListener(new LoginInputWatcher());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Without a network, the student page shows a toast, while the teacher page below
                // shows an image dialog instead.
                if (AppUtils.isNetworkAvailable(this)) {
                    loginStudent();
                } else {
                    showToast("请连接网络");
                }
                break;
            case R.id.register_btn:
                // Registration uses the type "1" for students and "4" for teachers. Request code 0
                // is what onActivityResult handles to
                // log the new user in automatically.
                startActivityForResult(RegisterActivity.newIntent(this, "1"),0);
                break;
            case R.id.forget_pwd:
                // Request code 1 has no case in onActivityResult, so this screen does not act on
                // the result of the password screen.
                startActivityForResult(new Intent(this, ForegetPasswordActivity.class),1);
                break;
            case R.id.qq_login_btn:
                showLoading("QQ登录中...");
                // The QQ helper is created on the first QQ click and reused afterwards.
                initQqLogin();
                qqLoginHelper.login();
                break;
            case R.id.weixi_login_btn:
                // No loading indicator is shown here; the receiver registered in initView shows
                // one when the Weixin code arrives.
                mPresenter.wxLogin();
                break;
            case R.id.weibo_login_btn:
                showLoading("微博登录中...");
                // The Weibo result comes back through onActivityResult under request code 32973,
                // which hands it to the presenter.
                mPresenter.loginWithWeibo();
                break;
            case R.id.btn_teacher_login:
                if (AppUtils.isNetworkAvailable(this)) {
                    loginTeacher();
                } else {
                    ImageDialog.showDialog(this, "访问提示",
                            "请连接网络后重试！", R.drawable.icon_no_network);
                }
                break;
            case R.id.forget_teacher_pwd:
                startActivityForResult(new Intent(this, ForegetPasswordActivity.class), 1);
                break;
            case R.id.register_teacher_btn:
                startActivityForResult(RegisterActivity.newIntent(this, "4"),0);
                break;
        }
    }

    @Override
    public void openMainActivity() {
        // The push_content extra of the intent that opened this screen is forwarded to
        // MainActivity, and finish removes the login screen from the back stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("push_content", getIntent().getStringExtra("push_content"));
        startActivity(intent);
        finish();
    }

    public void onLoginFailed() {

    }

    public void onQqLoginSuccess(User user) {

    }

    public void onWeixinLoginSuccess(User user) {

    }

    public void onWeiboLoginSuccess(User user) {

    }

    public void onTeacherLoginSuccess(User user) {

    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void thirdBindPhone(String loginType, String openId, String unionid) {

    }

    @Override
    public void get6mokuaiHost(Host host) {

    }

    @Override
    public void loginValidate(boolean hasUser) {

    }

    @Override
    public void showUserExist() {

    }

    @Override
    public void setRegister(User user) {

    }

    @Override
    public void setVerifyResetPass() {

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
    public void setLoadError(String msg) {

    }


    /**
     * 初始化QQ登录,并设置回调
     */
    private void initQqLogin() {
        // Creating the helper only once keeps a single listener; onActivityResult also calls
        // initQqLogin so the helper exists there.
        if (qqLoginHelper == null) {
            qqLoginHelper = new QqLoginHelper(this, this,
                    new QqLoginHelper.QqLoginListener() {
                        @Override
                        public void onQqLoginResult(String openName,
                                                    String expiresIn, String openId, String accessToken) {

                        }

                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0://注册回到自动登录
                // Only a successful registration triggers a login. The returned intent must carry
                // the registered user as the Parcelable extra "user", which is passed to the
                // presenter as a completed login.
                if (Activity.RESULT_OK == resultCode) {
                    User user = data.getParcelableExtra("user");
                    mPresenter.loginSuccess(user);
                }
                break;
            case 32973:
                mPresenter.weiboAuthorizeCallBack(requestCode, resultCode, data);
                break;
            // initQqLogin runs before handleLoginResult so the helper is never null here, even if
            // no QQ click created it in this instance.
            case com.tencent.connect.common.Constants.REQUEST_LOGIN:
                initQqLogin();
                qqLoginHelper.handleLoginResult(data);
                break;
        }
    }

    private void loginStudent() {
        // Input is trimmed before it is sent, and 1 marks a student login, as in LoginActivity.
        String username = studentUsernameInput.getText().toString().trim();
        String password = studentPasswordInput.getText().toString().trim();
        // The loading indicator is shown before the login request is handed to the presenter.
        showLoading(R.string.loading_login);
        mPresenter.login2(username, password, 1, GloableParams.getAppId());
    }

    private void loginTeacher() {
        String username = teacherUsernameInput.getText().toString().trim();
        // 0 marks a teacher login, as in LoginActivity.
        String password = teacherPasswordInput.getText().toString().trim();
        showLoading(R.string.loading_login);
        mPresenter.login2(username, password, 0, GloableParams.getAppId());
    }

    /**
     * 提交按钮是否可以点击监听
     */
    private class LoginInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every watcher instance re-evaluates both pages on any change. A login button turns
            // white and enabled only when its username has at least 3 characters and its password
            // at least 4; for example, "abc" with "1234" enables it, while "ab" with "1234" keeps
            // it disabled in the shallow colour.
            boolean isAccountReady = studentUsernameInput.getText().length() >= 3;
            boolean isPasswordReady = studentPasswordInput.getText().length() >= 4;

            // Both operands are already computed booleans, so the non-short-circuit & gives the
            // same result as &&.
            if ((isAccountReady) & (isPasswordReady)) {
                studentLoginButton.setTextColor(ContextCompat.getColor(ManyLoginActivity.this,R.color.white));
                studentLoginButton.setEnabled(true);
            } else {
                studentLoginButton.setTextColor(ContextCompat.getColor(ManyLoginActivity.this,R.color.shallow));
                studentLoginButton.setEnabled(false);
            }

            boolean teacherAccount = teacherUsernameInput.getText().length() >= 3;
            boolean teacherPassword = teacherPasswordInput.getText().length() >= 4;
            if ((teacherAccount) & (teacherPassword)) {
                teacherLoginButton.setTextColor(ContextCompat.getColor(ManyLoginActivity.this,R.color.white));
                teacherLoginButton.setEnabled(true);
            } else {
                teacherLoginButton.setTextColor(ContextCompat.getColor(ManyLoginActivity.this,R.color.shallow));
                teacherLoginButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            // Pairs with the registerReceiver call in initView, so the receiver is removed
            // together with the activity.
            unregisterReceiver(loginReceiver);
        }
    }
}
