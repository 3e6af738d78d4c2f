/*
 * Lets a user change the parental-guard password through three masked inputs, each with a checkbox
 * that shows or hides its text, plus one button that opens the retrieve-password screen and one
 * that submits. On submit, updatePwd checks lengths and the confirmation locally, then chains two
 * presenter calls. First the old password, RSA-encrypted with the configured public key, is
 * verified for the current user. Only when that returns true is the change request sent, and
 * success closes the screen. Submitting relies on mPresenter having been set in initData.
 */
package com.evrovo.book.btanswers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evrovo.book.R;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.rsa.RSAUtils;

import java.util.List;

/**
 *
 * 修改家长监护密码
 *
 */
public class BTAnswersUpdatePwdActivity extends BaseActivity<GroundingPresenter> implements View.OnClickListener {

    /**
     * Looked up in initView; the checkbox listeners and updatePwd null-check these before use.
     */
    private EditText mOldPwdEditText, mNewPwdEditText, mConfirmPwdEditText;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, such as
     * an application context.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, BTAnswersUpdatePwdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarForWhiteBg();
        setToolBarTitle("修改家长监护密码");

        mOldPwdEditText = (EditText) findViewById(R.id.old_pwd_edittext);
        ((CheckBox) findViewById(R.id.old_pwd_control_checkbox)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mOldPwdEditText == null) return;
            if (isChecked) {
                mOldPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mOldPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Keeps the cursor after the last character once the text is redrawn with the new
            // transformation.
            mOldPwdEditText.setSelection(mOldPwdEditText.getText().toString().length());
        });

        mNewPwdEditText = (EditText) findViewById(R.id.new_pwd_edittext);
        ((CheckBox) findViewById(R.id.new_pwd_control_checkbox)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mNewPwdEditText == null) return;
            if (isChecked) {
                mNewPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mNewPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mNewPwdEditText.setSelection(mNewPwdEditText.getText().toString().length());
        });

        mConfirmPwdEditText = (EditText) findViewById(R.id.confirm_pwd_edittext);
        ((CheckBox) findViewById(R.id.confirm_pwd_control_checkbox)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mConfirmPwdEditText == null) return;
            if (isChecked) {
                mConfirmPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mConfirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mConfirmPwdEditText.setSelection(mConfirmPwdEditText.getText().toString().length());
        });

        // Both buttons go to onClick below, which dispatches on the view id.
        findViewById(R.id.forgot_pwd_btn).setOnClickListener(this);
        findViewById(R.id.update_pwd_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter takes this activity as its view and is used by updatePwd for both
        // requests.
        mPresenter = new GroundingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bt_answers_update_pwd;
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle the click before the id dispatch.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.forgot_pwd_btn) {
            startActivity(BTAnswersRetrievePwdActivity.newIntent(this));

        } else if (id == R.id.update_pwd_btn) {
            updatePwd();
        }
    }

    /**
     * 确定修改家长密码
     */
    private void updatePwd() {
        final String oldPwd = mOldPwdEditText != null ? TextTools.toString(mOldPwdEditText.getText()) : null;
        // Accepts 3 to 8 characters inclusive: "ab" (2) and "abcdefghi" (9) are rejected, while
        // "abc" and "abcdefgh" pass.
        if (oldPwd.length() < 3 || oldPwd.length() > 8) {
            showToast("旧密码输入错误，请重新输入");
            if (mOldPwdEditText != null) mOldPwdEditText.setFocusable(true);
            return;
        }
        final String newPwd = mNewPwdEditText != null ? TextTools.toString(mNewPwdEditText.getText()) : null;
        if (newPwd.length() < 3 || newPwd.length() > 8) {
            showToast("请输入3~8位的新密码");
            if (mNewPwdEditText != null) mNewPwdEditText.setFocusable(true);
            return;
        }
        // The confirmation must equal the new password exactly, and a missing confirm field also
        // counts as a mismatch; focus is not moved here.
        if (mConfirmPwdEditText == null || !newPwd.equals(TextTools.toString(mConfirmPwdEditText.getText()))) {
            showToast("两次新密码输入不一致，请重新输入");
            return;
        }

        // 请求

        try {
            // Only this verification copy is encrypted; the public key comes from the global base
            // constants. Anything thrown here or while issuing the first request lands in the
            // catch below.
            String oldPwdEncodeType = RSAUtils.encryptData(oldPwd, GloableParams.getBaseConstants().getRSAPublicKey());

            // Step one: checks the encrypted old password for the current user id, with null as
            // the third argument.
            mPresenter.verifyManagerPwd(GloableParams.getCurrUserId(), oldPwdEncodeType, null, new BaseHttpViewListener<Boolean>() {

                @Override
                public void setSuccess(Boolean aBoolean, List<Boolean> list, int i, Object... objects) {

                    // A false result means the server rejected the old password, so no change
                    // request is sent.
                    if (!aBoolean) { // 旧密码错误
                        showToast("旧密码错误");
                        return;
                    }

                    // Because it is nested in the verify success callback, the change is never
                    // requested before verification passes; it sends the plain old and new
                    // strings.
                    mPresenter.changeManagerPwd(GloableParams.getCurrUserId(), oldPwd, newPwd, new BaseHttpViewListener<Boolean>() {

                        @Override
                        public void setSuccess(Boolean aBoolean, List<Boolean> list, int i, Object... objects) {
                            if (!aBoolean) {
                                showToast("修改密码失败, 请重试");
                                return;
                            }

                            showToast("修改密码成功");
                            finish();
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... values) {
                            // Uses the server message when it is present and non-empty, otherwise
                            // a generic network-error text.
                            showNetErrorToast(error != null && !TextUtils.isEmpty(error.getMsg()) ? error.getMsg() : "网络异常");
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem error, Object... values) {
                    // When error is null, only the prefix is shown, followed by an empty suffix.
                    showNetErrorToast("旧密码验证失败, " + (error != null ? error.getMsg() : ""));
                }
            });

        } catch (Throwable throwable) {
            // Covers failures thrown synchronously, such as during encryption, with a generic
            // system-error toast.
            showToast("系统异常");
        }
    }
}
