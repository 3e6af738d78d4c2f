/*
 * Welcome screen whose two buttons, wired in initView with the activity as listener, both open
 * UserLoginActivity: one in register mode, one in plain login mode.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.user.UserLoginActivity;

/**
 * 引导页
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected boolean isImmersion() {
        //开启沉浸式
        return true;
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_activity;
    }

    @Override
    protected void initView() {
        getButton(R.id.welcome_register).setOnClickListener(this);
        getButton(R.id.welcome_login).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welcome_register) {
            // Register reuses the login screen, passing an empty string and true to its
            // three-argument newIntent.
            startActivity(UserLoginActivity.newIntent(this, "", true));
        } else if (v.getId() == R.id.welcome_login) {
            startActivity(UserLoginActivity.newIntent(this));
        }

        // Runs after either branch, so this screen closes once the next one starts.
        finish();
    }

}
