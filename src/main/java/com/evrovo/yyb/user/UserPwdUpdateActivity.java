/*
 * Lets a logged-in user change their password by entering the current password and the new one
 * twice. Submitting checks network access and the three fields in order, then calls
 * UserPresenter.updatePwd. On success, if the current user has a phone number, the matching saved
 * account in the "user_account_list" preference gets the new password before the screen closes.
 */
package com.evrovo.yyb.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.evrovo.book.questionbank.widget.KeyboardUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.helper.InputTextManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.user.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户登录后，如果想直接更新密码
 */

public class UserPwdUpdateActivity extends BaseActivity<UserPresenter> {

    private EditText mNewPwdET;

    private EditText mCurrPwdET;

    private EditText mConfirmNewPwdET;

    private SubmitButton mConfirmBtn; //确定按钮

    /**
     * The requested version is stored under the extra key "version".
     */
    public static Intent newIntent(Context context, @Common.YYBVERSION int versionReq) {
        Intent intent = new Intent(context, UserPwdUpdateActivity.class);
        intent.putExtra("version", versionReq);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_pwd_update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mCurrPwdET = findViewById(R.id.curr_pwd_et);
        mNewPwdET = findViewById(R.id.new_pwd_et);
        mConfirmNewPwdET = findViewById(R.id.confirm_new_pwd_et);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        InputTextManager.with(this)
                .addView(mCurrPwdET)
                .addView(mNewPwdET)
                .addView(mConfirmNewPwdET)
                .setMain(mConfirmBtn)
                .build();
    }

    @Override
    protected void initData() {
        mPresenter = new UserPresenter(this);
        // Reports a change-password click event to analytics as soon as the screen's data is
        // initialised.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.setting, "changePassword", "changePassword", "changePassword");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.confirm_btn:
                onSubmit();
                break;
        }
    }


    private void onSubmit() {
        if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
            showToast("请先连接网络");
            return;
        }

        String currPwd = "";
        if (mCurrPwdET != null) {
            currPwd = TextTools.toString(mCurrPwdET.getText());
        }
        // The current password is only required to be non-empty; its correctness is left to the
        // server.
        if (TextUtils.isEmpty(currPwd)) {
            mCurrPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mConfirmBtn.showError(2 * 1000);
            showToast("请输入当前密码");
            return;
        }

        String newPwd = "";
        if (mNewPwdET != null) {
            newPwd = TextTools.toString(mNewPwdET.getText());
        }
        if (TextUtils.isEmpty(newPwd)) {
            mNewPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mNewPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("请输入新密码");
            return;
        }
        // Each failure shakes the field, shows the button error for 2000 ms and returns; the
        // 8-character minimum is checked before validPassword so that short input gets its own
        // message.
        if (newPwd.length() < 8) {
            mNewPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mNewPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("新密码不能少于8位");
            return;
        }

        if (!Utils.validPassword(newPwd)) {
            mNewPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mNewPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("请输入8-16位字母或者数字的新密码");
            return;
        }

        String confirmNewPwd = "";
        if (mConfirmNewPwdET != null) {
            confirmNewPwd = TextTools.toString(mConfirmNewPwdET.getText());
        }
        if (TextUtils.isEmpty(confirmNewPwd)) {
            mConfirmNewPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mConfirmNewPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("请再次输入新密码");
            return;
        }

        // A mismatch shakes both new-password fields and refocuses the first one.
        if (!confirmNewPwd.equals(newPwd)) {
            mNewPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mConfirmNewPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
            mNewPwdET.requestFocus();
            mConfirmBtn.showError(2 * 1000);
            showToast("两次新密码输入不一致，请重新输入");
            return;
        }

        KeyboardUtil.hideKeyboard(getCurrentFocus()); //先关闭键盘

        mConfirmBtn.showProgress();

        // A final copy of newPwd lets the anonymous listener capture it.
        final String finalNewPwd = newPwd;
        mPresenter.updatePwd(currPwd, newPwd, new BaseHttpViewListener<String>() {
            @Override
            public void setSuccess(String object, List<String> list, int totalPage, Object... other) {
                if (mConfirmBtn != null) {
                    mConfirmBtn.showSucceed();
                }
                showToast("修改密码成功");

                // With no phone number there is no saved-account entry to match, so the screen
                // closes right after the success toast.
                String phone = TextTools.toString(GloableParams.getCurrUser().getPhone());
                if (TextUtils.isEmpty(phone)) {
                    finish();
                    return;
                }

                //本地如果已保存账号，也需要更新密码
                String accountPwdListText = Utils.getValue(BaseApp.getInstance(), "user_account_list", "");
                Type type = new TypeToken<List<SpinnerItem>>() {
                }.getType();
                // Gson returns null for an empty stored string, and only a list passing
                // TextTools.isEmpty is scanned; the entry whose title equals the phone gets the
                // new password.
                List<SpinnerItem> accountPwdList = new Gson().fromJson(accountPwdListText, type);
                if (!TextTools.isEmpty(accountPwdList)) {
                    for (SpinnerItem spinnerItem : accountPwdList) {
                        if (spinnerItem != null && phone.equals(spinnerItem.getTitle())) {
                            spinnerItem.setValue(finalNewPwd);
                            // The list is saved after the first match only, and the loop then
                            // stops.
                            Utils.putValue(BaseApp.getInstance(), "user_account_list", new Gson().toJson(accountPwdList));
                            break;
                        }
                    }
                }

                finish();
            }

            @Override
            public void setError(HttpErrorItem error, Object... other) {
                if (mConfirmBtn != null) {
                    mConfirmBtn.showError(2 * 1000);
                }
                // When error is null, a generic server-error message is shown instead.
                showToast("修改密码失败:" + (error != null ? error.getMsg() : "服务器错误"));
            }
        });
    }

}
