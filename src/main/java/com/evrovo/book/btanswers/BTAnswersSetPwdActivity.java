/*
 * Sets the parental guardian password, or, when a password is passed in the "managerPwd" extra,
 * shows buttons to update, retrieve or close it. initView picks the layout from that extra. setPwd
 * checks length and confirmation, then asks the presenter to store the password; on success it
 * records a "SET_PWD" result holding the password and swaps to the operate layout without
 * finishing. The launcher registered in onCreate starts the close screen and, when that screen
 * returns RESULT_OK, passes on a "CLOSE_PWD" result and finishes.
 */
package com.evrovo.book.btanswers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.activity.result.contract.ActivityResultContracts;

import com.evrovo.book.R;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;

import java.util.List;

public class BTAnswersSetPwdActivity extends BaseActivity<GroundingPresenter> implements View.OnClickListener {

    private EditText mPwdEditText;
    private EditText mConfirmPwdEditText;

    /**
     * The password passed in by the caller and replaced by the new one after a successful set.
     */
    private String mManagerPwd;

    /**
     * A null or empty pwd makes the screen open in set mode; any other value opens it in operate
     * mode.
     */
    public static Intent newIntent(Context context, String pwd) {
        Intent intent = new Intent(context, BTAnswersSetPwdActivity.class);
        intent.putExtra("managerPwd", pwd);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate because result launchers must be registered before the activity
        // starts. Results other than RESULT_OK leave this screen open with no result change.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("type", "CLOSE_PWD");
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bt_answers_set_pwd;
    }

    @Override
    protected void initView() {
        setToolBarForWhiteBg();
        setToolBarTitle("设置家长监护密码");

        mManagerPwd = getIntent().getStringExtra("managerPwd");
        // Only one of the two layouts is made visible here: the set form when no password exists,
        // the operate buttons otherwise.
        if (TextUtils.isEmpty(mManagerPwd)) {
            findViewById(R.id.set_pwd_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.operate_pwd_layout).setVisibility(View.VISIBLE);
        }

        mPwdEditText = (EditText) findViewById(R.id.pwd_edittext);
        CheckBox pwdCheckBox = (CheckBox) findViewById(R.id.pwd_control_checkbox);
        pwdCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (mPwdEditText == null) {
                return;
            }
            if (isChecked) {
                // 显示密码
                mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 隐藏密码
                mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end after the transformation is swapped.
            mPwdEditText.setSelection(mPwdEditText.getText().toString().length());
        });

        mConfirmPwdEditText = (EditText) findViewById(R.id.confirm_pwd_edittext);
        CheckBox confirmPwdCheckBox = (CheckBox) findViewById(R.id.confirm_pwd_control_checkbox);
        confirmPwdCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (mConfirmPwdEditText == null) {
                return;
            }
            if (isChecked) {
                // 显示密码
                mConfirmPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                // 隐藏密码
                mConfirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mConfirmPwdEditText.setSelection(mConfirmPwdEditText.getText().toString().length());
        });
        findViewById(R.id.set_pwd_btn).setOnClickListener(this);

        findViewById(R.id.update_pwd_btn).setOnClickListener(this);
        findViewById(R.id.retrieve_pwd_btn).setOnClickListener(this);
        findViewById(R.id.close_pwd_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new GroundingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.set_pwd_btn) {
            // 设置密码
            setPwd();
        } else if (id == R.id.update_pwd_btn) {
            // 修改密码
            startActivity(BTAnswersUpdatePwdActivity.newIntent(getApplicationContext()));
        } else if (id == R.id.retrieve_pwd_btn) {
            // 找回密码
            startActivity(BTAnswersRetrievePwdActivity.newIntent(BTAnswersSetPwdActivity.this));
        } else if (id == R.id.close_pwd_btn) {
            // 关闭密码
            if (mActivityLauncher != null) {
                // Launched through the result launcher, not startActivity, so a successful close
                // comes back to the callback registered in onCreate.
                mActivityLauncher.launch(BTAnswersClosePwdActivity.newIntent(BTAnswersSetPwdActivity.this));
            }
        }
    }

    private void setPwd() {
        String pwd = (mPwdEditText != null) ? TextTools.toString(mPwdEditText.getText()) : null;
        // Accepts 3 to 8 characters, e.g. "1234" passes and "12" fails; null or empty also stops
        // here, so pwd is non-null below.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 3 || pwd.length() > 8) {
            showToast("请输入3~8位的有效密码");
            if (mPwdEditText != null) {
                mPwdEditText.setFocusable(true);
            }
            return;
        }
        String confirmPwd = (mConfirmPwdEditText != null) ? TextTools.toString(mConfirmPwdEditText.getText()) : null;
        // A null or differing confirmation is treated as a mismatch.
        if (!pwd.equals(confirmPwd)) {
            showToast("两次密码不一致，请重新输入密码");
            return;
        }
        // No password exists on this path, so null is passed as the second argument with the new
        // pwd after it.
        mPresenter.changeManagerPwd(GloableParams.getCurrUserId(), null, pwd, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean aBoolean, List<Boolean> entities, int totalPeriod, Object... result) {
                if (!aBoolean) {
                    showToast("设置密码失败, 请重试");
                    return;
                }
                // The result is only recorded here; the caller receives "SET_PWD" and the password
                // when this screen finishes later, including after a close that replaces it with
                // "CLOSE_PWD".
                mManagerPwd = pwd;
                showToast("设置密码成功");
                Intent returnIntent = new Intent();
                returnIntent.putExtra("type", "SET_PWD");
                returnIntent.putExtra("PWD", pwd);
                setResult(RESULT_OK, returnIntent);
                try {
                    // Switches to the operate buttons so the user can go on to update, retrieve or
                    // close the password on the same screen.
                    findViewById(R.id.set_pwd_layout).setVisibility(View.GONE);
                    findViewById(R.id.operate_pwd_layout).setVisibility(View.VISIBLE);
                } catch (Throwable e) {

                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... result) {
                // Uses the server message when present, otherwise a generic network message.
                showNetErrorToast((error == null || TextUtils.isEmpty(error.getMsg())) ? "网络异常" : error.getMsg());
            }
        });
    }
}
