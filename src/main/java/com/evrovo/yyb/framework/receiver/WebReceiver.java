/*
 * Opens WebActivity on top of the current activity from a broadcast's extras, once a user is
 * logged in. The page parameters are built on one of two paths. If the intent carries an
 * otherparamer SerializableMap, that map is passed through. Otherwise a new map is filled from
 * promotion extras. On both paths module 20 gets a moduleType flag, and a non-empty url extra is
 * copied onto the new intent.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class WebReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (GloableParams.getCurrUser() == null) {
            return;
        }

        // The top activity is the launch context, so without one nothing opens.
        Activity activity = ActivityCollector.INSTANCE.peek();
        if (activity == null) {
            LogUtils.e("activity 不存在");
            return;
        }

        String moduleId = intent.getStringExtra("moduleId");

        if (intent.getParcelableExtra("otherparamer") != null) {

            SerializableMap map = intent.getParcelableExtra("otherparamer");

            if ("20".equals(moduleId)) {
                // The map is changed in place, so the added key travels with the same object
                // handed to newIntent.
                Map<String, String> params = map != null ? map.getMap() : null;
                if (params != null) {
                    // moduleType is "1" when the aivip module is enabled and "0" otherwise.
                    params.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                }
            }

            // Missing boolean extras default to no header, status and extended status shown, not
            // landscape and not full screen.
            Intent webIntent = WebActivity.newIntent(activity, intent.getStringExtra("title")
                    , moduleId
                    , intent.getBooleanExtra("hasHeader", false)
                    , intent.getBooleanExtra("hasStatus", true)
                    , intent.getBooleanExtra("hasExtendStatus", true)
                    , intent.getBooleanExtra("isLandscape", false)
                    , intent.getBooleanExtra("isFullScreen", false)
                    , map
                    , intent.getStringExtra("id")
                    , intent.getStringExtra("pageName"));

            // url is only set when non-empty, so WebActivity sees it absent rather than blank.
            if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
                webIntent.putExtra("url", intent.getStringExtra("url"));
            }
            activity.startActivity(webIntent);

        } else {

            SerializableMap map = new SerializableMap();
            HashMap<String, String> params = new HashMap<>();
            // A missing extra is stored as a null value rather than left out.
            params.put("moduleConfigId", intent.getStringExtra("sourceModuleId"));
            params.put("type", intent.getStringExtra("type"));
            // promote_group repeats moduleConfigId, so both hold the sourceModuleId extra.
            params.put("promote_group", params.get("moduleConfigId"));
            params.put("promote_plan", intent.getStringExtra("promotePlan"));
            params.put("channel", intent.getStringExtra("channel"));

            if ("20".equals(moduleId)) {
                params.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
            }

            map.setMap(params);
            // Unlike the first path, pageName is passed as an empty string here.
            Intent webIntent = WebActivity.newIntent(activity, intent.getStringExtra("title")
                    , moduleId
                    , intent.getBooleanExtra("hasHeader", false)
                    , intent.getBooleanExtra("hasStatus", true)
                    , intent.getBooleanExtra("hasExtendStatus", true)
                    , intent.getBooleanExtra("isLandscape", false)
                    , intent.getBooleanExtra("isFullScreen", false)
                    , map
                    , intent.getStringExtra("id"), "");

            if (!TextUtils.isEmpty(intent.getStringExtra("url"))) {
                webIntent.putExtra("url", intent.getStringExtra("url"));
            }
            activity.startActivity(webIntent);
        }
    }
}
