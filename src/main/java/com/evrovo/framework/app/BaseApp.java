/*
 * Application base that records the start time, tracks whether the app is in the foreground, and
 * coordinates waiting for a secondary dex install. A lifecycle callback marks the app as
 * foreground on the first resume after being in background, while screen-off broadcasts and
 * UI-hidden memory trims mark it as background; each switch calls an overridable start or stop
 * hook. For dex loading, the SHA1 digest of classes2.dex read from the APK manifest is compared
 * with one saved in shared preferences. waitForDexopt launches PreLoadDexActivity, which installs
 * MultiDex and saves the digest through installFinish, and polls until the two match or ten
 * seconds pass.
 */
package com.evrovo.framework.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * 基本application，记录全局变量
 */
public class BaseApp extends MultiDexApplication {
    /**
     * Set in onCreate so the static getter returns this instance; it is null before that.
     */
    private static BaseApp baseApp;
    private static Context _context;
    private String bookVersion;
    private String mokuaiHost;
    public int count = 0;
    /**
     * Starts as true, so the first resumed activity counts as coming to the foreground and
     * triggers startMyService.
     */
    private boolean isBackground = true;

    /**
     * Holds the last activity that was resumed; it is not cleared when activities pause or are
     * destroyed.
     */
    public Activity currentActivity;

    @Override
    public void onCreate() {
        // The time is taken before super.onCreate, so the recorded start comes before the
        // superclass initialisation.
        GloableParams.setStartTime(System.currentTimeMillis());
        super.onCreate();
        _context = getApplicationContext();
        baseApp = this;
        listenForForeground();
        listenForScreenTurningOff();
        // Subclass hook that runs after the static instance and context are set, so getBaseApp and
        // getInstance already work inside it.
        initView();
    }

    private void listenForForeground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                // Only the switch from background calls notifyForeground; later resumes just
                // update currentActivity.
                if (isBackground) {
                    isBackground = false;
                    notifyForeground();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    /**
     * 监听锁屏事件 ，当锁屏时 处理逻辑
     */
    private void listenForScreenTurningOff() {
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //锁屏
                isBackground = true;
                // Runs on every screen-off broadcast, even if the app was already marked
                // background, so stopMyService can be called several times in a row.
                notifyBackground();
            }
        }, screenStateFilter);
    }

    /**
     * 程序终止的时候执行
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        //低内存的时候执行
        ImageLoaderUtil.clearMomory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //程序在内存清理的时候执行
        ImageLoaderUtil.trimMemory(level);
        // Only the UI-hidden level changes the foreground state; other levels just trim image
        // memory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            isBackground = true;
            notifyBackground();
        }
    }

    private void notifyForeground() {
        startMyService();
    }

    private void notifyBackground() {
        stopMyService();
    }

    // 如果需要用的Service请重写这两个方法，并加上自己的业务逻辑
    public void startMyService() {

    }

    public void stopMyService() {

    }

    /**
     * dexopt相关内容
     */


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * True only when the current process name contains ":mini"; false when the name cannot be
     * found.
     */
    public boolean quickStart() {

        String processName = getCurProcessName(this);
        if (!TextUtils.isEmpty(processName) && processName.contains(":mini")) {
            LogUtils.d("loadDex :mini start!");
            return true;
        }
        return false;
    }

    /**
     * Returns true while the current classes2.dex digest differs from the stored one. The
     * preferences file is named after the app version, so a new version starts with no stored
     * value and reads the empty-string default.
     */
    private boolean needWait(Context context) {
        String dex2 = get2thDexSHA1(context);
        LogUtils.d("loadDex dex2-sha1 " + dex2);
        // Multi-process mode makes the preferences reload here, so a value written by
        // installFinish in another process is seen.
        String flag = context.getSharedPreferences(
                Utils.getVersion(context), MODE_MULTI_PROCESS)
                .getString(KEY_DEX2_SHA1, "");
        LogUtils.e("loadDex dex2-sha1 - old " + flag);
        boolean isDifferent = !TextUtils.equals(dex2, flag);
        return isDifferent;
    }

    public static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";

    /**
     * Reads the SHA1-Digest attribute recorded for classes2.dex in the APK's jar manifest. Any
     * failure, including a missing manifest or entry, is caught and gives null.
     */
    private String get2thDexSHA1(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        String source = ai.sourceDir;
        try (JarFile jar = new JarFile(source)) {
            Manifest mf = jar.getManifest();
            Map<String, Attributes> map = mf.getEntries();
            Attributes a = map.get("classes2.dex");
            return a.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前进程名
     */
    public static String getCurProcessName(Context context) {
        // Scans the running app processes for the one whose pid matches this process; returns null
        // if none matches or the lookup throws.
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                        .getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Stores the current classes2.dex digest so needWait, in any process, sees a match; errors are
     * logged and not thrown.
     */
    public void installFinish(Context context) {

        try {
            context.getSharedPreferences(
                    Utils.getVersion(context), Context.MODE_MULTI_PROCESS)
                    .edit().putString(KEY_DEX2_SHA1, get2thDexSHA1(context))
                    .apply();

        } catch (Exception e) {
            LogUtils.e(android.util.Log.getStackTraceString(e));
        }
    }

    /**
     * Starts the preload screen in a new task, then blocks the calling thread. It polls needWait
     * every 200 ms until the digests match or 10 000 ms have passed, which is about 50 polls at
     * most.
     */
    public void waitForDexopt(Context base) {
        Intent intent = new Intent();
        intent.setClass(base, PreLoadDexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);
        long startWait = System.currentTimeMillis();
        long waitTime = 10 * 1000;
        while (needWait(base)) {
            try {
                long cost = System.currentTimeMillis() - startWait;
                LogUtils.e("loadDex wait ms :" + cost);
                if (cost >= waitTime) {
                    return;
                }
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    public static BaseApp getBaseApp() {
        return baseApp;
    }

    /**
     * 返回此Application的Context
     */
    public static Context getInstance() {
        return _context;
    }

    public void initView() {
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getMokuaiHost() {
        return mokuaiHost;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public void setMokuaiHost(String mokuaiHost) {
        this.mokuaiHost = mokuaiHost;
    }

}
