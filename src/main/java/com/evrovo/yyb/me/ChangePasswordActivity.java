/*
 * Lets the user change their password. changePassword validates the three trimmed fields in a
 * fixed order, URL-encodes the old and new passwords and hands them to UserPresenter.changePass.
 * When the presenter reports success through setChangePass, the saved account-list entry whose
 * title equals the current phone gets the new password as its value, and then the screen closes.
 * The other IUserView callbacks do nothing here.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.IUserView;
import com.evrovo.yyb.me.user.UserPresenter;
import com.evrovo.yyb.me.user.UserRealItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ChangePasswordActivity extends BaseActivity<UserPresenter> implements View.OnClickListener, IUserView {

    private static final String OLD_PASS_ERROR = "oldPassError";

    private EditText mOldPasswordEdt;
    private EditText mNewPasswordEdt;
    private EditText mConfirmPasswordEdt;

    /**
     * The version extra only decides the status bar colour in initView; 1 selects the primary
     * colour and a missing extra reads as 0.
     */
    public static Intent newIntent(Context context, @Common.YYBVERSION int version) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        intent.putExtra("version", version);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_change_password;
    }

    @Override
    protected void initView() {
        setToolBarTitle("修改密码");
        // Reported under the main module here and under the setting module in initData, so each
        // opening sends two events.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "changePassword", "changePassword", "changePassword");
        mPresenter = new UserPresenter(this);

        int version = getIntent().getIntExtra("version", 0);
        if (version == 1){
            setStatusBarColor(R.color.colorPrimary);
        }

        mOldPasswordEdt = findViewById(R.id.edt_old_password);
        mNewPasswordEdt = findViewById(R.id.edt_new_password);
        mConfirmPasswordEdt = findViewById(R.id.edt_confirm_password);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.setting, "changePassword", "changePassword", "changePassword");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:

                changePassword();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and focuses the field
     * concerned: empty old, empty new, new shorter than 8, empty confirmation, mismatch, then
     * Utils.validPassword. For example "abc12345" passes the length and match checks, and
     * validPassword then decides on it.
     */
    private void changePassword() {
        String oldPass = mOldPasswordEdt.getText().toString().trim();
        String newPass = mNewPasswordEdt.getText().toString().trim();
        String confirmPass = mConfirmPasswordEdt.getText().toString().trim();

        if (TextUtils.isEmpty(oldPass)) {
            Utils.showShortToast("请输入旧密码");
            mOldPasswordEdt.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(newPass)) {
            Utils.showShortToast("请输入新密码");
            mNewPasswordEdt.requestFocus();
            return;
        }

        if (newPass.length()<8){
            Utils.showShortToast("新密码不能少于8位");
            mNewPasswordEdt.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(confirmPass)) {
            Utils.showShortToast("请再次输入新密码");
            mConfirmPasswordEdt.requestFocus();
            return;
        }

        if (!confirmPass.equals(newPass)) {
            Utils.showShortToast("两次输入的新密码不一致");
            mConfirmPasswordEdt.requestFocus();
            return;
        }

        if (!Utils.validPassword(newPass)){
            Utils.showShortToast("请输入8-16位大小写字母及数字组合密码");
            mNewPasswordEdt.requestFocus();
            return;
        }
        try {
            // Both passwords are URL-encoded as UTF-8 before being passed on, e.g. a space becomes
            // +.
            mPresenter.changePass( URLEncoder.encode(oldPass, "UTF-8"), URLEncoder.encode(newPass, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }




    @Override
    public void setDubbingUserContactInfo(UserRealItem userRealItem) {

    }


    @Override
    public void setChangePass(String baseCallModelItem) {

        // Gson yields null for the empty default string, so a missing list skips the update.
        String hisAccountJson = Utils.getValue(BaseApp.getInstance(),"user_account_list","");
        List<SpinnerItem> hisAccounts = new Gson().fromJson(hisAccountJson, new TypeToken<List<SpinnerItem>>(){}.getType());
        if(hisAccounts !=null && hisAccounts.size()>0){

            for (int i = 0; i < hisAccounts.size(); i++) {
                // Only the phone is compared, and the loop stops at the first match, so at most
                // one entry is updated and saved.
                if(GloableParams.getCurrUser().getPhone().equals(hisAccounts.get(i).getTitle())){
                    // The value is read again from the new-password field, trimmed the same way as
                    // in changePassword.
                    hisAccounts.get(i).setValue(mNewPasswordEdt.getText().toString().trim());
                    Utils.putValue(BaseApp.getInstance(),"user_account_list",new Gson().toJson(hisAccounts));
                    break;
                }
            }
        }
        // Loading is hidden and the screen finishes whether or not a saved entry matched.
        hideLoading();
        finish();
    }

    @Override
    public void changeLoginPhoneSuccess(String status) {

    }

    @Override
    public void refreshView(int code) {

    }

    @Override
    public void dubbingUserContactInfoAdded() {

    }
}
