/*
 * Sets up the application process. At creation it calls FlutterEngineUtil.getEngineGroup(),
 * configures AutoSize scaling, and installs activity callbacks that run garbage collection
 * whenever an activity stops or is destroyed. initView then fills the global parameters, runs the
 * analytics pre-init and installs the crash handler. Static start/stop pairs keep the Intent of
 * the last started background service in a static field, so the next start stops it first and a
 * stop call can find it. startMyService and stopMyService are BaseApp overrides that use the same
 * fields, so static and instance calls act on one shared service Intent.
 */
package com.evrovo.yyb;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovo.flutter.FlutterEngineUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.base.ShieldEyeActivity;
import com.evrovo.yyb.framework.service.MyService;
import com.evrovo.yyb.framework.service.ShieldEyeService;
import com.evrovo.yyb.webpager.WebServices;
import com.evrovo.yyb.webpager.bean.WebPagerBean;
import com.renvatec.sdk.bookreader.activity.BookReaderActivity;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;
import java.util.Properties;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.ScreenUtils;

public class App extends BaseApp {
    /**
     * Intent of the last MyService start, shared by the static and the instance start/stop
     * methods; stop calls do not clear it.
     */
    private static Intent myService;
    /**
     * Intent of the last WebServices start; it is replaced on each startWebService call and never
     * cleared.
     */
    private static Intent sWebService;
    /**
     * Intent of the last ShieldEyeService start; both stopShieldEyeService and stopMyService stop
     * it.
     */
    private static Intent shieldEyeService;
    private Handler mHandler;


    @Override
    public void onCreate() {
        super.onCreate();

        FlutterEngineUtil.getEngineGroup();
        // Font scale is excluded, so the system font size setting does not change AutoSize's
        // computed sizes. BookReaderActivity is taken out of adaptation here and again in
        // onAdaptBefore.
        AutoSizeConfig.getInstance().setExcludeFontScale(true)
                .getExternalAdaptManager().addCancelAdaptOfActivity(BookReaderActivity.class);

        // Any Throwable from the debuggable check is logged, so startup continues.
        try {
            LogUtils.isDebuggable();
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        // Runs only on API 28 or later and only on devices that DeviceUtil's vendor check accepts.
        if (DeviceUtil.isVivoDevice() && Build.VERSION.SDK_INT >= 28) {
            // 关闭内存问题
            disableMemoryTracking();
        }

        // 手动释放内存
        try {
            // Every stopped or destroyed activity triggers cleanMemory, so a GC and finalization
            // run on the main thread at each such transition; the other callbacks are left empty.
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    cleanMemory();
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    cleanMemory();
                }
            });
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 关闭内存问题
     */
    private void disableMemoryTracking() {
        // The three values are written to this process's Java System properties, then cleanMemory
        // runs once; any Throwable is logged instead of propagating.
        try {
            Properties properties = System.getProperties();
            properties.setProperty("persist.sys.dalvik.vm.lib.2", "libart.so");
            properties.setProperty("dalvik.vm.heapprofd.enable", "false");
            properties.setProperty("debug.allocated-buffer.tracking.enabled", "0");
            // 再手动释放一次
            cleanMemory();
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void initView() {
        // Channel, package name and the init flag are stored before super.initView() runs last, so
        // the base initialization can already read them.
        GloableParams.setChannel("yyb");
        GloableParams.setPackName("com.evrovo.yyb");
        GloableParams.setIsInitApplication(true);
        //初始化记录程序退出的最晚时间
        GloableParams.setEndTime(System.currentTimeMillis());
        // Passes the UMENG_APPKEY and UMENG_CHANNEL meta-data values from Utils.getMetaData to the
        // analytics pre-init.
        UMConfigure.preInit(BaseApp.getInstance(), Utils.getMetaData("UMENG_APPKEY"), Utils.getMetaData("UMENG_CHANNEL"));
        CrashHandler.getInstance().init(this);
        mHandler = new Handler();
        addScreenListener();
        super.initView();
    }

    private void addScreenListener() {
        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {

            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                // Reader screens keep their unscaled layout: adaptation is cancelled and no global
                // AutoSize setting is touched.
                if (activity instanceof BookReaderActivity) {
                    AutoSize.cancelAdapt(activity);
                    return;
                }
                int[] screenSize = ScreenUtils.getScreenSize(activity);
                // If the activity reports no size or a zero width, the application context's
                // screen size is used instead.
                if (screenSize.length <= 0 || screenSize[0] <= 0) {
                    screenSize = ScreenUtils.getScreenSize(BaseApp.getInstance());
                }
                // Screen dimensions are written only when both width and height exist and the
                // width is positive; otherwise the previous AutoSize values stay.
                if (screenSize.length > 1 && screenSize[0] > 0) {
                    AutoSizeConfig.getInstance().setScreenWidth(screenSize[0]);
                    AutoSizeConfig.getInstance().setScreenHeight(screenSize[1]);
                }
                // The design size swaps with orientation, 375x667 dp in portrait and 667x375 dp in
                // landscape, so the design width always follows the screen's current width. For
                // example, a portrait screen 1080 px wide is treated as 375 dp across.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AutoSizeConfig.getInstance().setDesignWidthInDp(667).setDesignHeightInDp(375);
                } else {
                    AutoSizeConfig.getInstance().setDesignWidthInDp(375).setDesignHeightInDp(667);
                }


            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {

            }
        });
    }

    /**
     * Does nothing when the stored SHIELD_EYE_MODEL value is "0". Otherwise it stops the previous
     * MyService Intent, if there is one, and starts a fresh one. If startService fails, the error
     * is logged and myService still points at the unstarted Intent.
     */
    public static void startOnLineService() {
        String model = Utils.getValue(BaseApp.getInstance(), "SHIELD_EYE_MODEL", "");
        if ("0".equals(model)) {
            return;
        }
        if (myService != null) {
            BaseApp.getInstance().stopService(myService);
        }
        myService = MyService.newIntent(BaseApp.getInstance());
        try {
            BaseApp.getInstance().startService(myService);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Stops the last MyService Intent but leaves the field set.
     */
    public static void stopOnLineService() {
        if (myService != null) {
            BaseApp.getInstance().stopService(myService);
        }
    }

    /**
     * Replaces any running WebServices with one whose Intent is built from list by
     * WebServices.newIntent; a failing start is only logged.
     */
    public static void startWebService(List<WebPagerBean> list) {
        if (sWebService != null) {
            BaseApp.getInstance().stopService(sWebService);
        }
        sWebService = WebServices.newIntent(BaseApp.getInstance(), list);
        try {
            BaseApp.getInstance().startService(sWebService);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    public static void stopWebService() {
        if (sWebService != null) {
            BaseApp.getInstance().stopService(sWebService);
        }
    }

    /**
     * Same stop-then-start pattern as startWebService, with no SHIELD_EYE_MODEL check.
     */
    public static void startShieldEyeService() {
        if (shieldEyeService != null) {
            BaseApp.getInstance().stopService(shieldEyeService);
        }
        shieldEyeService = ShieldEyeService.newIntent(BaseApp.getInstance());
        try {
            BaseApp.getInstance().startService(shieldEyeService);

        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    public static void stopShieldEyeService() {
        if (shieldEyeService != null) {
            BaseApp.getInstance().stopService(shieldEyeService);
        }
    }


    /**
     * Instance version of startOnLineService with one extra guard: nothing starts while the top
     * activity in ActivityCollector is a ShieldEyeActivity.
     */
    @Override
    public void startMyService() {
        String model = Utils.getValue(BaseApp.getInstance(), "SHIELD_EYE_MODEL", "");
        if ("0".equals(model)) {
            return;
        }
        if (ActivityCollector.INSTANCE.peek() instanceof ShieldEyeActivity) {
            return;
        }
        if (myService != null) {
            stopService(myService);
        }
        myService = MyService.newIntent(BaseApp.getInstance());
        try {
            startService(myService);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Stops both MyService and ShieldEyeService, but not WebServices.
     */
    @Override
    public void stopMyService() {
        if (myService != null) {
            stopService(myService);
        }
        if (shieldEyeService != null) {
            stopService(shieldEyeService);
        }
    }


    /**
     * Returns the installed version code as a decimal string. It uses getLongVersionCode on API 28
     * and later and the int versionCode field before that. If the package lookup fails it returns
     * "".
     */
    public static String getAppVersionCode() {
        PackageManager packageManager = BaseApp.getBaseApp().getPackageManager();
        String version = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(BaseApp.getBaseApp().getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                version = version + packageInfo.getLongVersionCode();
            } else {
                version = version + packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 是否主进程
     */
    private static boolean isMainProcess(Application application) {
        return application.getPackageName().equals(getCurrentProcessName(application));
    }

    /**
     * 获取当前进程名
     */
    private static String getCurrentProcessName(Application application) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) application
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    private String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * 清理内存
     */
    private void cleanMemory() {
        // Requests a garbage collection, then runs pending finalizers; any Throwable is logged.
        try {
            Runtime instance = Runtime.getRuntime();
            instance.gc();
            System.runFinalization();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                instance.freeMemory();
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels 60 (MODERATE) and 80 (COMPLETE) trigger cleanMemory; the lower running and
        // background levels do not.
        if (level >= 60/*TRIM_MEMORY_MODERATE*/) {
            try {
                cleanMemory();
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }
}
