/*
 * Opens a screen titled for applying for a paper certificate over an empty layout and shows
 * PayDialog as soon as resources load; createIntent builds the intent that starts it.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.dialog.PayDialog;

public class EmptyActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, EmptyActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.empty_activity;
    }

    @Override
    protected void initView() {
        setToolbarTitle("申请纸质证书");
    }

    @Override
    protected void loadResources() {

        PayDialog.newInstance(this);

    }
}
