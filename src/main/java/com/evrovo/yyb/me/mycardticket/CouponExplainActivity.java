/*
 * Shows a static coupon explanation screen: initView sets the toolbar title, the layout resource
 * supplies all content, and initData loads nothing.
 */
package com.evrovo.yyb.me.mycardticket;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class CouponExplainActivity extends BaseActivity {


    @Override
    protected void initView() {
        setToolBarTitle("优惠券说明");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_explain_activity;
    }

    @Override
    protected void initData() {

    }

}
