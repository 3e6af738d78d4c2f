/*
 * Broadcast receiver that opens SettingActivity with the argument 1 whenever it receives a
 * broadcast, ignoring the intent's contents.
 */
package com.evrovo.yyb.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenSettingActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent settingIntent = SettingActivity.newIntent(context,1);
        // A receiver's context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settingIntent);
    }

}
