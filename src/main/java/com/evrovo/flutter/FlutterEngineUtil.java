/*
 * Owns the single cached Flutter engine that runs the yybMainPage Dart entry point, the engine
 * group that creates it, and the method channel to that engine. Callers get the engine lazily
 * through initFlutterEntryPoint or getFlutterEngine and send messages through invokeMethod.
 * Flutter screens open through startFlutterEntryPoint, which first sends a toPage message and then
 * starts an activity bound to the cached engine.
 */
package com.evrovo.flutter;

import android.app.Activity;
import android.content.Context;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.channel.YybConstants;
import com.evrovo.framework.utils.LogUtils;

import io.flutter.FlutterInjector;
import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter 的相关引擎信息
 */
public class FlutterEngineUtil {

    /**
     *入口函数，当前为主入口
     */
    static String yybMainPage = "yybMainPage";

    /**
     * 当前入口函数参数.
     * 根据入口函数不同，参数内容不同
     */
    static String currentEntryArguments = "";

    /**
     * 环境
     */
    static String getAppEnvStr() {
        // The environment comes from the configured address: containing stable gives stable,
        // containing ceshi gives test, and anything else gives release.
        YybConstants yybAnnotation = new YybConstants();
        String url = yybAnnotation.getAddress();
        if(url.contains("stable")) {
            return "stable";
        } else if (url.contains("ceshi")) {
            return "test";
        } else {
            return "release";
        }
    }

    /**
     * Flutter主入口初始化
     */
    public static FlutterEngine initFlutterEntryPoint(Context context) {

        //初始化我们自己的flutter引擎配置
        FlutterEngineCache flutterEngineCache = FlutterEngineCache.getInstance();

        //当前入口路由已经初始化
        FlutterEngine engine = flutterEngineCache.get(yybMainPage);


        // On first use, getEngineGroup is entered with no group yet. It creates the group and
        // calls this method again, and that nested call creates, runs and caches the engine. The
        // re-check below then finds that cached engine, so only one engine is created.
        if(engine == null) {

            //将主入口设为第一个页面
            DartExecutor.DartEntrypoint dartEntrypoint = new DartExecutor.DartEntrypoint(
                    FlutterInjector.instance().flutterLoader().findAppBundlePath(), yybMainPage
            );

            FlutterEngineGroup engineGroup = getEngineGroup();
            engine = flutterEngineCache.get(yybMainPage);
            if(engine == null) {
                engine = engineGroup.createAndRunEngine(context,dartEntrypoint);
            }

            //将初始化好的引擎放入缓存
            flutterEngineCache.put(yybMainPage, engine);
            LogUtils.i("=======initFlutterEntryPoint:" );
        }


        return engine;
    }

    public static void startFlutterEntryPoint(String params,Activity activity) {
        // The arguments are stored before sending. The toPage message goes out before the activity
        // that uses the cached engine starts.
        currentEntryArguments = params;

        getMethodChannel().invokeMethod("toPage", currentEntryArguments);

        //跳转
        activity.startActivity(new FlutterFragmentActivity.CachedEngineIntentBuilder(
                MFlutterActivity.class,
                yybMainPage).build(activity));
    }

    public static void invokeMethod(String method, Object object) {
        getMethodChannel().invokeMethod(method, object);
    }

	public static void setDebugMode(boolean isDebug) {
		getMethodChannel().invokeMethod("setDebugMode", isDebug);
	}

    public static FlutterEngine getFlutterEngine() {
        return FlutterEngineUtil.initFlutterEntryPoint(BaseApp.getInstance());
    }

	private static MethodChannel sMethodChannel;
	/**
	 * Built once on the cached engine's binary messenger under FLUTTER_PLUGIN_NAME; building it
	 * also creates the engine if needed.
	 */
	private static MethodChannel getMethodChannel() {
		if(sMethodChannel == null) {
			FlutterEngine flutterEngine = initFlutterEntryPoint(BaseApp.getInstance());
			sMethodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), FLUTTER_PLUGIN_NAME);
		}
		return sMethodChannel;
	}

    public static final String FLUTTER_PLUGIN_NAME = "flutter_module_plugin";
    private static FlutterEngineGroup sEngineGroup;
    public synchronized static FlutterEngineGroup getEngineGroup() {
        if(sEngineGroup == null) {
            // The group is assigned before initFlutterEntryPoint runs, so the nested
            // getEngineGroup call returns it instead of recursing again.
            sEngineGroup = new FlutterEngineGroup(BaseApp.getBaseApp());
            initFlutterEntryPoint(BaseApp.getBaseApp());
        }

        return sEngineGroup;
    }


}
