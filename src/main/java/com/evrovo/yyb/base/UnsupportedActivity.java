/*
 * Shows a notice screen whose toolbar title and message text come from intent extras.
 */
package com.evrovo.yyb.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

/**
 * 页面不可用界面
 */
public class UnsupportedActivity extends BaseActivity {

    /**
     * Uses the app name from GloableParams as the title when only a message is given.
     */
    public static Intent newIntent(Context context, String content) {
        return newIntent(context, GloableParams.getBaseConstants().getAppName(), content);
    }

    public static Intent newIntent(Context context, String title, String content) {
        Intent intent = new Intent(context, UnsupportedActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.unsupported_activity;
    }

    /**
     * Reads back the "title" and "content" extras set by newIntent and sizes the image view to 100
     * by 100 through FitUtils.
     */
    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        setToolBarTitle(title);
        getTextView(R.id.content_tv).setText(content);
        FitUtils.setWidthAndHeight($(R.id.image_iv), 100, 100);
    }

    @Override
    protected void initData() {

    }
}
