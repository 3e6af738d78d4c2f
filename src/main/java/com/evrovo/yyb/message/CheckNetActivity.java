/*
 * Shows the network-settings help layout under a titled toolbar. newIntent builds the explicit
 * Intent that opens it, and initData loads nothing.
 */
package com.evrovo.yyb.message;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class CheckNetActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CheckNetActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_net;
    }

    @Override
    protected void initView() {
        setToolBarTitle("检查网络设置");
    }

    @Override
    protected void initData() {

    }
}
