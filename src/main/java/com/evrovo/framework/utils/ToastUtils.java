/*
 * Forwards show and showToast to Utils.showToast, and log to LogUtils.d.
 */
package com.evrovo.framework.utils;

/**
 * 提示
 */
public class ToastUtils {

    public static void show(String msg) {
        Utils.showToast(msg);
    }

    public static void showToast(String msg) {
        Utils.showToast(msg);
    }

    /**
     * 只记录日志，不提示
     */
    public static void log(String msg) {
        LogUtils.d(msg);
    }
}
