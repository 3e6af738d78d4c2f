/*
 * Wraps a single key/value pair in a new map and reports it under eventId through the Umeng
 * helper.
 */
package com.evrovo.framework.utils;

import android.content.Context;

import com.evrovo.framework.crash.Umeng;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件，交给友盟
 */
public class AnalyticsUtils {

    public static void onEvent(Context context, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        Umeng.reportH5UmengOnClick(context, eventId, map);
    }
}
