/*
 * Account-and-password login screen: on setup it restores the remember-password flag, the saved
 * account list and the last-used account from stored preferences, then either pre-fills the inputs
 * or shows a tip about the last login type. Clicks, plus the keyboard Done action forwarded
 * through onClick, drive the history popup, the privacy-consent gate and doLogin. doLogin
 * validates the input and asks UserPresenter to log in. On success it keeps the credentials in
 * fields and hands control to the hosting UserLoginActivity. The host later calls
 * cacheLoginAccount to write them into the saved account list, which does nothing until a login
 * has succeeded.
 */
package com.evrovo.yyb.user.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.questionbank.widget.KeyboardUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.helper.InputTextManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.user.UserLoginActivity;
import com.evrovo.yyb.user.UserPwdResetActivity;
import com.evrovo.yyb.user.UserRegisterActivity;
import com.evrovo.yyb.user.dialog.LoginAccountPopupWindow;
import com.evrovo.yyb.user.dialog.UserPrivacyAgreementDialog;
import com.evrovo.yyb.user.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:用户账号登录页面
 */
public class LoginAccountFragment extends BaseFragment<UserPresenter> implements TextView.OnEditorActionListener{

    /**账号*/
    private String mLoginAccount;
    /**密码*/
    private String mLoginPwd;

    /**登录提示布局*/
    private ConstraintLayout mLoginTipsLayout;
    /**登录提示*/
    private TextView mLoginTipsTV;

    /**账号输入*/
    private ConstraintLayout mAccountLayout;
    /**
     * Its text is the key matched against the titles of saved account entries.
     */
    private EditText mAccountET;
    /**历史账号*/
    private ImageView mHistoryAccountIV;
    /**密码输入*/
    private EditText mPwdET;
    /**记住密码*/
    private CheckBox mRememberPwdCB;
    /**登录按钮*/
    private SubmitButton mLoginBtn;

    /**是否同意隐私*/
    private CheckBox mPrivacyAgreementCB;
    /**用户账号列表*/
    private List<SpinnerItem> mUserAccountList;

    /**
     * Takes no arguments; all state is loaded in initData.
     */
    public static LoginAccountFragment newFragment() {
        return new LoginAccountFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_login_account;
    }


    /**
     * Binds views and routes their clicks to onClick through this fragment; initData is called
     * last because it fills the views bound here.
     */
    @Override
    protected void initViewsAndEvents(View view) {

        mLoginTipsLayout = (ConstraintLayout) view.findViewById(R.id.login_tips_layout);
        mLoginTipsTV = (TextView) view.findViewById(R.id.login_tips_tv);
        view.findViewById(R.id.login_tips_close_iv).setOnClickListener( this);

        mAccountLayout = (ConstraintLayout) view.findViewById(R.id.account_layout);
        mAccountET = (EditText) view.findViewById(R.id.account_et);
        mHistoryAccountIV = (ImageView) view.findViewById(R.id.history_account_iv);
        mHistoryAccountIV.setOnClickListener(this);
        mPwdET = (EditText) view.findViewById(R.id.pwd_et);
        // Done on the password keyboard reaches onEditorAction.
        mPwdET.setOnEditorActionListener(this);
        mRememberPwdCB = (CheckBox) view.findViewById(R.id.remember_pwd_cb);
        mRememberPwdCB.setOnClickListener(this);
        mLoginBtn = (SubmitButton) view.findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);

        InputTextManager.with(mActivity)
                .addView(mAccountET)
                .addView(mPwdET)
                .setMain(mLoginBtn)
                .build();

        View forgotPwdView = view.findViewById(R.id.forgot_pwd_tv);
        forgotPwdView.setOnClickListener(this);

        //用户隐私协议
        mPrivacyAgreementCB = (CheckBox) view.findViewById(R.id.privacy_agreement_cb);
        // The agreement text is set up by a static presenter helper; the checkbox gets no listener
        // here and is only read when login is pressed.
        UserPresenter.setPrivacyAgreement(mActivity, (TextView) view.findViewById(R.id.privacy_agreement_tv));

        //注册
        view.findViewById(R.id.register_tv).setOnClickListener(this);

        initData();
    }

    private void initData() {

        // The presenter is created here, so doLogin depends on initData having run first.
        mPresenter = new UserPresenter(this);

        if(mRememberPwdCB != null) {
            // Defaults to unchecked when nothing has been stored.
            mRememberPwdCB.setChecked(Utils.getBooleanValue(BaseApp.getInstance(), "remember_pwd_state", false));
        }

        //用户账号历史
        String userAccountListStr = Utils.getValue(BaseApp.getInstance(), "user_account_list", "");
        Gson gson = new Gson();
        // Each SpinnerItem holds an account in its title and that account's password in its value.
        // A missing or empty string makes Gson return null, which the next lines replace with an
        // empty list so later loops never see null.
        mUserAccountList = gson.fromJson(userAccountListStr, new TypeToken<List<SpinnerItem>>(){}.getType());
        if(mUserAccountList == null) {
            mUserAccountList = new ArrayList<SpinnerItem>();
        }
        // The history button is hidden while there are no saved accounts.
        ViewUtils.setVisibility(mHistoryAccountIV,TextTools.isEmpty(mUserAccountList)? View.GONE : View.VISIBLE);

        //最近一次使用的登录账号
        User user = null;
        String userStr = Utils.getValue(BaseApp.getInstance(), "LOGIN_ACCOUNT_INFO", "");
        if(!TextUtils.isEmpty(userStr)) {
            // The last logged-in user is stored as JSON and parsed with fastjson, while the
            // account list uses Gson.
            user = JSON.parseObject(userStr, User.class);
        }
        if(user != null) {
            // An empty login type means the last login used account and password; only in that
            // case is the account field filled.
            if(TextUtils.isEmpty(user.getLoginType())) {
                String loginName = TextTools.toString(user.getLoginName());
                if(mAccountET != null) {
                    mAccountET.setText(loginName);
                }

                // The password is filled only when remember-password is checked and a saved
                // entry's title equals the account name; the first match wins.
                if(mRememberPwdCB != null && mRememberPwdCB.isChecked()) {
                    for(SpinnerItem tempItem : mUserAccountList) {
                        if(tempItem != null && !TextUtils.isEmpty(tempItem.getTitle())) {
                            if(tempItem.getTitle().equals(loginName)) {
                                if(mPwdET != null) {
                                    mPwdET.setText(tempItem.getValue());
                                }
                                break;
                            }
                        }
                    }

                }
            } else if("qq".equalsIgnoreCase(user.getLoginType())) {
                // For the two social login types a tip is shown instead of filling fields; any
                // other type leaves the screen unchanged.
                TextViewUtils.setText(mLoginTipsTV, "上次使用QQ登录");
                ViewUtils.setVisibility(mLoginTipsLayout, View.VISIBLE);
            } else if("weixin".equalsIgnoreCase(user.getLoginType())) {
                TextViewUtils.setText(mLoginTipsTV, "上次使用微信登录");
                ViewUtils.setVisibility(mLoginTipsLayout, View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if(id == R.id.login_tips_close_iv) {
            ViewUtils.setVisibility(mLoginTipsLayout, View.GONE);
        }else if(id == R.id.history_account_iv) {
            //历史账号
            try {
                if(TextTools.isEmpty(mUserAccountList)) {
                    showToast("无历史账号");
                    return;
                }

                String accountStr = "";
                if(mAccountET != null) {
                    accountStr = TextTools.toString(mAccountET.getText());
                }
                for(SpinnerItem item : mUserAccountList) {
                    if(item != null) {
                        // Only entries whose title equals the current account text are marked
                        // checked. For example, with "abc" typed, only the "abc" entry is checked,
                        // so the popup can mark it.
                        item.setChecked(TextTools.toString(item.getTitle()).equals(accountStr));
                    }
                }

                // The popup is as wide as the account row and one third of the screen height tall;
                // a 1920 px screen gives 640 px.
                LoginAccountPopupWindow popupWindow = new LoginAccountPopupWindow(mActivity, mAccountLayout.getWidth(),
                        Utils.getScreenHeight(getContext())/3, mUserAccountList,
                        item -> {
                            // Picking an entry always fills the account, but fills the password
                            // only while remember-password is checked.
                            if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                                TextViewUtils.setText(mAccountET, item.getTitle());
                                if (mRememberPwdCB != null && mRememberPwdCB.isChecked()) {
                                    TextViewUtils.setText(mPwdET, item.getValue());
                                    if (mPwdET != null) {
                                        // Puts the cursor after the filled password.
                                        mPwdET.setSelection(TextTools.toString(mPwdET.getText()).length());
                                    }
                                }
                            }
                        });

                // Drops the popup 2.3 account-row heights below the anchor; a 48 px row gives
                // 110.4, truncated to 110 by the cast on the next line.
                float popupCustomOffset = mAccountLayout.getHeight() * 2.3f;
                popupWindow.show(mAccountET, (int) popupCustomOffset);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        } else if (id == R.id.remember_pwd_cb) {
            boolean isChecked = mRememberPwdCB.isChecked();
            // Stored on every click and read back by initData on the next visit.
            Utils.putBooleanValue(BaseApp.getInstance(), "remember_pwd_state", mRememberPwdCB.isChecked());
        } else if (id == R.id.login_btn) {
            // Without consent the login waits for the dialog: confirming ticks the box and logs
            // in, while cancelling resets the button.
            if (mPrivacyAgreementCB != null && !mPrivacyAgreementCB.isChecked()) {
                UserPrivacyAgreementDialog.showDialog(mActivity, new UserPrivacyAgreementDialog.OnPrivacyAgreementListener() {
                    @Override
                    public void onConfirm() {
                        if (mPrivacyAgreementCB != null) {
                            mPrivacyAgreementCB.setChecked(true);
                        }
                        doLogin();
                    }

                    @Override
                    public void onCancel() {
                        if (mLoginBtn != null) {
                            mLoginBtn.reset();
                        }
                    }
                });
            } else {
                doLogin();
            }
        } else if(id == R.id.forgot_pwd_tv) {
            //忘记密码
            startActivity(UserPwdResetActivity.newIntent(mActivity));
        } else if(id == R.id.register_tv) {
            //用户注册
            if(mActivity != null) {
                // Started from the activity, so the result is delivered to the activity's
                // onActivityResult with request code 11.
                mActivity.startActivityForResult(UserRegisterActivity.newIntent(mActivity), 11);
            }
        }
    }

    /**
     * 执行登录
     */
    private void doLogin() {
        //使用帐号密码登录

        if(!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            // Checks run in the order network, account, then password, and each failure returns
            // before any progress is shown.
            showToast("请先连接网络");
            return;
        }

        String accountStr = "";
        if(mAccountET != null) {
            accountStr = TextTools.toString(mAccountET.getText());
        }
        if(TextUtils.isEmpty(accountStr)) {
            // A failed field shakes, and the button shows its error state for 2000 ms.
            mAccountET.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_shake_anim));
            mLoginBtn.showError(2000);
            showToast("请输入有效登录账号");
            return;
        }
        String pwdStr = "";
        if(mPwdET != null) {
            pwdStr = TextTools.toString(mPwdET.getText());
        }
        if(TextUtils.isEmpty(pwdStr)) {
            mPwdET.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_shake_anim));
            mLoginBtn.showError(2000);
            showToast("请输入有效登录密码");
            return;
        }

        // The keyboard is hidden before the button switches to progress.
        KeyboardUtil.hideKeyboard(mActivity.getCurrentFocus());
        mLoginBtn.showProgress();

        // Final copies are captured by the listener below, so later edits to the inputs do not
        // change what gets remembered.
        final String account = accountStr;
        final String pwd = pwdStr;
        mPresenter.loginByAccount(accountStr, pwdStr, false, new BaseHttpViewListener<String>(){

            @Override
            public void setSuccess(String result, List<String> page, int fromType, Object... param) {

                // Credentials are kept only after a successful login; cacheLoginAccount reads
                // them.
                mLoginAccount = account;
                mLoginPwd = pwd;
                // onLoginSucc is reached only when the host is a UserLoginActivity.
                if(mActivity instanceof UserLoginActivity) {
                    ((UserLoginActivity) mActivity).onLoginSucc(false, mLoginBtn);
                }

            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                if(mLoginBtn != null) {
                    mLoginBtn.showError(2000);
                }
                // Uses the error's message, or a fixed server-error text when the error is null.
                showToast("登录失败:"+(error != null? error.getMsg():"服务器错误"));

            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * Done triggers the same path as tapping the button, but only while the button is enabled.
     * Returning true consumes the action, and false leaves it to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            if(mLoginBtn != null && mLoginBtn.isEnabled()) {
                onClick(mLoginBtn);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears only the password, leaving the account in place.
     */
    public void onForgetPwdByResult() {
        if(mPwdET != null) {
            mPwdET.setText("");
        }
    }

    /**
     * Persists the last successful credentials. It returns early when either value is empty or
     * remember-password is unchecked; a null checkbox does not block saving.
     */
    public void cacheLoginAccount() {

        if(TextUtils.isEmpty(mLoginAccount) || TextUtils.isEmpty(mLoginPwd)) {
            return;
        }
        if(mRememberPwdCB != null && !mRememberPwdCB.isChecked()) {
            return;
        }

        try {
            SpinnerItem accountItem = new SpinnerItem();
            accountItem.setTitle(mLoginAccount);
            accountItem.setValue(mLoginPwd);
            if(mUserAccountList == null) {
                mUserAccountList = new ArrayList<SpinnerItem>();
            }
            if(!TextTools.isEmpty(mUserAccountList)) {
                // Walks backward so a removal does not shift indices that are still to be visited.
                // Every entry for the same account goes, e.g. [a, b, a] after logging in as a
                // becomes [b] and then [b, a].
                for(int i =mUserAccountList.size() -1;i>=0;i--) {
                    SpinnerItem tempItem = mUserAccountList.get(i);
                    if(tempItem != null) {
                        String tempAccount = tempItem.getTitle();
                        if(mLoginAccount.equals(tempAccount)) {
                            mUserAccountList.remove(i);
                        }
                    }
                }
            }
            // The newest login always ends up last in the list.
            mUserAccountList.add(accountItem);
            Gson gson = new Gson();
            String userAccountListStr = gson.toJson(mUserAccountList);
            // The whole list is rewritten under the key that initData reads.
            Utils.putValue(BaseApp.getInstance(), "user_account_list", userAccountListStr);
        } catch (Throwable e) {
            LogUtils.e(e);
        }

    }

    /**
     * Returns the current account text, or "" when the view is not bound.
     */
    public String getLoginAccount() {
        return  mAccountET != null ? TextTools.toString(mAccountET.getText()) : "";
    }

    /**
     * Exposes the consent checkbox to the host.
     */
    public CheckBox getPrivacyAgreementCB(){
        return mPrivacyAgreementCB;
    }
}
