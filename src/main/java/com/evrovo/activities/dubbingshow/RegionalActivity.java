/*
 * Activity that hands BaseActivity the regional layout id and keeps no state of its own.
 * Everything else it does comes from BaseActivity.
 */
package com.evrovo.activities.dubbingshow;

import com.evrovo.activities.R;
import com.evrovo.framework.ui.BaseActivity;

/**
 * Only inflates regional_activity; initView and initData attach nothing.
 */
public class RegionalActivity extends  BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.regional_activity;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
