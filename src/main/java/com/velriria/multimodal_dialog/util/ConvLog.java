/*
 * Filters Android log output by a global level and can derive the tag from the calling class; it
 * also holds a static save-audio flag that is only stored here.
 */
package com.velriria.multimodal_dialog.util;

import android.util.Log;

public class ConvLog {
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    public static final int NOTHING = 6;
    /**
     * A call logs only when this is at most the method's level: INFO drops v and d, and NOTHING
     * (6) drops everything.
     */
    private static int currentLogLevel = INFO;
    public static boolean saveAudio;


    private ConvLog() {
    }

    public static void v(String tag, String msg) {
        if (currentLogLevel <= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (currentLogLevel <= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (currentLogLevel <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (currentLogLevel <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (currentLogLevel <= ERROR) {
            Log.e(tag, msg);
        }
    }

    private static String getTag() {
        // The tag is the class name at stack index 4, so it depends on the exact call depth:
        // calling getTag through any extra wrapper shifts which frame is used. Four or fewer
        // frames fall back to LogUtils.
        StackTraceElement[] stackTraceElements = java.lang.Thread.currentThread().getStackTrace();
        String tag = "LogUtils";
        if (stackTraceElements.length > 4) {
            tag = stackTraceElements[4].getClassName(); //含有包名
        }
        return tag;
    }

    /**
     * The stack is walked for the tag even when the level then drops the message.
     */
    public static void v(String msg) {
        String tag = getTag();
        v(tag, msg);
    }

    public static void d(String msg) {
        String tag = getTag();
        d(tag, msg);
    }

    public static void i(String msg) {
        String tag = getTag();
        i(tag, msg);
    }

    public static void w(String msg) {
        String tag = getTag();
        w(tag, msg);
    }

    public static void e(String msg) {
        String tag = getTag();
        e(tag, msg);
    }

    public static int getLogLevel() {
        return currentLogLevel;
    }

    public static boolean isSaveAudio() {
        return saveAudio;
    }

    /**
     * No range check; any int above ERROR silences all output, and anything at or below VERBOSE
     * enables all of it.
     */
    public static void setLogLevel(int logLevel) {
        currentLogLevel = logLevel;
    }

    public static void setSaveAudio(boolean enabled) {
        saveAudio = enabled;
    }
}
