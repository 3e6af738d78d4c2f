// Stands in for VideoProcessor (com.hw.videoprocessor.util.CL): its log switch.
package com.hw.videoprocessor.util;

import android.util.Log;

public class CL {
    private static boolean sLogEnable;

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }

    public static void i(String msg) {
        if (sLogEnable) {
            Log.i("VideoProcessor", msg);
        }
    }
}
