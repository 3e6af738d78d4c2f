/*
 * Handles a points broadcast while a user is signed in. It logs the time of receipt, reads the
 * point extra and stops unless that text is a number above zero.
 */
package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

/**
 * 获得积分弹框的接受器
 */
public class PointDialogReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {


        // Nothing runs while no user is signed in.
        if(GloableParams.getCurrUser()!=null) {
            LogUtils.e("PointDialogReceiver-current:" + System.currentTimeMillis());
            String pointStr = intent.getStringExtra("point");
            intent.getStringExtra("moduleId");
            intent.getStringExtra("detailId");

            // Utils.isNumber screens the text before Integer.parseInt. For example, "5" passes on
            // to the check below, while "0" passes here but stops at the next check.
            if (!Utils.isNumber(pointStr)) {
                return;
            }

            int point = Integer.parseInt(pointStr);
            if(point<=0) return;

            if(!TextUtils.isEmpty(pointStr)){
                ActivityCollector.INSTANCE.peek();
            }
        }
    }
}
