/*
 * Reports the current screen width in pixels from the display metrics of the context's resources.
 */
package com.galveren.flippedjxb.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DensityUtil {

    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
