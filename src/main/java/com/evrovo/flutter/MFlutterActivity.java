/*
 * Hosts the Flutter UI and wires its engine to native code. When the engine is configured, the
 * activity binds the "flutter_module_plugin" method channel to the shared
 * FlutterMethodCallHandler. It also hands the "rtc_event_channel" event sink to AliyunRTCMgr while
 * Dart is listening. Dart is notified through FlutterEngineUtil on each resume and pause. The
 * activity pushes itself onto ActivityCollector in onCreate and removes itself in onDestroy, so
 * the handler sees it as the current activity.
 */
package com.evrovo.flutter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.main.aistudy.AliyunRTCMgr;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class MFlutterActivity extends FlutterFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate so the stack holds this activity for any method call that
        // arrives once the engine is running.
        ActivityCollector.INSTANCE.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every return to the foreground, including the first start, so Dart can refresh
        // its current route.
        FlutterEngineUtil.invokeMethod("currentRouteRefresh", null);
    }

    @Override
    public void onPostResume() {
        // Runs after each resume, so the window flags are reapplied every time the activity comes
        // back; any failure is only logged.
        super.onPostResume();
        try {
            // Transparent status bar with the content laid out beneath it
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } catch (Throwable e){
            LogUtils.e(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlutterEngineUtil.invokeMethod("onPause", null);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        LogUtils.printlnByTest("===============MFlutterActivity.configureFlutterEngine=======");
        // The channel name has to match the one Dart uses, or calls never reach
        // FlutterMethodCallHandler.
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "flutter_module_plugin");
        channel.setMethodCallHandler(FlutterMethodCallHandler.getInstance());
        EventChannel eventChannel = new EventChannel(flutterEngine.getDartExecutor(), "rtc_event_channel");
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                LogUtils.d("onListen::->"+arguments+", "+events);
                // AliyunRTCMgr keeps only the latest sink, so a new listener replaces the previous
                // one.
                AliyunRTCMgr.getInstance().setEventSink(events);
            }

            @Override
            public void onCancel(Object arguments) {
                // Clearing the sink on cancel keeps RTC events from being sent to a stream Dart
                // has closed.
                AliyunRTCMgr.getInstance().setEventSink(null);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Removed from the collector before super.onDestroy so getCurrActivity stops returning
        // this activity.
        ActivityCollector.INSTANCE.killActivity(this, false);

        super.onDestroy();
    }
}
