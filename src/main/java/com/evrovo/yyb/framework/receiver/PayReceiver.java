/*
 * Starts PayBaseActivity from the top tracked activity for a PaySubmitBean carried in the item
 * extra, but only while a user is signed in. The bean's coupon type and resource id are copied
 * into a new PayItem, which also holds the bean itself. The payType extra, 0 when absent, is
 * passed along with it.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.PaySubmitBean;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.pay.PayBaseActivity;
import com.evrovo.yyb.pay.bean.PayItem;

public class PayReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int payType = intent.getIntExtra("payType",0);
        PaySubmitBean paySubmitBean = intent.getParcelableExtra("item");
        // A missing bean or no current user ends the call silently; only a missing activity is
        // logged.
        if(paySubmitBean!=null&&GloableParams.getCurrUser()!=null){
            Activity activity = ActivityCollector.INSTANCE.peek();
            if(activity != null){
                PayItem item = new PayItem();
                item.setCouponType(paySubmitBean.getCouponType());
                item.setId(paySubmitBean.getResourceId());
                item.setPaySubmitBean(paySubmitBean);
                activity.startActivity(PayBaseActivity.newIntent(activity,payType,item));
            }else{
                LogUtils.e("activity 不存在");
            }
        }
    }
}
