/*
 * Thin facade with no state: each method forwards to a Utils helper, except getAppPackageName,
 * which reads the Context directly.
 */
package com.evrovo.framework.utils;

import android.content.Context;

import java.util.Calendar;

/**
 * 网络与界面的常用方法，多数交给Utils
 */
public class NetworkUtils {

    public static int scale(int value, double from, double to) {
        return Utils.scaling(value, from, to);
    }

    public static int scaleHeight(int value, double from, double to) {
        // Identical to scale; both compute value * to / from through Utils.scaling.
        return Utils.scaling(value, from, to);
    }

    public static int getScreenWidth(Context context) {
        return Utils.getScreenWidth(context);
    }

    public static int dpToPx(Context context, int dp) {
        return Utils.dip2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return Utils.dip2px(context, dp);
    }

    public static boolean isNumber(String str) {
        return Utils.isNumber(str);
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static void showToast(Context context, String msg) {
        Utils.showToast(msg);
    }

    /**
     * 网络类型：WIFI、2G、3G、4G、5G，无网络为空串
     */
    public static String getNetworkType(Context context) {
        // Returns what Utils.getNetWorkType produces: "wifi" in lower case, "2G", "3G", "4G",
        // "5G", or the four-letter string "null" when offline.
        return Utils.getNetWorkType(context);
    }

    /**
     * 星期的文字，例如"周一"
     */
    public static String getWeekDay(Calendar calendar) {
        return Utils.getWeek(calendar);
    }
}
