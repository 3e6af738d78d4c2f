/*
 * Shows a simpler account security page with two rows. The password row opens
 * ChangePasswordActivity with argument 0, and the phone row opens ChangePhoneActivity.
 */
package com.evrovo.yyb.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

/**
 * 描述：账户安全首页
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Adds no extras; the page needs no input.
     */
    public static Intent newIntent(Context context){
        return new Intent(context,AccountSecurityActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void initView() {
        setToolBarTitle("账户安全");

        findViewById(R.id.change_password).setOnClickListener(this);
        findViewById(R.id.change_phone).setOnClickListener(this);
    }

    @Override
    protected void initData() {}


    @Override
    public void onClick(View v) {
        // Both targets are started without a request code, so no result comes back to this page.
        switch (v.getId()){
            case R.id.change_password://修改密码
                Intent intent = ChangePasswordActivity.newIntent(this,0);
                startActivity(intent);
                break;
            case R.id.change_phone://修改手机号码
                startActivity(ChangePhoneActivity.newIntent(this));
                break;
        }
    }

}
