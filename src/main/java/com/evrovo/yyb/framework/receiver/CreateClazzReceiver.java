/*
 * Opens CreateClazzActivity with a new ClazzInfoBean, false and an empty string on any broadcast,
 * ignoring the incoming intent; NEW_TASK is needed because it starts from a receiver context.
 */
package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity;
import com.evrovo.framework.bean.ClazzInfoBean;

public class CreateClazzReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent mIntent) {
        Intent intent = CreateClazzActivity.newIntent(context, new ClazzInfoBean(), false, "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
