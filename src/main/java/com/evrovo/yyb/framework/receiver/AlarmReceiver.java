/*
 * Handles an alarm broadcast flagged with "isAlarm". When AppUtils reports the app alive, it
 * relaunches the app's launch activity with the flag set; otherwise it sends the flag on to
 * AlarmHintReceiver as an ordered broadcast.
 */
package com.evrovo.yyb.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.utils.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isAlarm = intent.getBooleanExtra("isAlarm", false);
        if (isAlarm) {
            boolean isAppAlive = AppUtils.isAppAlive(context, "com.evrovo.yyb");
            if (isAppAlive) {
                Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                i.putExtra("isAlarm", true);
                // CLEAR_TOP brings an existing instance of the launch activity forward instead of
                // stacking a new one above it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else {
                // An explicit component intent, so only AlarmHintReceiver gets it.
                Intent i = new Intent(context, AlarmHintReceiver.class);
                i.putExtra("isAlarm", true);
                context.sendOrderedBroadcast(i, null);
            }

        }
    }
}
