// Stands in for NewbieGuide's com.app.hubert.guide.util.LogUtil (library not served here).
package com.app.hubert.guide.util;

import android.util.Log;

/**
 * Writes to logcat under the tag "NewbieGuide".
 */
public class LogUtil {
    private static final String TAG = "NewbieGuide";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
