/*
 * Static device helpers: screen size from display metrics, and status bar height and device id
 * through other helpers. It also has manufacturer checks, status bar text colour, and a serial
 * number with a fallback, plus an RSA-encrypted form of that serial. The last helper returns the
 * active network's DNS servers as one comma-separated string.
 */
package com.evrovo.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.evrovo.framework.utils.chin.XiaomiUtils;
import com.evrovo.framework.utils.rsa.RSAUtils;

import java.net.InetAddress;
import java.util.List;

/**
 * 设备信息：屏幕、状态栏、品牌、设备标识、DNS
 */
public class DeviceUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽高(像素)：{宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        return XiaomiUtils.getStatusBarHeight(context);
    }

    public static boolean isVivoDevice() {
        // The match ignores case, and either the manufacturer or the brand matching is enough.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuaweiOrXiaomi() {
        // A null manufacturer becomes "". contains also accepts longer names, so "Xiaomi Inc"
        // matches.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("huawei") || manufacturer.contains("honor") || manufacturer.contains("xiaomi");
    }

    /**
     * 状态栏文字颜色：isDark为true时为深色文字(浅色背景)
     */
    public static void setStatusBarTextColor(Activity activity, boolean isDark) {
        // There is no API level check here. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR takes effect only from
        // Android 6.0 on.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isDark) {
            // Only the light-status-bar bit changes; every other flag on the decor view is kept.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static String getAndroidDeviceId(Context context) {
        return Utils.getAndroidDeviceId(context);
    }

    /**
     * 设备序列号；取不到时用设备标识
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getSerialCode(Context context) {
        String serial = null;
        try {
            // Build.getSerial exists from API 26 and needs phone-state permission. Catching
            // Throwable covers both NoSuchMethodError on older systems and SecurityException
            // without the permission.
            serial = Build.getSerial();
        } catch (Throwable e) {
            // 没有权限
        }
        // An empty or "unknown" serial also falls back to the device id.
        if (serial == null || serial.length() == 0 || Build.UNKNOWN.equals(serial)) {
            serial = Utils.getDeviceId(context);
        }
        return serial;
    }

    /**
     * 用RSA公钥加密的设备序列号(Base64)
     */
    public static String getSerialCodeByCipherText(Context context, String publicKey) {
        // The serial, or its fallback, is encrypted with the given public key.
        return RSAUtils.encryptData(getSerialCode(context), publicKey);
    }

    /**
     * 当前网络的DNS服务器地址，多个用逗号分隔
     */
    public static String getDnsServerAddress(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, such as one from a null ConnectivityManager, ends in the empty string
            // below.
            Network network = cm.getActiveNetwork();
            LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
            // No active network, or no link properties for it, gives an empty string.
            if (properties == null) {
                return "";
            }
            List<InetAddress> servers = properties.getDnsServers();
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : servers) {
                // A comma goes only between entries, so two servers give "addr1,addr2" and none
                // gives "".
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(address.getHostAddress());
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
