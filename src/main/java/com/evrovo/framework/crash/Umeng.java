/*
 * A lazily created singleton that forwards lifecycle, page and event calls to the analytics SDK's
 * MobclickAgent and UMConfigure. Exceptions from the page and event calls are caught and logged.
 * Named events such as register and payment are filled from one reused params map, while click
 * events get the id "<module>_<eventId>" from one of the two enums. A reported Throwable does not
 * go to the SDK; it enters CrashHandler's save-and-upload path as a throwable log.
 */
package com.evrovo.framework.crash;

import android.content.Context;
import android.util.Log;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class Umeng {
    private static Umeng instance = null;
    /**
     * One map shared by the fixed events; each call clears and refills it, so it holds only the
     * last event's values.
     */
    private Map params = new HashMap();

    /**
     * Double-checked lazy creation, locked on the class.
     */
    public static Umeng getInstance() {
        if (instance == null) {
            synchronized (Umeng.class) {
                if (instance == null) {
                    instance = new Umeng();
                }
            }
        }
        return instance;
    }

    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void enableEncrypt(boolean enable) {
        MobclickAgent.enableEncrypt(enable);
    }

    public void setDebugMode(boolean debugMode) {
        UMConfigure.setLogEnabled(debugMode);
    }

    public void reportError(Context context, String error) {
    }

    public void reportError(Context context, Throwable error) {
        // The given context is ignored in favor of the BaseApp instance, and the literal
        // "reportError" is written as the report's otherStr line.
        CrashHandler.handleException(BaseApp.getInstance(), CrashHandler.EXCEPTION_TYPE_THROWABLE, error, "reportError");
    }

    public void onKillProcess(Context context) {

        MobclickAgent.onKillProcess(context);
    }

    public void onPageStart(String classname) {
        try {
            MobclickAgent.onPageStart(classname);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    public void onPageEnd(String classname) {
        try {
            MobclickAgent.onPageEnd(classname);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    public void onRegisterEvent(Context context, String userid) {
        try {
            // Cleared first, so payment keys such as orderid from an earlier call are not sent
            // with the register event.
            params.clear();
            params.put("userid", userid);
            MobclickAgent.onEvent(context, "__register", params);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    public void onPayEvent(Context context, String userid, String orderid, String item, String amount) {
        try {
            params.clear();
            params.put("userid", userid);
            params.put("orderid", orderid);
            params.put("item", item);
            params.put("amount", amount);
            MobclickAgent.onEvent(context, "__finish_payment", params);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));

        }
    }

    public static void reportUmengOnClick(Context context, UmengEventModule module, String eventId, String key, String value) {
        // The single pair is wrapped in a map. The "" + key concatenation turns a null key into
        // the string "null" rather than a null map key.
        HashMap map = new HashMap();
        map.put("" + key, value);
        reportUmengOnClick(context, module, eventId, map);
    }

    public static void reportUmengOnClick(Context context, TchUmengEventModule module, String eventId, String key, String value) {
        HashMap map = new HashMap();
        map.put("" + key, value);
        reportUmengOnClick(context, module, eventId, map);
    }

    public static void reportUmengOnClick(Context context, UmengEventModule module, String eventId, Map<String, String> map) {
        try {
            // A null map is replaced with an empty one before it reaches the SDK.
            if (map == null) {
                map = new HashMap<>();
            }
            // The module name and event id are joined with an underscore, so module main with
            // eventId "banner" is reported as "main_banner".
            MobclickAgent.onEvent(context, module.toString() + "_" + eventId, map);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));

        }
    }

    public static void reportUmengOnClick(Context context, TchUmengEventModule module, String eventId, Map<String, String> map) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            MobclickAgent.onEvent(context, module.toString() + "_" + eventId, map);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));

        }
    }

    public static void reportH5UmengOnClick(Context context, String eventId, Map<String, String> map) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            // The id is passed as given, with no module prefix.
            MobclickAgent.onEvent(context, eventId, map);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));

        }
    }

    /**
     * 数据统计 模块
     */
    public enum UmengEventModule {
        /**
         * The constant names become part of the event ids through toString(), so renaming one
         * changes the ids that are reported.
         */
        main,
        advance,
        extracurricular,
        profile,
        readClick,
        textAnimate,
        listenText,
        wordDictation,
        listenExercise,
        speechEvaluating,
        funnyPractice,
        baseGrounding,
        microClass,
        studentClass,
        teacherClass,
        dubbingRead,
        setting,
        userInfo,
        dubbingShow,
        bookDubbing,
        winterHolidayAnswer,
        winterHolidayListen,
        chineseRecitation,
        jdread,
        chineseClick,
        chineseModule,
        mathModule,
        memberCentre,
        discover, // 发现
    }

    /**
     * Modules for the second pair of click overloads, giving ids such as "home_<eventId>".
     */
    public enum TchUmengEventModule {
        home, // 首页
        develop,
    }
}
