/*
 * Static helpers for toasts, dp-to-pixel rounding, screen size, running-service lookup and device
 * UUIDs, plus one static timestamp used to reject repeated clicks.
 */
package com.galveren.flippedjxb.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import java.util.List;
import java.util.UUID;

/**
 * SDK 常用工具：提示、尺寸换算、屏幕大小、服务状态、防连点、设备 UUID
 */
public class FlippedjxbUtils {

    private static long lastClickTime;

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5. Negative results are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int convertFloatToInt(float value) {
        return (int) (value + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matching compares the fully qualified class name. On newer Android versions this call
        // lists only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 500 毫秒内的第二次点击算连点
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged. With taps at 0, 300 and 600 ms, the first
        // and third pass, since 600 is not under 500, and the second is rejected.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 设备 UUID（由 ANDROID_ID 生成，同一设备不变）
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        // A null ANDROID_ID becomes an empty string, so every such device gets the same name-based
        // UUID. getBytes uses the platform default charset.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }
}
