/*
 * Switches the status bar text between dark and light. It tries the MIUI approach first and falls
 * back to the Android 6.0 light-status-bar flag, and the returned constant tells which one took
 * effect.
 */
package com.evrovo.framework.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 设置状态栏字体颜色：先试MIUI的方式，再用Android 6.0的浅色状态栏标志
 */
public class StatusBarFontHelper {

    public static final int OTHER = 0;
    public static final int MIUI = 1;
    public static final int ANDROID_M = 3;

    /**
     * dark为true时为深色字体；返回使用的方式，0表示没有设置成功
     */
    public static int setStatusBarMode(Activity activity, boolean dark) {
        // If MIUIHelper reports success, the standard flag is left untouched.
        if (new MIUIHelper().setStatusBarLightMode(activity, dark)) {
            return MIUI;
        }
        // Below API 23, once MIUI has failed, nothing changes and OTHER (0) is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                // Only the light-status-bar bit changes; every other visibility flag on the decor
                // view is kept.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
            return ANDROID_M;
        }
        return OTHER;
    }
}
