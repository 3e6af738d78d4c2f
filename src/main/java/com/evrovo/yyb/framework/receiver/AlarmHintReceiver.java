/*
 * On a broadcast whose "isAlarm" extra is true, shows AlarmHintDialog over the activity that
 * ActivityCollector.peek returns. Nothing happens when the flag is missing or false, or when no
 * activity is available.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.yyb.book.listentext.alarm.AlarmHintDialog;

public class AlarmHintReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isAlarm = intent.getBooleanExtra("isAlarm", false);
        if (isAlarm) {
            Activity activity = ActivityCollector.INSTANCE.peek();
            if (null != activity) {
                AlarmHintDialog dialog = AlarmHintDialog.newInstance();
                dialog.showDialog(activity, dialog);
            }
        }
    }
}
