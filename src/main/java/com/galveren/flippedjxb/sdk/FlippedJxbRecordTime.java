/*
 * Measures elapsed wall-clock milliseconds between onResume and onPause, using one static start
 * time shared by all callers.
 */
package com.galveren.flippedjxb.sdk;

public class FlippedJxbRecordTime {
    private static long startTime;
    private static boolean isDebug;

    private static void RecordException(String message) {
        if (isDebug) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void DEBUG(boolean isDebug) {
        FlippedJxbRecordTime.isDebug = isDebug;
    }

    public static void onResume() {
        startTime = System.currentTimeMillis();
    }

    public static long onPause() {
        long speend = System.currentTimeMillis();
        // A missing onResume, or a clock that has not moved past the start, gives 0. onPause never
        // resets startTime, so a repeated onPause measures from the same start.
        if (startTime == 0 || speend <= startTime) {
            RecordException("you should call the onPause()  after onResume()");
            return 0;
        }
        long studyTime = speend - startTime;
        return studyTime;
    }

}
