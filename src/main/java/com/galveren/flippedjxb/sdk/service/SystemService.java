/*
 * Android service that, once created, listens for connectivity-change broadcasts; the first one
 * starts a daemon Timer running PeriodicSyncTask at once and then every ten minutes, with this
 * service as both its context and its message sink. When mobile data is connected and HttpUtils
 * reports busy, it shows a toast and stops all downloads through DownloadService.
 * sendSystemMessage relays codes as in-process local broadcasts. getSystemManager starts the
 * service if it is not running and hands out one shared SystemManager.
 */
package com.galveren.flippedjxb.sdk.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.Toast;

import com.iss.access.HttpUtils;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.callback.SystemMessageSink;
import com.galveren.flippedjxb.sdk.manager.SystemManager;
import com.galveren.flippedjxb.sdk.task.PeriodicSyncTask;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

import java.util.Timer;

/**
 * 系统服务
 */
public class SystemService extends Service implements SystemMessageSink {

    /**
     * Static, so one manager is shared by every caller and outlives service restarts; it keeps the
     * context of whoever called first.
     */
    private static SystemManager systemManager;

    /**
     * 获取系统管理器实例
     */
    public static SystemManager getSystemManager(Context context) {

        // 启动SystemService
        if (!FlippedjxbUtils.isServiceRunning(context,SystemService.class)) {
            // startService is asynchronous, so the manager below is returned before onCreate has
            // necessarily run.
            context.startService(new Intent(context, SystemService.class));
        }

        if (systemManager == null) {
            systemManager = new SystemManager(context);
        }
        return systemManager;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering here is what eventually starts the sync timer, since only networkReceiver
        // creates it.
        registerReceiver(networkReceiver, networkFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops the periodic sync once the service is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (networkReceiver != null) {
            // A failed unregister is swallowed, and networkReceiver is cleared only when it
            // succeeds.
            try {
                unregisterReceiver(networkReceiver);
                networkReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void sendSystemMessage(int code) {
        Intent local = new Intent();
        local.setAction("com.galveren.flippedjxb.SYSTEM_MESSAGE");
        local.putExtra("code", code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(local);
    }

    /**
     * Null means the sync has not been scheduled yet; onReceive uses this to schedule it only
     * once.
     */
    private Timer timer;
    private PeriodicSyncTask syncTask;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent) {
            // 定时器没启动的话，启动定时任务
            if(timer == null){
                timer = new Timer(true);
                syncTask = new PeriodicSyncTask(SystemService.this,SystemService.this);
                // Delay 0 and period 10*60*1000 = 600000 ms, so the task runs every ten minutes.
                timer.schedule(syncTask,0,10*60*1000);
            }

            ConnectivityManager manager =  (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
            // Only mobile data is checked; a Wi-Fi connection never stops downloads here.
            NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(netInfo != null && netInfo.isConnected()){// 切换为手机网络
                if((new HttpUtils()).isBusy()){ // 如果有正在下载的
                    FlippedjxbUtils.showToast(context, "切换为手机流量模式，暂停所有下载", Toast.LENGTH_SHORT);
                    try {
                        // 停止下载
                        DownloadService.getDownloadManager(context).stopAllDownloads();
                    } catch (DbException e) {
                        // A DbException is only printed, after the toast has already been shown.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

}
