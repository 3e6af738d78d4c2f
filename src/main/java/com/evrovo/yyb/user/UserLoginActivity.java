/*
 * Runs the login screen, which hosts a phone tab and an account tab in a ViewPager and starts
 * WeChat and QQ sign-in from shared buttons. On start, initData clears the global session in
 * GloableParams, stops the online service and may show an update dialog. WeChat results arrive as
 * a local broadcast and go to mPresenter. QQ results arrive through onActivityResult and the
 * lazily built QQLoginHelper. After a login, user info is loaded and openMainActivity chooses the
 * next screen: registration school or grade, phone binding, or MainActivity. The fields
 * isFromRegister, registerExist and mPushContent carry state between these steps.
 */
package com.evrovo.yyb.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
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
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.share.QQLoginHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.yyb.App;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.ChooseUserTypeActivity;
import com.evrovo.yyb.base.NewRegGradeActivity;
import com.evrovo.yyb.base.NewRegSchoolActivity;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.framework.model.Host;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.user.dialog.UserPrivacyAgreementDialog;
import com.evrovo.yyb.user.fragment.LoginAccountFragment;
import com.evrovo.yyb.user.fragment.LoginPhoneFragment;
import com.evrovo.yyb.user.presenter.UserPresenter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录
 */
public class UserLoginActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    /**
     * Request code for the phone binding screen. onActivityResult answers it with
     * startMainActivity whatever the result code is.
     */
    private static final int RESULT_BIND_PHONE = 3;     //绑定手机号

    /**
     * Same as the three-argument form with empty push content and isFromRegister false.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, "");
    }
    public static Intent newIntent(Context context, String pushContent) {
        return newIntent(context, pushContent, false);
    }

    /**
     * "push_content" is later read by openMainActivity and setUserType and forwarded onward.
     * "isFromWelcomeRegister" makes initData open registration at once with request code 11.
     */
    public static Intent newIntent(Context context, String pushContent, boolean isFromRegister) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        intent.putExtra("push_content", pushContent);
        intent.putExtra("isFromWelcomeRegister", isFromRegister);
        return intent;
    }

    /**
     * Loads the user after a login; created in initData, so callers check for null first.
     */
    private UserPresenter mUserPresenter;

    private ViewPager mViewPager;

    //tab布局
    private TabLayout mTabLayout;

    /**
     * Built on first use by getQQLoginHelper; the same instance starts the login and handles
     * request code 11101.
     */
    private QQLoginHelper mQQLoginHelper;
    //适配器
    private BaseTabFragmentAdapter mFragmentAdapter;
    //fragments
    private List<Fragment> mFragmentList;

    /**
     * Registered in onCreate and unregistered in onDestroy if it was created.
     */
    private BroadcastReceiver mWeiXinBroadcastReceiver;
    //是否从注册页面返回
    private boolean isFromRegister = false;
    /**
     * Set in openMainActivity and read by startMainActivity, including the later call made after
     * phone binding returns.
     */
    private String mPushContent;
    /**
     * Becomes true only in the student-app branch of showUserExist; openMainActivity then sets
     * GloableParams.setFirstLoginWithOtherType(true).
     */
    private boolean registerExist = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImageToStatus();

        // Any failure while setting up the receiver is logged, and the screen then runs without
        // WeChat result handling.
        try {
            //注册广播监听
            IntentFilter wxFilter = new IntentFilter(Constants.ACTION_WEIXIN_AUTH_FINISH);
            mWeiXinBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // Acts only when ActivityCollector.INSTANCE.peek() returns a
                        // UserLoginActivity and the action matches; other broadcasts are ignored.
                        if(Constants.ACTION_WEIXIN_AUTH_FINISH.equals(intent.getAction())
                                && ActivityCollector.INSTANCE.peek() instanceof UserLoginActivity) {
                            //微信登录
                            showLoading("微信登录中...");
                            // The loading dialog is already showing when the extra is read; if
                            // mPresenter is null the code is dropped and nothing else happens
                            // here.
                            final String code = intent.getStringExtra("weixin_code");
                            if(mPresenter != null) {
                                mPresenter.getWeiXinAccessToken(code);
                            }
                        }
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                }
            };
            // Registered with the application context, and onDestroy unregisters it through the
            // same LocalBroadcastManager.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mWeiXinBroadcastReceiver, wxFilter);

        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }

    }

    @Override
    protected void initView() {
        //设置标题

        TextView titleTv = findViewById(R.id.title_tv);
        // The title comes from the global app type rather than from any intent extra.
        TextViewUtils.setText(titleTv, GloableParams.isIsTeacherApp() ? "教师登录" : "学生登录");

        mTabLayout = findViewById(R.id.tab_layout);
        // Passing null disables the ripple on tab touches.
        mTabLayout.setTabRippleColor(null);
        mViewPager = findViewById(R.id.view_pager);

        //需不需要显示第三方账号登录
        if(GloableParams.isNotSupportedShare()) {
            // Only the layout is hidden; the click listeners below are still attached to its child
            // views.
            ViewUtils.setVisibility(findViewById(R.id.third_party_account_layout), View.GONE);
        }

        findViewById(R.id.wx_login_layout).setOnClickListener(this);
        findViewById(R.id.qq_login_layout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter exists only from here on, which is why the broadcast receiver and later
        // callbacks check mPresenter for null.
        mPresenter = new LoginPresenter(this, this);
        mUserPresenter = new UserPresenter(this);

        // Persisted counter raised on each initData run, for example 0 to 1 on the first open.
        Utils.putIntValue(this, "RUN_COUNT", Utils.getIntValue(this, "RUN_COUNT", 0) + 1);

        //全局初始化
        GloableParams.setIsGlodMember(false);
        // These lines and the ones around them wipe the previous session, so
        // GloableParams.getCurrUser returns null until a new login stores a user.
        GloableParams.setIsPtMember(false);
        GloableParams.setIsVipMember(false);
        GloableParams.setUsableMoney(0);
        GloableParams.setToken(null);
        GloableParams.setCurrUserId(null);
        GloableParams.setCurrUser(null);

        //停止在线服务
        App.stopOnLineService();

        // An optional "msg" extra is shown once in an alert with an empty title.
        String showMsg = getIntent().getStringExtra("msg");
        if(!TextUtils.isEmpty(showMsg)) {
            AlertDialog.showDialog(this, "", showMsg);
        }

        //检查更新
        int currVersionCode = Utils.getVersionCode(BaseApp.getInstance());
        // Worked example with currVersionCode 5: versionMust 6 gives a mandatory update;
        // versionMust 4 with versionNum 6 gives an optional prompt; values of 5 or lower give no
        // dialog. Without a SysSetItem the check is skipped.
        SysSetItem sysSetItem = GloableParams.getBaseConstants().getSysSet();
        if(sysSetItem != null) {
            UpdateItem updateItem = new UpdateItem();
            updateItem.setDesc(sysSetItem.getAppDesc());
            updateItem.setRemoteurl(sysSetItem.getRemoteUrl());
            updateItem.setPhoneModelData(sysSetItem.getPhoneModelData());
            updateItem.setVersionNum(sysSetItem.getVersionNum());

            // The mandatory check runs first, so a build below both thresholds is always treated
            // as mandatory.
            if(currVersionCode < sysSetItem.getVersionMust()) {
                //必须更新
                updateItem.setMustUpdate(true);
                updateItem.setIsneedupdate(true);

                UpdateDialog.showDialog(this, updateItem, false);

            } else if(currVersionCode < sysSetItem.getVersionNum()) {
                //提示更新
                updateItem.setIsneedupdate(true);
                updateItem.setMustUpdate(false);

                UpdateDialog.showDialog(this, updateItem, false);
            }
        }
        // Uses mViewPager and mTabLayout, so initView must already have found them.
        addFragments();

        boolean isWelComeRegister = getIntent().getBooleanExtra("isFromWelcomeRegister", false);
        if(isWelComeRegister) {
            // Request code 11 is handled in onActivityResult, which logs the registered user in.
            startActivityForResult(UserRegisterActivity.newIntent(this), 11);
        }

    }

    /**
     * Titles and fragments are added in parallel, so index 0 is the phone tab and index 1 is the
     * account tab. getTabView depends on this order, since position 0 gets the left background.
     */
    private void addFragments() {
        mFragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        titles.add("手机号码登录");
        mFragmentList.add(LoginPhoneFragment.newFragment());

        titles.add("账号密码登录");
        mFragmentList.add(LoginAccountFragment.newFragment());

        //新建适配器
        mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), TextTools.listToStringArray(titles));
        mFragmentAdapter.setsFragments(mFragmentList);

        mViewPager.setAdapter(mFragmentAdapter);
        // Every callback is empty; tab styling is driven by the TabLayout listener below.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // False means the tabs are not rebuilt automatically when the adapter changes, so the
        // custom views set next stay in place.
        mTabLayout.setupWithViewPager(mViewPager, false);

        // Runs after setupWithViewPager because the tabs exist only from then on. The current item
        // is still 0 here, so tab 0 starts in the selected style.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(null, i, i == mViewPager.getCurrentItem()));
            }
        }

        // Restyles a tab's existing custom view on selection changes. The mFragmentAdapter check
        // matters because getTabView reads titles from it.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null && mFragmentAdapter != null) {
                    getTabView(tab.getCustomView(), tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView() != null && mFragmentAdapter != null) {
                    getTabView(tab.getCustomView(), tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Because the listener was added first, switching to the account tab styles tab 1 as
        // selected and tab 0 as unselected.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        final int viewId = v.getId();
        // Both third-party buttons first require the privacy checkbox of the visible tab to be
        // checked.
        if (viewId == R.id.wx_login_layout || viewId == R.id.qq_login_layout) {
            //第三方登录
            Fragment fragment = null;
            CheckBox checkBox = null;
            try {
                // The bounds check keeps get from failing when the list is shorter than the
                // current index.
                if(!TextTools.isEmpty(mFragmentList) && mFragmentList.size() > mViewPager.getCurrentItem()) {
                    fragment = mFragmentList.get(mViewPager.getCurrentItem());
                }
                if(fragment instanceof LoginPhoneFragment) {
                    checkBox = ((LoginPhoneFragment)fragment).getPrivacyAgreementCB();
                } else if(fragment instanceof LoginAccountFragment) {
                    checkBox = ((LoginAccountFragment)fragment).getPrivacyAgreementCB();
                }
            } catch (Throwable throwable) {
                LogUtils.e(throwable);
            }
            // If no checkbox was found (null), the login proceeds without the dialog. An unchecked
            // box instead opens the agreement dialog and stops here.
            if(checkBox != null && !checkBox.isChecked()) {
                final CheckBox finalPrivacyAgreementCB = checkBox;
                UserPrivacyAgreementDialog.showDialog(this, new UserPrivacyAgreementDialog.OnPrivacyAgreementListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming ticks the box for the user and then starts the same login
                        // that the button would have started.
                        finalPrivacyAgreementCB.setChecked(true);
                        if(viewId == R.id.qq_login_layout) {
                            getQQLoginHelper().qqLogin();
                        } else {
                            if (mPresenter != null) {
                                mPresenter.wxLogin();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            }
            if(viewId == R.id.qq_login_layout) {
                getQQLoginHelper().qqLogin();
            } else {
                if (mPresenter != null) {
                    mPresenter.wxLogin();
                }
            }

        }
    }

    private QQLoginHelper getQQLoginHelper() {
        if(mQQLoginHelper == null) {
            // The listener passes the QQ identity fields unchanged to mPresenter.associatedLogin.
            mQQLoginHelper = new QQLoginHelper(this, this, new QQLoginHelper.QQLoginListener() {
                @Override
                public void qqLogin(String openId, String userName, String headImg, String sex) {
                    //qq登录结果
                    if(mPresenter != null) {
                        mPresenter.associatedLogin(openId, userName, headImg, sex);
                    }
                }
            });
        }
        return mQQLoginHelper;
    }

    /**
     * Loads the user through mUserPresenter and gives feedback on the optional submit button. New
     * registrations go to the school page (teacher or VIP) or the grade page; everyone else goes
     * through openMainActivity.
     */
    public void onLoginSucc(final boolean isNewRegister, final SubmitButton submitBtn) {
        if(mUserPresenter == null) {
            return;
        }
        mUserPresenter.loadUserInfoByLogin(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(final User model, List<User> list, int code, Object... args) {
                if(submitBtn != null) {
                    submitBtn.showSucceed();
                }

                if(isNewRegister) {
                    //新注册用户进入选择学校或年级页面
                    try {
                        if (Common.isTeacherOrVip()) {
                            startActivity(NewRegSchoolActivity.newIntent(UserLoginActivity.this, model.getUid(), model.getNickName()));
                        } else {
                            startActivity(NewRegGradeActivity.newIntent(UserLoginActivity.this, model.getUid(), model.getNickName()));
                        }
                        // It sits inside the try, so if starting the next screen throws, the login
                        // screen stays open and the error is only logged.
                        finish();
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                } else {
                    //跳转主界面
                    openMainActivity();
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                if(submitBtn != null) {
                    submitBtn.showError(2000);
                }
                // Shows a fallback text when no error item is supplied.
                showToast("登录失败:" + (errorItem != null ? errorItem.getMsg() : "服务器错误"));
            }
        });
    }

    /**
     * Reuses convertView when given, otherwise inflates tab_item_login with no parent. It then
     * restyles the title and background for the selected state.
     */
    public View getTabView(View convertView, int position, boolean isSelect) {

        if(convertView == null) {
            convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_login, null);
        }

        TextView titleTv = convertView.findViewById(R.id.title_tv);
        // Requires mFragmentAdapter to be set, since the title is read from it by position.
        titleTv.setText(mFragmentAdapter.getPageTitle(position));

        // Selected tabs are textPrimary, bold, size 14 with the background visible; unselected
        // tabs are green23, normal, size 13 with the background gone.
        titleTv.setTextColor(ContextCompat.getColor(getApplicationContext(), isSelect ? R.color.textPrimary : R.color.green23));
        titleTv.setTypeface(Typeface.defaultFromStyle(isSelect ? Typeface.BOLD : Typeface.NORMAL));
        TextViewUtils.setTextSize(titleTv, isSelect ? 14 : 13);

        ImageView bgIv = convertView.findViewById(R.id.bg_iv);
        bgIv.setImageResource(position == 0 ? R.mipmap.login_tab_left_bg : R.mipmap.login_tab_right_bg);
        ViewUtils.setVisibility(bgIv, isSelect ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult", "onActivityResult: " + requestCode + " " + resultCode);
        // Handles request codes 1, RESULT_BIND_PHONE, 11, 11101 and 1000; any other code is
        // ignored.
        switch (requestCode) {
            case 1:
                if(RESULT_OK == resultCode) {

                    // After a successful result for code 1, the first LoginAccountFragment in the
                    // list is told via onForgetPwdByResult.
                    if(TextTools.isEmpty(mFragmentList)) {
                        return;
                    }
                    for (Fragment fragment : mFragmentList) {
                        if(fragment instanceof LoginAccountFragment) {
                            ((LoginAccountFragment) fragment).onForgetPwdByResult();
                            break;
                        }
                    }
                }
                break;

            case RESULT_BIND_PHONE:
                startMainActivity();
                break;

            case 11:
                //从注册获取用户信息
                if(RESULT_OK == resultCode &&  mPresenter != null) {
                    // Set before loginSuccess, so openMainActivity sends the new user to the
                    // school or grade page instead of the usual checks.
                    isFromRegister = true;
                    final User user = (User) data.getParcelableExtra("user");
                    //登录
                    mPresenter.loginSuccess(user);
                }
                break;

            case 11101: //qq回调
                // The data is forwarded whatever the result code, and the helper handles it.
                getQQLoginHelper().qqGetHandleResultData(data);
                break;

            case 1000:  //第三方登录需要绑定手机号码
                // After phone binding for a third-party login succeeds, user info is fetched again
                // through mPresenter.
                if(RESULT_OK == resultCode) {
                    mPresenter.getUserInfo();
                }
                break;
        }
    }

    @Override
    public void setToken(String token) {
        if(mUserPresenter == null) {
            return;
        }
        // The user is loaded through mUserPresenter rather than from the token argument.
        // MainActivity is opened only when the user and its type are both present.
        mUserPresenter.loadUserInfoByLogin(new BaseHttpViewListener<User>() {
            @Override
            public void setSuccess(User model, List<User> list, int code, Object... args) {
                if(model == null || model.getType() == null) {
                    showToast("获取用户信息失败");
                } else {
                    openMainActivity();
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                showToast("获取用户信息失败:" + (errorItem != null ? errorItem.getMsg() : ""));
            }
        });
    }

    @Override
    public void openMainActivity() {
        // registerExist is set only by the student-app branch of showUserExist.
        if (this.registerExist) {
            GloableParams.setFirstLoginWithOtherType(true);
        }

        //记录登录账号
        Fragment currFragment = null;
        // The account is cached only when the account tab is the visible one.
        if (!TextTools.isEmpty(mFragmentList) && mViewPager.getCurrentItem() >= 0 && mViewPager.getCurrentItem() < mFragmentList.size()) {
            currFragment = mFragmentList.get(mViewPager.getCurrentItem());
        }
        if (currFragment instanceof LoginAccountFragment) {
            ((LoginAccountFragment) currFragment).cacheLoginAccount();
        }

        // Stored in a field so that startMainActivity can forward it even when it runs later, from
        // onActivityResult.
        mPushContent = getIntent().getStringExtra("push_content");

        //清除缓存的数据
        try {
            if (NetWorkCacheUtils.getInstance().getDiskLruCacheHelper() != null) {
                NetWorkCacheUtils.getInstance().delAllCacheDate();
            }
            FileHelper.deleteFolder(StorageUtils.getIndividualCacheDirectory(this).getAbsolutePath());
        } catch (Throwable throwable) {
            LogUtils.e(throwable);
        }

        // Dereferenced below without a null check, so a login must have stored the current user
        // before this method runs.
        final User user = GloableParams.getCurrUser();

        if (isFromRegister) {

            // Reset first so that any later call takes the normal route.
            isFromRegister = false;

            if (Common.isTeacherOrVip()) {
                startActivity(NewRegSchoolActivity.newIntent(this, user.getUid(), user.getNickName()));
            } else {
                startActivity(NewRegGradeActivity.newIntent(this, user.getUid(), user.getNickName()));
            }
        } else {
            //判断是否绑定手机号码,未绑定跳转绑定手机页面
            if (TextUtils.isEmpty(user.getPhone())) {
                // Binding continues through onActivityResult with RESULT_BIND_PHONE, which then
                // opens MainActivity.
                startActivityForResult(UserBindPhoneActivity.newIntent(this, false, true), RESULT_BIND_PHONE);
            } else {
                if (GloableParams.isIsTeacherApp()) {
                    // In the teacher app, a user with an empty school name is sent to the school
                    // page instead of MainActivity.
                    if (TextUtils.isEmpty(user.getSchoolName())) {
                        startActivity(NewRegSchoolActivity.newIntent(this, user.getUid(), user.getName()));
                    } else {
                        startMainActivity();
                    }
                } else {
                    startMainActivity();
                }
            }
        }
    }

    private void startMainActivity() {
        // Called with a null argument before MainActivity starts.
        AppManager.getInstance().checkModuleEnableSwitch(null);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("push_content", mPushContent);

        startActivity(intent);

        // Finishing here removes the login screen, so going back from MainActivity does not return
        // to it.
        finish();
    }

    @Override
    public void setLoadError(String msg) {
        // Only these two exact message strings are handled; any other message gets no dialog from
        // this method.
        if("教师账号请从教师端登录".equals(msg)) {
            //教师登录提示使用教师端登录
            ConfirmDialog.showDialog(this, "教师用户不能登录学生端", String.format("为各位老师准备了全新的教师端app，%s账号可以直接登录并继承所有权限哦！快去下载体验一下吧！", GloableParams.getShowName(false)), new ConfirmDialog.OnConfirmListener() {
                // Both buttons just return true and take no other action.
                @Override
                public boolean doLeftBtn() {
                    return true;
                }

                @Override
                public boolean doRightBtn() {
                    return true;
                }
            });
        } else if("学生账号请从学生端登录".equals(msg)) {
            //学生登录提示登录学生端
            AlertDialog.showDialog(this, "", "学生用户不能登录教师端,请使用学生端!", () -> true);
        }
    }

    @Override
    public void setUserType(User user) {
        // Passes the user and the original push content to the type selection screen.
        startActivity(ChooseUserTypeActivity.newIntent(this, user, getIntent().getStringExtra("push_content")));
    }

    @Override
    public void saveType(User model) {

    }

    @Override
    public void get6mokuaiHost(Host model) {

    }

    @Override
    public void saveAddress(User model) {

    }

    @Override
    public void loginValidate(boolean boo) {

    }

    @Override
    public void setRegister(User model) {

    }

    @Override
    public void showUserExist() {
        // Reads the account from the visible tab; with an empty account no dialog is shown.
        if (!TextTools.isEmpty(this.mFragmentList) && this.mViewPager != null && this.mViewPager.getCurrentItem() < this.mFragmentList.size()) {
            Fragment currFragment = this.mFragmentList.get(this.mViewPager.getCurrentItem());
            String account = "";
            if (currFragment instanceof LoginAccountFragment) {
                account = ((LoginAccountFragment) currFragment).getLoginAccount();
            } else if (currFragment instanceof LoginPhoneFragment) {
                account = ((LoginPhoneFragment) currFragment).getLoginAccount();
            }
            if (!TextUtils.isEmpty(account)) {
                String msg = "";
                if (GloableParams.isIsTeacherApp()) {
                    msg = "您的账号" + account + "已有学生身份,系统可为您免费开通普通教师身份，现在开通吗?";
                } else {
                    msg = "您的账号" + account + "已有教师身份,系统可为您免费开通普通学生身份，现在开通吗?";
                }
                final String finalAccount = account;
                ConfirmDialog.showDialog(this, "温馨提示", msg, "是的", "考虑一下", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        // Loading is shown before the request. The two app types send different
                        // argument strings, and only the student app sets registerExist.
                        UserLoginActivity.this.showLoading();
                        if (GloableParams.isIsTeacherApp()) {
                            UserLoginActivity.this.mPresenter.registerExist(finalAccount, "0", "2", GloableParams.getAppId(), Utils.getDeviceId(UserLoginActivity.this.getApplicationContext()));
                        } else {
                            UserLoginActivity.this.registerExist = true;
                            UserLoginActivity.this.mPresenter.registerExist(finalAccount, "1", "1", GloableParams.getAppId(), Utils.getDeviceId(UserLoginActivity.this.getApplicationContext()));
                        }
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void setVerifyResetPass() {

    }

    @Override
    public void thirdBindPhone(String openId, String type, String nickName) {
        // Request code 1000 brings the result back to onActivityResult, which then calls
        // mPresenter.getUserInfo on success.
        startActivityForResult(UserBindPhoneActivity.newIntent(this, type, openId, nickName), 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        if(mWeiXinBroadcastReceiver != null) {
            // Matches the registration in onCreate; it is skipped when setup failed before the
            // receiver was created.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mWeiXinBroadcastReceiver);
        }
    }
}
