/*
 * Collects a new password twice, checks it on the device, and sends it with the SMS code, phone
 * and user id carried by the launch intent to the presenter's reset call. newIntent packs those
 * three values under keys that initData reads back into fields. A submit click runs onClick, then
 * resetting, then GroupingPresenter.resetManagerPwd, whose listener closes the screen with
 * RESULT_OK on success or shows the server message on error. Two checkboxes switch each password
 * field between masked and plain text.
 */
package com.evrovo.book.grounding;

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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;

import java.util.List;

/**
 * 重置管理平台密码Activity
 */
public class ResetManagerPwdActivity extends BaseActivity<GroundingPresenter> {
    private EditText etPassword;
    private EditText etPasswordAgain;
    private String phone;
    private String smsCode;
    private String mUserId;

    /**
     * Builds the launch intent; the extra keys "smsCode", "phone" and "userId" must match the ones
     * initData reads, or those fields end up null and are passed on as null.
     */
    public static Intent newIntent(Context context, String smsCode, String phone, String userId) {
        Intent intent = new Intent(context, ResetManagerPwdActivity.class);
        intent.putExtra("smsCode", smsCode);
        intent.putExtra("phone", phone);
        intent.putExtra("userId", userId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_manager_pwd;
    }

    @Override
    protected void initView() {
        setToolBarTitle("重置密码");
        setStatusBarColor(R.color.white);
        setStatusFontColorDark(true);
        setToolbarCustomTheme();
        etPassword = getEditText(R.id.et_password);
        etPasswordAgain = getEditText(R.id.et_password_again);
        View submitBtn = getButton(R.id.btn_submit);
        CompoundButton passwordCb = getCheckBox(R.id.password_cb);
        CompoundButton passwordAgainCb = getCheckBox(R.id.password_again_cb);

        // The teacher app build swaps in a different background for the submit button; other
        // builds keep the layout's own.
        if (GloableParams.isIsTeacherApp()) {
            submitBtn.setBackgroundResource(R.drawable.btn_tch_green_round);
        }

        submitBtn.setOnClickListener(this);

        // Checked shows the first password in plain text, unchecked masks it again; the cursor is
        // then moved to the end of the text after the display mode changes.
        passwordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPassword.setSelection(etPassword.getText().toString().length());
            }
        });

        // Same toggle as above, applied to the confirmation field.
        passwordAgainCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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

        // resetting calls mPresenter, so the presenter has to exist before the submit button can
        // be clicked.
        mPresenter = new GroundingPresenter(this);
    }

    @Override
    protected void setToolbarCustomTheme() {
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
        if (null != upArrow && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    @Override
    protected void initData() {
        // Each value is null if the launching intent lacked that extra, and it is sent to the
        // reset call unchanged.
        phone = getIntent().getStringExtra("phone");
        smsCode = getIntent().getStringExtra("smsCode");
        mUserId = getIntent().getStringExtra("userId");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            resetting();
        }
    }

    /**
     * Checks run in a fixed order and each failure shows a toast and returns before anything is
     * sent. Both inputs are trimmed, so surrounding spaces don't count toward length or matching.
     * For example, "abc12" has 5 characters and stops at the length check before validPassword is
     * reached.
     */
    private void resetting() {
        String password = etPassword.getText().toString().trim();
        String passwordAgain = etPasswordAgain.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            Utils.showShortToast("请输入密码");
            etPassword.requestFocus();
            return;
        }

        if (password.length() < 6) {
            Utils.showShortToast("密码不能少于6位");
            etPassword.requestFocus();
            return;
        }

        if (!Utils.validPassword(password)) {
            Utils.showShortToast("请输入4-16位字母或者数字密码");
            etPassword.requestFocus();
            return;
        }

        // Unlike the checks on the first field, failures on the confirmation field show a toast
        // but don't move focus.
        if (TextUtils.isEmpty(passwordAgain)) {
            Utils.showShortToast("请再次输入密码");
            return;
        }

        if (!passwordAgain.equals(password)) {
            Utils.showShortToast("两次密码不一致,请重新输入");
            return;
        }

        // On success, RESULT_OK is set before finish so the calling screen can tell the reset went
        // through. On error the screen stays open with the server's message, so the user can try
        // again.
        mPresenter.resetManagerPwd(mUserId, password, phone, smsCode, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> list, int exList, Object... params) {
                hideLoading();
                showToast("密码已重置");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                hideLoading();
                showToast(errorItem.getMsg());
            }
        });
    }
}
