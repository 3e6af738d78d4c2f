/*
 * Click debouncing based on one timestamp shared by every caller in the process.
 */
package com.evrovo.framework.utils;

/**
 * 防止连续点击
 */
public class ClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long sLastClickTime;

    /**
     * 距上次点击不足500毫秒时返回true
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < MIN_CLICK_DELAY_TIME;
        // The timestamp is updated even for a fast click, so steady taps every 300 ms keep
        // returning true.
        sLastClickTime = now;
        return fast;
    }
}
