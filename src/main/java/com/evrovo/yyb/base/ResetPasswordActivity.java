/*
 * Lets a user who already holds an SMS code set a new password, then returns to the caller.
 * newIntent packs the code and phone into the launching intent, and initData reads them back. A
 * submit click checks the network, validates both fields and asks LoginPresenter.verifyResetPass
 * to perform the reset. On success, setVerifyResetPass rewrites the stored password in the saved
 * account list, sets RESULT_OK and finishes; the other ILoginView callbacks do nothing here.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.framework.model.Host;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ResetPasswordActivity extends BaseActivity<LoginPresenter> implements ILoginView {


    /**
     * Filled from the launching intent in initData and passed unchanged to verifyResetPass.
     */
    private String smsCode;

    private String phone;

    /**
     * Set just before the reset request so setVerifyResetPass can write the same password into the
     * saved account list once the server confirms.
     */
    private String newPassword;

    private EditText etPassword;

    private EditText etPasswordAgain;

    /**
     * The extra keys "smsCode" and "phone" must match the keys initData reads, or both fields end
     * up null.
     */
    public static Intent newIntent(Context context , String code , String phone){
        Intent intent = new Intent(context , ResetPasswordActivity.class);
        intent.putExtra("smsCode" , code);
        intent.putExtra("phone" , phone);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("重置密码");
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        setToolbarCustomTheme();

        etPassword = getEditText(R.id.et_password);
        etPasswordAgain = getEditText(R.id.et_password_again);
        View btnSubmit = getButton(R.id.btn_submit);

        CompoundButton checkBoxOne = getCheckBox(R.id.password_cb);
        CompoundButton checkBoxSecond = getCheckBox(R.id.password_again_cb);
        // In the teacher build the submit button gets a different background; listeners and
        // validation are the same in both builds.
        if (GloableParams.isIsTeacherApp()) {
            btnSubmit.setBackgroundResource(R.drawable.btn_tch_green_round);
        }
        // Clicks go to this activity's onClick, which only acts on the submit button's id.
        btnSubmit.setOnClickListener(this);


        checkBoxOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text; with 10 characters typed, the cursor lands at position 10.
                etPassword.setSelection(etPassword.getText().toString().length());

            }
        });
        checkBoxSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPasswordAgain.setSelection(etPasswordAgain.getText().toString().length());

            }
        });


        // The presenter is created here, and it must exist before any submit click reaches
        // resetting.
        mPresenter = new LoginPresenter(this, this);

    }
    @Override
    protected void setToolbarCustomTheme() {

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (drawable != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeAsUpIndicator(drawable);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initData() {
        // The extras are read in initData rather than in initView, using the keys written by
        // newIntent.
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("smsCode");

    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // With no network the form is not validated at all; the user sees a toast and nothing
            // else happens.
            if (!Utils.isNetworkAvailable(this)) {
                showToast("请先连接网络！");
                return;
            }
            resetting();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. For example, "abc1234"
     * fails the 8-character check, while "abc12345" passes it and goes on to Utils.validPassword.
     * The first three failures refocus the password field; the two confirmation failures do not.
     */
    private void resetting() {
        String password = etPassword.getText().toString();
        String passwordAgain = etPasswordAgain.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Utils.showShortToast("请输入密码");
            etPassword.requestFocus();
            return;
        }
        if (password.length() < 8){
            Utils.showShortToast("密码不能少于8位");
            etPassword.requestFocus();
            return;
        }
        if (!Utils.validPassword(password)){
            Utils.showShortToast("请输入8-16位大小写字母及数字组合密码");
            etPassword.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(passwordAgain)) {
            Utils.showShortToast("请再次输入密码");
            return;
        }
        if (!passwordAgain.equals(password)) {
            Utils.showShortToast("两次密码不一致,请重新输入");
            return;
        }
        // The loading indicator stays up until setVerifyResetPass hides it.
        showLoading();
        newPassword = password;
        mPresenter.verifyResetPass(phone,password,smsCode);
    }

    @Override
    public void setVerifyResetPass() {
        hideLoading();
        Utils.showShortToast("密码已重置");

        // Update the matching entry in the saved account list
        String listStr = Utils.getValue(BaseApp.getInstance() , "user_account_list" , "");
        // The saved list is stored as JSON under "user_account_list". If it parses to null or an
        // empty list, no entry is updated, but the activity still finishes with RESULT_OK.
        List<SpinnerItem> mAccountList = new Gson().fromJson(listStr , new TypeToken<List<SpinnerItem>>(){}.getType());
        if (mAccountList!=null && mAccountList.size()>0){
            for (int i=0; i< mAccountList.size() ; i++){
                // Entries are matched by title against the reset phone number. Only the first
                // match has its value replaced before the whole list is re-serialised and saved.
                if (phone.equals(mAccountList.get(i).getTitle())){
                    mAccountList.get(i).setValue(newPassword);
                    Utils.putValue(BaseApp.getInstance(),"user_account_list" , new Gson().toJson(mAccountList));
                    break;
                }
            }
        }
        // RESULT_OK tells the caller the reset succeeded before this screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * This screen only uses the reset callback, so this and every callback below are empty.
     */
    @Override
    public void thirdBindPhone(String items, String nutype, String nurl) {

    }

    @Override
    public void loginValidate(boolean isExist) {

    }

    @Override
    public void openMainActivity() {

    }

    @Override
    public void setLoadError(String msg) {

    }

    @Override
    public void setRegister(User user) {

    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void setUserType(User user) {

    }

    @Override
    public void showUserExist() {

    }

    @Override
    public void saveType(User user) {

    }

    @Override
    public void saveAddress(User user) {

    }

    @Override
    public void get6mokuaiHost(Host host) {
    }
}
