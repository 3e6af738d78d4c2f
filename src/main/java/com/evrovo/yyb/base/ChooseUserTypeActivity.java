/*
 * Lets a user choose teacher or student as their identity, then either saves that type on an
 * existing user or registers a new account with it, through LoginPresenter. The Intent decides the
 * path: one newIntent overload carries a User, the other carries a user name, password and code
 * for registration. Picking a row stores and highlights the type. The confirm button warns that
 * the choice cannot be changed, and only the warning's right button saves. The setRegister and
 * saveType callbacks both open NewRegSchoolActivity with the user's id and nickname; the other
 * ILoginView callbacks do nothing here.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.User.eUserType;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.loginModel.ILoginView;
import com.evrovo.yyb.base.loginModel.LoginPresenter;
import com.evrovo.yyb.framework.model.Host;

/**
 * 选择用户类型
 */

public class ChooseUserTypeActivity extends BaseActivity<LoginPresenter> implements ILoginView {

    public static final int RESULT_CODE_CHOOSE_USERTYPE = 1;
    private LinearLayout usertype_teacher, usertype_student;
    /**
     * Null until the user taps a row; the confirm button refuses to proceed while it is null.
     */
    private eUserType chooseUserType;

    /**
     * Set only when the Intent carries a user; when it is null, the three registration strings
     * below are used instead.
     */
    private User mUser;
    private String mUserName, mPassword, mCode;

    private String mPushContent;

    public static Intent newIntent(Context context, User user, String pushContent) {
        Intent intent = new Intent(context, ChooseUserTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        bundle.putString("push_content", pushContent);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent newIntent(Context context, String userName, String password, String code) {
        Intent intent = new Intent(context, ChooseUserTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        bundle.putString("password", password);
        bundle.putString("code", code);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_usertype_activity;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void initView() {
        // The presenter is created first so saveUserType can use it later. The User extra, when
        // present, decides the save path; otherwise the registration strings are read.
        mPresenter = new LoginPresenter(this, this);
        if (getIntent().getParcelableExtra("user") != null) {
            mUser = getIntent().getParcelableExtra("user");
        } else {
            mUserName = getIntent().getStringExtra("userName");
            mPassword = getIntent().getStringExtra("password");
            mCode = getIntent().getStringExtra("code");
        }
        getButton(R.id.usertype_btn).setOnClickListener(this);
        usertype_teacher = getLinearLayout(R.id.usertype_teacher);
        usertype_student = getLinearLayout(R.id.usertype_student);
        usertype_teacher.setOnClickListener(this);
        usertype_student.setOnClickListener(this);
        // With no type chosen yet, neither branch in changeUserTypeView matches, so both rows keep
        // the backgrounds from the layout.
        changeUserTypeView();
        if(setStatusFontColorDark(true))   //设置状态栏背景颜色与字体颜色
            $(R.id.statusbar).setBackgroundResource(R.color.windowBg);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.usertype_btn) {
            if (chooseUserType == null)
                AlertDialog.showDialog(this, "", "请选择身份");
            else {
                // Only the right button saves; the left one does nothing beyond returning true.
                ConfirmDialog.showDialog(this, "", "身份确定后不可修改！", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doRightBtn() {
                        saveUserType();
                        return true;
                    }

                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }
                });
            }
        } else if (view.getId() == R.id.usertype_teacher) {
            chooseUserType = eUserType.ETEACHER;
            changeUserTypeView();
        } else if (view.getId() == R.id.usertype_student) {
            chooseUserType = eUserType.ESTUDENT;
            changeUserTypeView();
        }
    }

    /**
     * Highlights the chosen row and resets the other; it only switches between the two
     * backgrounds, so nothing changes while no type is chosen.
     */
    private void changeUserTypeView() {
        if (chooseUserType == eUserType.ETEACHER) {
            usertype_teacher.setBackgroundResource(R.drawable.choose_usertype_selected_bg);
            usertype_student.setBackgroundResource(R.drawable.choose_usertype_bg);
        } else if (chooseUserType == eUserType.ESTUDENT) {
            usertype_teacher.setBackgroundResource(R.drawable.choose_usertype_bg);
            usertype_student.setBackgroundResource(R.drawable.choose_usertype_selected_bg);
        }
    }

    @Override
    public void setVerifyResetPass() {
    }

    @Override
    public void setUserType(User user) {
    }

    @Override
    public void setLoadError(String errorMessage) {
    }

    @Override
    public void showUserExist() {
    }

    @Override
    public void setRegister(User user) {
            // After registration, the school step is opened with register_give_coupon set to true,
            // an extra the saveType path does not add.
            Intent intent = NewRegSchoolActivity.newIntent(this, user.getUid(), user.getNickName());
            intent.putExtra("register_give_coupon", true);
            startActivity(intent);
    }

    @Override
    public void saveType(User user) {
        startActivity(NewRegSchoolActivity.newIntent(this, user.getUid(), user.getNickName()));
    }

    @Override
    public void saveAddress(User user) {

    }

    private void saveUserType() {
        if (mUser != null) {
            // Existing user: writes the chosen type's key onto it and asks the presenter to save
            // it; the saveType callback continues from there.
            mUser.setType(chooseUserType.getKey());
            mPresenter.saveType(mUser);
        } else {
            // New account: a loading indicator is shown and register is called, passing 1 when the
            // app channel is yybstu and 0 otherwise.
            showLoading("注册中...");
            if ("yybstu".equals(GloableParams.getChannel())) {
                mPresenter.register(mUserName, mPassword, chooseUserType, mCode,1);
            } else {
                mPresenter.register(mUserName, mPassword, chooseUserType, mCode,0);
            }
        }
    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void openMainActivity() {

    }

    @Override
    public void loginValidate(boolean real) {

    }

    @Override
    public void get6mokuaiHost(Host host) {

    }

    @Override
    public void thirdBindPhone(String platform, String openId, String verifyCode) {

    }


}
