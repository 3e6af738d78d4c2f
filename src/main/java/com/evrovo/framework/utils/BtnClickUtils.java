/*
 * Throttles rapid repeats with three independent static timestamps, shared by every caller in the
 * process: a 100 ms click window, a 300 ms click window and a one-second request window. A check
 * returns true while it is inside its window after the last accepted call. Only accepted calls
 * move the timestamp, so a burst is measured from its first call.
 */
package com.evrovo.framework.utils;

public class BtnClickUtils {

    private final static long INTERVAL_DOUBLE_CLICK = 300;
    private static long mLastClickTime;
    private static long mLastClickTime2;
    private static long mLastRequestTime;

    private final static long INTERVAL_DOUBLE_CLICK2 = 100;

    private BtnClickUtils() {
    }

    public static boolean isFastDoubleClick2() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime2;
        if (0 < timeD && timeD < INTERVAL_DOUBLE_CLICK2) {
            return true;
        }
        mLastClickTime2 = time;
        return false;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // Example for the 300 ms window: a call accepted at 1000 sets the stamp. A call at 1200
        // gives 200 and is rejected, and the stamp stays 1000. A call at 1350 gives 350 and is
        // accepted. A gap of zero or less also counts as accepted.
        if (0 < timeD && timeD < INTERVAL_DOUBLE_CLICK) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    public static boolean isFastRequest() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastRequestTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        mLastRequestTime = time;
        return false;
    }

}
