/*
 * Lets a user choose a password after a phone bind; ThirdBindActivity starts it for a result.
 * initView wires two show/hide checkboxes and the submit button. setNewPwd checks both fields,
 * encrypts each with the RSA public key from GloableParams and sends the two ciphertexts to
 * thirdLoginSetPwd. On success it returns RESULT_OK and finishes, which the caller uses as its own
 * signal to close.
 */
package com.evrovo.yyb.base;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.rsa.RSAUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.ThirdLoginModel;

import java.util.List;

public class ThirdLoginSetPwdActivity extends BaseActivity {

    private EditText etPwd;
    private EditText etPwdAgain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_login_set_pwd;
    }

    @Override
    protected void initView() {
        etPwd = getEditText(R.id.et_password);
        etPwdAgain = getEditText(R.id.et_password_again);
        // Each checkbox controls the visibility of exactly one password field.
        CompoundButton etPwdCb = getCheckBox(R.id.register_password_control_cb);
        CompoundButton etPwdCbAgain = getCheckBox(R.id.register_password_control_cb_again);
        getButton(R.id.btn_submit).setOnClickListener(this);

        // The teacher variant sets a dark title, white status bar with dark icons and its own
        // button background; the other variant colours the title white through an HTML font tag.
        if (GloableParams.isIsTeacherApp()) {
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textPrimary));
            getButton(R.id.btn_submit).setBackgroundResource(R.drawable.btn_tch_green_round);
            setStatusBarColor(R.color.white);
            setStatusFontColorDark(true);
            setToolBarTitle("设置密码");
        } else {
            setToolBarTitle(Html.fromHtml("<font color='#FFFFFF'>设置密码</font>"));
        }

        etPwdCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为普通文本
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 显示为密码文本
                    etPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                // Moves the cursor back to the end of the text after the display mode changes.
                etPwd.setSelection(etPwd.getText().toString().length());
            }
        });
        etPwdCbAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示为普通文本
                    etPwdAgain.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    // 显示为密码文本
                    etPwdAgain.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                etPwdAgain.setSelection(etPwdAgain.getText().toString().length());

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            setNewPwd();
        }
    }

    /**
     * Checks run in a fixed order (password present, confirmation present, length, match), and
     * only the first failure is shown as a toast.
     */
    private void setNewPwd() {
        String pwd = etPwd.getText().toString().trim();
        String again = etPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            showToast(" 请输入密码");
        } else {
            if (TextUtils.isEmpty(again)) {
                showToast("请确认密码");
            } else {
                // Lengths from 1 to 7 are rejected here; a password of exactly 8 characters
                // passes.
                if (pwd.length() < 8) {
                    showToast("请输入8位以上密码");
                } else {
                    // Both values were trimmed, so "abcdefgh " and "abcdefgh" count as equal and
                    // the trimmed text is what gets encrypted.
                    if (!pwd.equals(again)) {
                        showToast("两次密码不一致");
                    } else {
                        // Each field is encrypted separately; if either encryption throws, a toast
                        // appears and nothing is sent.
                        String first = null;
                        try {
                            first = RSAUtils.encryptData(pwd,
                                    GloableParams.getBaseConstants().getRSAPublicKey());
                        } catch (Exception e) {
                            showToast("系统异常");
                            return;
                        }
                        String second = null;
                        try {
                            second = RSAUtils.encryptData(again,
                                    GloableParams.getBaseConstants().getRSAPublicKey());
                        } catch (Exception e) {
                            showToast("系统异常");
                            return;
                        }
                        // Loading is shown only after both encryptions succeed, so the early
                        // returns never leave it on screen.
                        showLoading();
                        new ThirdLoginModel().thirdLoginSetPwd(first, second,
                                new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(@Nullable Boolean aBoolean,
                                                           @Nullable List<Boolean> list, int first,
                                                           Object... args) {
                                        hideLoading();
                                        showToast("设置密码成功");
                                        // The OK result is what makes ThirdBindActivity close
                                        // itself as well.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void setError(HttpErrorItem httpErrorItem,
                                                         Object... args) {
                                        hideLoading();
                                        showToast(httpErrorItem.getMsg());
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * The screen needs no intent data.
     */
    @Override
    protected void initData() {

    }
}
