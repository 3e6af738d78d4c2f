/*
 * When a notification is clicked, finds the open MainActivity in ActivityCollector's stack and
 * hands it the push_content extra; if none is open, the broadcast is dropped.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.yyb.main.MainActivity;

import java.util.List;

/**
 * 点击通知后的广播
 * 在已打开的MainActivity中打开对应的通知内容
 */
public class SendMessageToMainActivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        List<Activity> activitys = ActivityCollector.INSTANCE.getStackList();
        for (Activity activity : activitys) {
            // Matches by simple class name before casting, skips null entries, and stops at the
            // first match.
            if (null != activity && activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.openPushActivity(intent.getStringExtra("push_content"));
                break;
            }
        }

    }
}
