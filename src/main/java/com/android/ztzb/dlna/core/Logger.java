/*
 * Thin wrappers that pass tag and message to android.util.Log at info, debug and error levels.
 */
package com.android.ztzb.dlna.core;

import android.util.Log;

/**
 * 投屏模块的日志
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
