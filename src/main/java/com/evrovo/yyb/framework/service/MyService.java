/*
 * Keeps a one-shot alarm that broadcasts to OnlineTimeReceiver with type 1 after a delay taken
 * from the stored SHIELD_EYE_MODEL minutes. The alarm is armed on every start command. It can be
 * re-armed or cancelled at runtime by a local broadcast with RECEIVER_ONLINE_ALARM_ACTION. That
 * receiver is registered in onCreate and removed in onDestroy, where the alarm is also cancelled.
 */
package com.evrovo.yyb.framework.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.receiver.OnlineTimeReceiver;

public class MyService extends Service {

    public static final String TAG = "MyService";

    /**
     * The local receiver's int extra type selects start (0, also the default when missing) or stop
     * (1).
     */
    public static final String RECEIVER_ONLINE_ALARM_ACTION = "RECEIVER_ONLINE_ALARM_ACTION";

    BroadcastReceiver setOnLineAlarmReceiver;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MyService.class);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter setOnLineAlarmFilter = new IntentFilter(RECEIVER_ONLINE_ALARM_ACTION);
        setOnLineAlarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (RECEIVER_ONLINE_ALARM_ACTION.equals(action)) {
                    int type = intent.getIntExtra("type", 0);

                    // Any other type value, such as 2, is ignored.
                    switch (type) {
                        case 0:
                            startOnLineAlarm();
                            break;
                        case 1:
                            stopOnLineAlarm();
                            break;
                    }
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent in this process through
        // that manager reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(setOnLineAlarmReceiver, setOnLineAlarmFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start command re-arms the alarm, and FLAG_CANCEL_CURRENT below replaces any pending
        // one, so only one stays set.
        startOnLineAlarm();

        return super.onStartCommand(intent, flags, startId);
    }

    private void startOnLineAlarm() {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 获取触发闹钟时间(ms)
        int time = Integer.parseInt(Utils.getValue(this, "SHIELD_EYE_MODEL", "30"));
        // The stored value is in minutes, 30 by default: 30 gives 1000*60*30 = 1,800,000 ms. A
        // non-numeric value makes parseInt throw.
        int timeRequest = 1000 * 60 * time;
        long triggerAtTime = SystemClock.elapsedRealtime() + timeRequest;
        Intent i = new Intent(this, OnlineTimeReceiver.class);
        i.putExtra("type", 1);
        ComponentName name = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.OnlineTimeReceiver");
        i.setComponent(name);
        // Request code 100 identifies this alarm; stopOnLineAlarm builds the same code and
        // component to find it.
        PendingIntent pi = PendingIntent.getBroadcast(this, 100, i, PendingIntent.FLAG_CANCEL_CURRENT);
        if (null != manager && null != pi) {
            // ELAPSED_REALTIME counts from boot and does not wake the device, so delivery can wait
            // until it is awake.
            manager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pi);
        }

        LogUtils.e("开始我的服务");
    }

    private void stopOnLineAlarm() {

        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, OnlineTimeReceiver.class);
        ComponentName name = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.OnlineTimeReceiver");
        i.setComponent(name);
        // Extras are not part of PendingIntent matching, so this finds the alarm set with type 1.
        // FLAG_NO_CREATE yields null when none exists, and then nothing is cancelled.
        PendingIntent pi = PendingIntent.getBroadcast(this, 100, i, PendingIntent.FLAG_NO_CREATE);
        if (null != manager && null != pi) {
            manager.cancel(pi);
        }

        LogUtils.e("关闭我的服务");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != setOnLineAlarmReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(setOnLineAlarmReceiver);
        }

        // Cancelling here keeps the alarm from outliving the service.
        stopOnLineAlarm();
    }
}
