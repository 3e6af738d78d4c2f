/*
 * Lets the user change the account email. The field is pre-filled with the current email and the
 * keyboard is raised shortly after start. Submit checks the email format and a non-empty password,
 * then passes both with the current user id to UserPresenter.changeEmail. The presenter reports
 * back through refreshView, where code 2 closes the screen with RESULT_OK.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.IUserView;
import com.evrovo.yyb.me.user.UserPresenter;
import com.evrovo.yyb.me.user.UserRealItem;

public class ChangeEmailActivity extends BaseActivity<UserPresenter> implements IUserView {

    private EditText mEmailEdt;
    private EditText mPasswordEdt;

    /**
     * Builds the launch intent; the version extra only decides the status bar colour in initView.
     */
    public static Intent newIntent(Context context, @Common.YYBVERSION int version) {
        Intent intent = new Intent(context, ChangeEmailActivity.class);
        intent.putExtra("version", version);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_email;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
    }

    @Override
    protected void initView() {
        setToolBarTitle("更改邮箱");
        // A missing extra reads as 0 and keeps the default status bar; only version 1 switches to
        // the primary colour.
        int version = getIntent().getIntExtra("version", 0);
        if (version == 1) {
            setStatusBarColor(R.color.colorPrimary);
        }
        // The presenter is created here, before any click can reach onClick, which uses it.
        mPresenter = new UserPresenter(this);
        mEmailEdt = findViewById(R.id.edt_email);
        mPasswordEdt = findViewById(R.id.edt_password);
        Button btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mEmailEdt.setText(GloableParams.getCurrUser().getEmail());
        // Moves the cursor to the end of the pre-filled email so typing appends to it.
        mEmailEdt.setSelection(mEmailEdt.getText().length());

        // The soft-keyboard toggle runs 200 ms after initData through a Handler on the current
        // thread's looper, not during setup itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //显示键盘
                InputMethodManager imm = (InputMethodManager) ChangeEmailActivity.this.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            String email = mEmailEdt.getText().toString();
            String password = mPasswordEdt.getText().toString();
            // The email format is checked before the password; a failing check shows a toast and
            // returns without calling the presenter.
            if (!Utils.isEmail(email)) {
                Utils.showShortToast(R.string.validate_email);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Utils.showShortToast(R.string.validate_password);
                return;
            }
            mPresenter.changeEmail(GloableParams.getCurrUserId(), email, password);
        }
    }

    @Override
    public void setDubbingUserContactInfo(UserRealItem userRealItem) {

    }

    @Override
    public void setChangePass(String baseCallModelItem) {

    }

    @Override
    public void changeLoginPhoneSuccess(String status) {

    }

    @Override
    public void refreshView(int code) {
        // Only code 2 closes the screen, hiding the loading indicator and returning RESULT_OK to
        // the caller; other codes are ignored.
        if (code == 2) {
            hideLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void dubbingUserContactInfoAdded() {

    }
}
