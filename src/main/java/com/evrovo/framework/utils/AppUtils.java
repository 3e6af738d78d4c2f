/*
 * Static facade that mostly forwards to Utils: toasts, screen width and dp conversion,
 * proportional scaling, date formatting, emoji and network checks, and preference values. Many
 * methods are aliases with the same body as another. getFileName, isAppInstalled and isAppAlive
 * hold logic of their own, while onEvent goes to AnalyticsUtils and notifyRefresh goes to
 * BroadcastUtils.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Date;
import java.util.List;

/**
 * 应用常用方法：提示、偏好设置、尺寸、日期、文件名等，多数交给Utils
 */
public class AppUtils {

    /**
     * 星期的文字，下标0为周日
     */
    public static final String[] WEEK_DAYS = Utils.weeks;

    /**
     * context is not used here or in showLongToast and showErrorToast. The Utils calls take only
     * the message.
     */
    public static void showToast(Context context, String msg) {
        Utils.showToast(msg);
    }

    /**
     * Here context is needed, to resolve the string resource.
     */
    public static void showToastRes(Context context, int resId) {
        Utils.showToast(context.getString(resId));
    }

    public static void showLongToast(Context context, String msg) {
        Utils.showLongToast(msg);
    }

    public static void showErrorToast(Context context, String msg) {
        Utils.showErrorToast(msg);
    }

    public static int getScreenWidth(Context context) {
        return Utils.getScreenWidth(context);
    }

    public static int dpToPx(Context context, int dp) {
        return Utils.dip2px(context, dp);
    }

    /**
     * Same call as dpToPx.
     */
    public static int dip2px(Context context, int dp) {
        return Utils.dip2px(context, dp);
    }

    /**
     * 按比例换算：value对应from时，返回对应to的值
     */
    public static int getScaledSize(int value, double from, double to) {
        return Utils.scaling(value, from, to);
    }

    /**
     * Same call as getScaledSize, like getScaledHeight, scaleHeight and scaleSize below, so all
     * five are interchangeable.
     */
    public static int scale(int value, double from, double to) {
        return Utils.scaling(value, from, to);
    }

    public static int getScaledHeight(int value, double from, double to) {
        return Utils.scaling(value, from, to);
    }

    public static int scaleHeight(int value, double from, double to) {
        return Utils.scaling(value, from, to);
    }

    public static int scaleSize(int value, double from, double to) {
        return Utils.scaling(value, from, to);
    }

    /**
     * 屏幕宽度按比例换算
     */
    public static int scaleScreenWidth(DisplayMetrics dm, double from, double to) {
        // Scales the screen's pixel width instead of a value passed in.
        return Utils.scaling(dm.widthPixels, from, to);
    }

    public static String formatDate(Date date, String format) {
        return Utils.dateToString(date, format);
    }

    public static String formatDate(Date date) {
        return Utils.dateToString(date);
    }

    public static boolean containsEmoji(String source) {
        return Utils.containsEmoji(source);
    }

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        return Utils.getValue(context, key, defValue);
    }

    public static void putStringPreference(Context context, String key, String value) {
        Utils.putValue(context, key, value);
    }

    public static String getPreference(Context context, String key, String defValue) {
        // Same as getStringPreference, and putPreference is the same as putStringPreference.
        return Utils.getValue(context, key, defValue);
    }

    public static void putPreference(Context context, String key, String value) {
        Utils.putValue(context, key, value);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        return Utils.getBooleanValue(context, key, defValue);
    }

    public static void putBooleanPreference(Context context, String key, boolean value) {
        Utils.putBooleanValue(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return Utils.getIntValue(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        Utils.putIntValue(context, key, value);
    }

    public static void clearPreference(Context context, String key) {
        Utils.removeValue(context, key);
    }

    /**
     * 路径或地址中的文件名(最后一个"/"之后的部分)
     */
    public static String getFileName(String path) {
        // null gives "".
        if (path == null) {
            return "";
        }
        int index = path.lastIndexOf('/');
        // Example: "a/b/c.mp3" gives "c.mp3", "c.mp3" has no slash and comes back whole, and
        // "dir/" gives "".
        return index >= 0 ? path.substring(index + 1) : path;
    }

    public static String toFileName(String path) {
        return getFileName(path);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws for an unknown package, and any exception counts as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 应用是否有进程在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null ActivityManager or a null process list both give false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // This matches the main process exactly, or one of its named subprocesses such as
            // "pkg:remote". A different package that only shares the prefix, such as "pkg2", does
            // not match.
            if (info.processName != null && (info.processName.equals(packageName)
                    || info.processName.startsWith(packageName + ":"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 统计事件
     */
    public static void onEvent(Context context, String eventId) {
        // eventId is sent both as the event id and as the value stored under the key "event".
        AnalyticsUtils.onEvent(context, eventId, "event", eventId);
    }

    /**
     * 购买后刷新课本权限
     */
    public static void notifyRefresh(Activity activity) {
        BroadcastUtils.refreshBookPermission(activity);
    }
}
