/*
 * Arms a one-shot alarm that broadcasts to OnlineTimeReceiver with type 2 after each start
 * command, and cancels it when the service is destroyed.
 */
package com.evrovo.yyb.framework.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.framework.receiver.OnlineTimeReceiver;

/**
 * 2分钟后触发OnlineTimeReceiver的闹钟服务
 */
public class ShieldEyeService extends Service {

    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,ShieldEyeService.class);
        return intent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startShieldAlarm();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startShieldAlarm(){
        // The trigger time is elapsed-since-boot now plus 1000*60*2 = 120,000 ms, matching the
        // ELAPSED_REALTIME clock passed to set.
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 获取触发闹钟时间(ms)
        long triggerAtTime = SystemClock.elapsedRealtime() + 1000 * 60 * 2;
        Intent i = new Intent(this, OnlineTimeReceiver.class);
        // type 2 differs from the type 1 that MyService sends to the same receiver.
        i.putExtra("type", 2);
        ComponentName name = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.OnlineTimeReceiver");
        i.setComponent(name);
        // Request code 102 differs from MyService's 100, so the two alarms for the same receiver
        // neither replace nor cancel each other. FLAG_CANCEL_CURRENT makes each new start restart
        // the two-minute wait.
        PendingIntent pi = PendingIntent.getBroadcast(this, 102, i, PendingIntent.FLAG_CANCEL_CURRENT);
        if (null != manager && null != pi) {
            manager.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime, pi);
        }
        LogUtils.e("开始2分钟服务");
    }

    private void  stopShieldAlarm(){
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, OnlineTimeReceiver.class);
        ComponentName name = new ComponentName(GloableParams.getPackName(), "com.evrovo.yyb.framework.receiver.OnlineTimeReceiver");
        i.setComponent(name);
        // Same component and request code as startShieldAlarm; FLAG_NO_CREATE returns null when no
        // alarm is pending, so nothing is cancelled.
        PendingIntent pi = PendingIntent.getBroadcast(this, 102, i, PendingIntent.FLAG_NO_CREATE);
        if (null != manager && null != pi) {
            manager.cancel(pi);
        }

        LogUtils.e("关闭2分钟服务");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy is the only caller of stopShieldAlarm.
        stopShieldAlarm();
    }
}
