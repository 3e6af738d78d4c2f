/*
 * Inflates the shared pull-down list layout and looks up its recycler view by id in initView; it
 * starts no request or data load.
 */
package com.evrovo.yyb.me.newclazz;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class CreateClazzActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {

    }
}
