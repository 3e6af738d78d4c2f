/*
 * Receives JPush broadcasts, logs each one with a dump of its extras, and branches on the action.
 * Only a notification-opened action navigates: if ActivityCollector holds any activity, the alert
 * text is shown in JpushMessageShowActivity, and otherwise the app starts from SplashActivity.
 * Custom messages go to handleCustomMessage, whose body is empty, and the other actions are only
 * logged.
 */
package com.evrovo.yyb.framework.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.yyb.base.SplashActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 接受后台发来的通知消息
 */
public class JpushReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extras dump is built before any branch, so every action is logged with all of its
        // extras.
        LogUtil.info("[JpushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.info("[JpushReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.info("[JpushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.info("[JpushReceiver] 接收到推送下来的通知");

            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtil.info("[JpushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.info("[JpushReceiver] 用户点击打开了通知");

            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            // A non-empty collector is taken to mean the app already has a screen open, so only
            // the message dialog is shown.
            if (!ActivityCollector.INSTANCE.isEmpty()) {
                Intent i = JpushMessageShowActivity.newIntent(context, content);
                // NEW_TASK is required to start an activity from a receiver context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                Intent i = new Intent(context, SplashActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(i);
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtil.info("[JpushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.info("[JpushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtil.info("[JpushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Builds one line per extra in the form "\nkey:K, value:V". Notification id and connection
     * state are read with their typed getters. The EXTRA_EXTRA string is parsed as a JSON object
     * and gives one line per field, so {"a":"1","b":"2"} yields "value: [a - 1]" and "value: [b -
     * 2]".
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra string logs a warning and adds no line for that key.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    LogUtil.warn("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // The constructor throws before anything is appended, so a malformed extra
                    // adds no lines and the loop goes on to the next key.
                    LogUtil.error("Get message extra JSON error!");
                }

            } else {
                // Any other key is read as a string.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
    }
}
