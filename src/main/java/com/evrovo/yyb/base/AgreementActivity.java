/*
 * Shows the user agreement screen with a back button and the agreement title; initView and
 * initData do nothing, so all content comes from the layout.
 */
package com.evrovo.yyb.base;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

/**
 * 用户协议
 */

public class AgreementActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.agreement;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


}
