/*
 * Routes calls arriving from Flutter on the method channel to native handlers. onMethodCall first
 * offers each call to AliyunRTCMgr and then to FlutterApi, and stops as soon as either returns
 * true. Otherwise it matches the method name against a fixed set: it returns app and user config,
 * closes or signals activities, or opens web, module and ad pages. The target activity is whatever
 * sits on top of the ActivityCollector stack at call time, and MFlutterActivity pushes itself onto
 * that stack when it is created.
 */
package com.evrovo.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.aiteacher.AiTeacherMainActivity;
import com.evrovo.yyb.main.aistudy.AliyunRTCMgr;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.webpager.WebActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Single shared handler; MFlutterActivity installs this same instance on every engine it
 * configures.
 */
public class FlutterMethodCallHandler implements MethodChannel.MethodCallHandler {

    private FlutterMethodCallHandler(){

    }

    /**
     * Holder idiom: the JVM creates sInstance the first time getInstance touches this class,
     * lazily and once.
     */
    private final static class SInstanceHolder {
        final static FlutterMethodCallHandler sInstance = new FlutterMethodCallHandler();
    }

    public static FlutterMethodCallHandler getInstance() {
        return SInstanceHolder.sInstance;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // TextTools.toString normalises the method name so the equals checks below compare against
        // a plain string.
        String methodName = TextTools.toString(call.method);
        // getRTCListeningState is left out of the test log; every other call is logged with its
        // arguments.
        if(!"getRTCListeningState".equals(methodName)) {
            LogUtils.printlnByTest("===============FlutterMethodCallHandler.onMethodCall(" + methodName + ",  " + call.arguments + ")=======");
        }
        // Order matters: a name handled by either manager never reaches the branches below, so the
        // same name added here would be unreachable.
        if(AliyunRTCMgr.getInstance().invokeMethod(getCurrActivity(), call, result)) {
            return;
        }

        if(FlutterApi.getInstance().invokeMethod(getCurrActivity(), call, result)) {
            return;
        }
        if("getAppConfig".equals(methodName)) {
            getAppConfig(result);
        } else if("back".equals(methodName)) {
            try{
                // The main activity is never closed from Flutter
                Activity activity  = getCurrActivity();
                // The check is a suffix match on the fully qualified class name, so any activity
                // class whose name ends in MainActivity is kept open.
                if(activity != null && !TextTools.toString(activity.getClass().getName()).endsWith("MainActivity")) {
                    activity.finish();
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        } else if("hideTabBar".equals(methodName) || "showTabBar".equals(methodName)) {
            Activity activity  = getCurrActivity();
            // The tab bar event is posted only when the top activity is a MainActivity; the event
            // carries the method name, which tells the receiver whether to hide or show.
            if(activity != null && TextTools.toString(activity.getClass().getName()).endsWith("MainActivity")) {
                EventBus.getDefault().post(new Event.MainEvent(methodName));
            }
        } else if("getRtcTalkNumMap".equals(methodName)) {
            AliyunRTCMgr.getInstance().getRtcTalkNumMapByFlutter(result);
        } else if("openEmart".equals(methodName)) {
            openEmart(getCurrActivity(), call);
        } else if("openH5Page".equals(methodName)) {
            openH5Page(getCurrActivity(), call);
        } else if("openModulePage".equals(methodName)) {
            openModulePage(getCurrActivity(), call);
        } else if("openAdPage".equals(methodName)) {
            openAdPage(getCurrActivity(), call);
        }
    }

    /**
     * Builds a flat string map and replies with it serialised by fastjson as one JSON string, not
     * a map. If anything throws, the error is only logged and result is never answered.
     */
    private void getAppConfig(MethodChannel.Result result) {
        try{
            Map<String, String> configMap = new HashMap<>();
            configMap.put("appEnv", FlutterEngineUtil.getAppEnvStr());
            configMap.put("token", GloableParams.getToken());
            configMap.put("userId", GloableParams.getCurrUserId());
            User user = GloableParams.getCurrUser();
            // With no current user, the userHeader, userName and point keys are left out entirely
            // rather than sent empty.
            if(user != null) {
                configMap.put("userHeader", TextTools.toString(user.getPhoto()));
                configMap.put("userName", TextTools.toString(user.getNickName()));
                configMap.put("point", String.valueOf(user.getPoint()));
            }
            configMap.put("appId", GloableParams.getAppId());
            configMap.put("versionCode", String.valueOf(Utils.getVersionCode(BaseApp.getInstance())));
            configMap.put("versionName", Utils.getVersion(BaseApp.getInstance()));
            configMap.put("deviceId", Utils.getDeviceId(BaseApp.getInstance()));
            configMap.put("memberCode",GloableParams.getOtherInfoBean() != null ? TextTools.toString(GloableParams.getOtherInfoBean().getMemberId()):"");
            // Platinum membership wins over gold: isIsPtMember true gives az_student_v1; false
            // with isIsGlodMember true gives az_student_v0; both false gives az_student.
            configMap.put("memberId",GloableParams.isIsPtMember() ? "az_student_v1" : (GloableParams.isIsGlodMember() ? "az_student_v0" : "az_student"));
            LogUtils.i("=======getAppConfig:" + configMap);
            result.success(com.alibaba.fastjson.JSON.toJSONString(configMap));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * The argument is read as a plain string id and also decides the page opened. For example
     * "yyjqk" adds the category and fromActive parameters and passes an empty page name, while any
     * other id opens details.html.
     */
    private void openEmart(Context context, MethodCall call) {
        try{
            boolean isYJQK = "yyjqk".equals(TextTools.toString(call.arguments));

            SerializableMap serializableMap = new SerializableMap();
            Map<String, String> params = new HashMap<>();
            params.put("userId", GloableParams.getCurrUserId());
            params.put("id", TextTools.toString(call.arguments));
            if (isYJQK) {
                params.put("fromTabCategoryId", "E_kqvG9LSXeeBNL5r-rwMQ");
                params.put("fromActive", "1");
            }
            serializableMap.setMap(params);

            // The positional arguments follow the order openH5Page fills from its JSON keys:
            // title, moduleId, hasHeader, hasStatus, hasExtendStatus, isLandscape, isFullScreen,
            // the parameter map, id and pageName.
            context.startActivity(WebActivity.newIntent(context,
                    "E学商城",
                    "33",
                    false,
                    true,
                    true,
                    false,
                    false,
                    serializableMap,
                    "",
                    isYJQK ? "" : "details.html"));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Accepts either a JSONObject or a JSON string. A string that fails to parse is logged and the
     * call returns without opening anything.
     */
    public static void openH5Page(Context context, MethodCall call) {
        try {
            JSONObject data = null;
            if(call.arguments instanceof JSONObject) {
                data = (JSONObject) call.arguments;
            } else if(call.arguments instanceof  String) {
                try {
                    data = new JSONObject(TextTools.toString(call.arguments));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if (data == null) {
                return;
            }
            JSONObject h5Map = null;
            if(data.has("h5Map")){
                h5Map = data.optJSONObject("h5Map");
            }
            SerializableMap serializableMap = null;
            // An absent or empty h5Map leaves serializableMap null, so the web page receives no
            // extra parameters.
            if (h5Map != null && h5Map.length() > 0) {
                try {
                    serializableMap = new SerializableMap();
                    Map<String, String> args = new HashMap<>();
                    String key = null;
                    Iterator<String> iterator = h5Map.keys();
                    while (iterator.hasNext()) {
                        key = TextTools.toString(iterator.next());
                        // Empty keys are skipped. Each value is copied with optString, so numbers
                        // and booleans reach the page as their string forms.
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        args.put(key, h5Map.optString(key));
                    }
                    serializableMap.setMap(args);
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            // Missing flags fall back to these defaults: no header, a status bar and an extended
            // status area, portrait, not full screen. Missing text fields become empty strings
            // through optString.
            Intent intent = WebActivity.newIntent(context,
                    TextTools.toString(data.optString("title")),
                    TextTools.toString(data.optString("moduleId")),
                    data.optBoolean("hasHeader", false),
                    data.optBoolean("hasStatus", true),
                    data.optBoolean("hasExtendStatus", true),
                    data.optBoolean("isLandscape", false),
                    data.optBoolean("isFullScreen", false),
                    serializableMap,
                    TextTools.toString(data.optString("id")),
                    TextTools.toString(data.optString("pageName")));
            context.startActivity(intent);
        } catch (Throwable e){
            LogUtils.e(e);
        }

    }

    /**
     * Parses its argument the same way as openH5Page. Only moduleId "80" leads anywhere, to
     * AiTeacherMainActivity; any other id returns silently.
     */
    public static void openModulePage(Context context, MethodCall call) {
        try {
            JSONObject data = null;
            if(call.arguments instanceof JSONObject) {
                data = (JSONObject) call.arguments;
            } else if(call.arguments instanceof  String) {
                try {
                    data = new JSONObject(TextTools.toString(call.arguments));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
            if(data == null) {
                return;
            }
            if("80".equals(TextTools.toString(data.optString("moduleId")))) {
                context.startActivity(AiTeacherMainActivity.newIntent(context));
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * The string argument is parsed by fastjson into an AdListBean. The cast to Activity means a
     * context that is not an Activity throws, and the catch below only logs it.
     */
    public static void openAdPage(Context context, MethodCall call) {
        try {
            String data = TextTools.toString(call.arguments);
            if(TextUtils.isEmpty(data)) {
                return;
            }
            BannerPageUtils.openBannerAd((Activity) context, JSON.parseObject(data, AdListBean.class));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Returns the top of the ActivityCollector stack, which is the most recently pushed activity
     * still registered, not necessarily a Flutter screen.
     */
    private Activity getCurrActivity() {
        return ActivityCollector.INSTANCE.peek();
    }

    public void onDestroy() {

    }



}
