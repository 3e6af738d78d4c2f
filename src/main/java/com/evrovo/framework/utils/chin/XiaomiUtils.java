/*
 * Reads the system dimen resource status_bar_height in pixels, returning 0 when the platform
 * defines no such resource.
 */
package com.evrovo.framework.utils.chin;

import android.content.Context;

/**
 * 小米等机型的适配
 */
public class XiaomiUtils {

    /**
     * 状态栏高度(像素)
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
