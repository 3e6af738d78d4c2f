/*
 * Activity that returns 0 from getLayoutId and leaves both initView and initData empty.
 */
package com.evrovo.yyb.book.easywords;

import com.evrovo.framework.ui.BaseActivity;

public class EasyWordCommonPracticeActivity extends BaseActivity{
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
