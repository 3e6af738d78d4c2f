/*
 * Switches status-bar text between dark and light on MIUI windows through reflection. When the
 * MIUI version code property is 5 or more, it then also sets the standard system UI flags.
 * setStatusBarLightMode returns true only when the reflective extra-flag call succeeded.
 */
package com.evrovo.framework.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * MIUI(小米)状态栏字体颜色设置方式
 */
public class MIUIHelper implements IStatusBarFontHelper {

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    /**
     * @param activity
     * @param yes true为黑色字体
     * @return boolean 成功执行返回true
     */
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean yes) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        Class<?> windowClazz = window.getClass();
        try {
            Class<?> layoutParamsClazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParamsClazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The constant is static, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParamsClazz);
            Method extraFlagField = windowClazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask: passing the flag as both sets it, while
            // passing 0 with the flag as mask clears it.
            if (yes) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
            }
            result = true;
        } catch (Exception e) {
            // A missing class, field or method means no change is made and the second step is
            // skipped.
            return false;
        }
        try {
            // Failures in this step are ignored and leave result true.
            if (isMiUIV7OrAbove()) {
                if (yes) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//黑色字体
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_VISIBLE);//白色字体
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 判断版本是否是V7及以上的版本
     */
    private boolean isMiUIV7OrAbove() {
        boolean result = false;
        try {
            Properties properties = new Properties();
            Class<?> clzSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clzSystemProperties.getMethod("get", String.class, String.class);
            // Reads the property through the hidden static SystemProperties.get with a null
            // default; the receiver argument is ignored for a static call.
            String uiCode = (String) getMethod.invoke(clzSystemProperties, KEY_MIUI_VERSION_CODE, null);
            // A missing property, or one that does not parse as an integer, yields false.
            if (uiCode != null && (Integer.parseInt(uiCode) >= 5)) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }
}
