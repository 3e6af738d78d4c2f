/*
 * Runs the guardian password screen: on load it asks GroundingPresenter for the user's stored
 * manage password, then shows either a create-password form (when none is stored) or a menu of
 * update, retrieve and close actions. The create form checks the input locally, then sends the new
 * password through changeManagerPwd; on success it sets a SET_PWD result that carries the password
 * and swaps the form for the menu. Close goes through the result launcher registered in onCreate,
 * and an OK result from that screen makes this one return CLOSE_PWD and finish. A failed load
 * closes the screen.
 */
package com.evrovo.yyb.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.book.btanswers.BTAnswersClosePwdActivity;
import com.evrovo.book.btanswers.BTAnswersRetrievePwdActivity;
import com.evrovo.book.btanswers.BTAnswersUpdatePwdActivity;
import com.evrovo.book.grounding.bean.UserOtherInfoForH5Bean;
import com.evrovo.book.grounding.model.GroundingPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.helper.InputTextManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.SubmitButton;
import com.evrovo.yyb.R;

import java.util.List;

/**
 * 监护密码
 *
 */

    public class UserGuardianshipPwdActivity extends BaseActivity<GroundingPresenter> {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, UserGuardianshipPwdActivity.class);
        return intent;
    }





    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_guardianship_pwd;
    }

    /**
     * 创建监护密码，如果已经存在监护密码，则不需要
     */
    private ConstraintLayout mCreatePwdLayout;       // 创建密码：布局
    private EditText mPwdET;                         // 创建密码：密码
    private EditText mConfirmPwdET;                  // 创建密码：确定密码
    private SubmitButton mConfirmBtn;                // 创建密码：确定按钮

    /**
     * 监护密码，如果没有创建监护密码，则不显示
     */
    private ConstraintLayout mMenuLayout;

    private String mManagerPwd;                        // 监护密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();

        // The launcher is registered in onCreate, before the activity starts, as the Activity
        // Result API requires. Only RESULT_OK from the close screen is forwarded; any other result
        // leaves this screen open on the menu.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("type", "CLOSE_PWD");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mMenuLayout = findViewById(R.id.menu_layout);
        findViewById(R.id.update_pwd_layout).setOnClickListener(this);
        findViewById(R.id.retrieve_pwd_layout).setOnClickListener(this);
        findViewById(R.id.close_pwd_layout).setOnClickListener(this);

        mCreatePwdLayout = findViewById(R.id.create_pwd_layout);

        mPwdET = findViewById(R.id.pwd_et);
        mConfirmPwdET = findViewById(R.id.confirm_pwd_et);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        InputTextManager.with(this)
                .addView(mPwdET)
                .addView(mConfirmPwdET)
                .setMain(mConfirmBtn).build();
    }

    @Override
    protected void initData() {
        // The presenter must exist before catchManagerPwdInfo runs, because that method uses
        // mPresenter at once.
        mPresenter = new GroundingPresenter(this);
        catchManagerPwdInfo();
    }

    /**
     * 获取监护密码信息
     */
    private void catchManagerPwdInfo() {
        showLoading();
        mPresenter.loadManagerPwdInfo(new BaseHttpViewListener<UserOtherInfoForH5Bean>() {
            @Override
            public void setSuccess(UserOtherInfoForH5Bean bean, List<UserOtherInfoForH5Bean> morePageList, int allPageNum, Object... params) {
                hideLoading();

                // The field is reset before it is read, so a null bean counts as no password: bean
                // null gives mManagerPwd null, and the create form is shown.
                mManagerPwd = null;
                if (bean != null) {
                    mManagerPwd = bean.getManagePassword();
                }

                // A null or empty password shows only the create form, and any non-empty value
                // shows only the menu, so exactly one of the two layouts is visible after a load.
                if (TextUtils.isEmpty(mManagerPwd)) {
                    ViewUtils.setVisibility(mCreatePwdLayout, View.VISIBLE);
                    ViewUtils.setVisibility(mMenuLayout, View.GONE);
                } else {
                    ViewUtils.setVisibility(mCreatePwdLayout, View.GONE);
                    ViewUtils.setVisibility(mMenuLayout, View.VISIBLE);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                hideLoading();
                showToast("获取监护密码失败:" + (error != null ? error.getMsg() : "服务器错误"));
                // Without the password state neither layout can be chosen, so the screen closes
                // after the toast. A null error falls back to the generic server-error text.
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();

        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.update_pwd_layout) {
            // Update and retrieve are started without a result, so whatever they do does not
            // change this screen's layout.
            startActivity(BTAnswersUpdatePwdActivity.newIntent(this));
        } else if (id == R.id.retrieve_pwd_layout) {
            startActivity(BTAnswersRetrievePwdActivity.newIntent(this));
        } else if (id == R.id.close_pwd_layout) {
            // mActivityLauncher is assigned in onCreate; the null check skips the launch if it was
            // never set.
            if (mActivityLauncher != null) {
                mActivityLauncher.launch(BTAnswersClosePwdActivity.newIntent(this));
            }
        } else if (id == R.id.confirm_btn) {
            createGuardianshipPwd();
        }


    }

    /**
     * 创建监护密码
     */
    private void createGuardianshipPwd() {
        // The value stays null when the field is missing, and the empty check below treats that as
        // no input.
        String unbiasedPassword = null;
        if (mPwdET != null) {
            unbiasedPassword = TextTools.toString(mPwdET.getText());
        }
        // 检查密码
        if (TextUtils.isEmpty(unbiasedPassword)) {
            if (mPwdET != null) {
                // Each failed check uses the same feedback: shake the field, show the button error
                // for 2000 ms, toast, and return without a request.
                mPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                mPwdET.setFocusable(true);
            }
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            showToast("请输入监护密码");
            return;
        } else if (unbiasedPassword.length() < 8 || !Utils.validPasswordByAlphanumeric(unbiasedPassword)) {
            if (mPwdET != null) {
                mPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                mPwdET.setFocusable(true);
            }
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            showToast("请输入8位字母或数字组成的有效密码");
            return;
        }

        // 检查确认密码
        if (mConfirmPwdET == null || !unbiasedPassword.equals(TextTools.toString(mConfirmPwdET.getText()))) {
            if (mConfirmPwdET != null) {
                mConfirmPwdET.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.view_shake_anim));
                mConfirmPwdET.setFocusable(true);
            }
            if (mConfirmBtn != null) {
                mConfirmBtn.showError(2000);
            }
            showToast("两次密码不一致，请重新输入密码");
            return;
        }
        final String pwd = unbiasedPassword;

        // The request sends the current user id, null as the second argument, and the new
        // password.
        mPresenter.changeManagerPwd(GloableParams.getCurrUserId(), null, pwd, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean bean, List<Boolean> morePageList, int allPageNum, Object... params) {
                // 是否设置成功
                if (!bean) {
                    showToast("设置密码失败, 请重试");
                    return;
                }

                // The new password is cached and the layouts are switched as in the non-empty load
                // branch, so the menu appears without reloading. Unlike the close flow, the screen
                // stays open after setting its result.
                mManagerPwd = pwd;
                showToast("设置密码成功");
                Intent intent = new Intent();
                intent.putExtra("type", "SET_PWD");
                intent.putExtra("PWD", pwd);
                setResult(RESULT_OK, intent);
                try {
                    ViewUtils.setVisibility(mCreatePwdLayout, View.GONE);
                    ViewUtils.setVisibility(mMenuLayout, View.VISIBLE);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                // Falls back to a generic network message when the error is null or its message is
                // empty; the form stays in place.
                showNetErrorToast(error != null && !TextUtils.isEmpty(error.getMsg()) ? error.getMsg() : "网络异常");
            }
        });
    }
}
