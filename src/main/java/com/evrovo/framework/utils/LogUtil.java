/*
 * Forwards each call to LogUtils: log to d, info to i, warn to w, and both error and e to e,
 * adding no behaviour of its own.
 */
package com.evrovo.framework.utils;

/**
 * 日志，交给LogUtils输出(只在调试时输出)
 */
public class LogUtil {

    public static void log(String msg) {
        LogUtils.d(msg);
    }

    public static void info(String msg) {
        LogUtils.i(msg);
    }

    public static void warn(String msg) {
        LogUtils.w(msg);
    }

    public static void error(String msg) {
        LogUtils.e(msg);
    }

    public static void e(String msg) {
        LogUtils.e(msg);
    }
}
