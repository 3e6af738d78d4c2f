/*
 * Screen for consecutive sign-ins that only sets its layout and toolbar title; initData is empty,
 * so nothing is loaded.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class ContinuitySignActivity extends BaseActivity {
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ContinuitySignActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.continuity_sign_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("连续签到");
    }

    @Override
    protected void initData() {

    }
}
