package com.evrovo.framework.media.videoplayer;

import java.util.Locale;

/**
 * Times in seconds as the "HH:MM:SS" text used by DLNA renderers, and back.
 */
public class TimeFormatter {

    public static String format(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    /**
     * Seconds of an "H:MM:SS" (or "MM:SS") text, fractions dropped; 0 when it can't be read.
     */
    public static long parse(String time) {
        if (time == null) {
            return 0;
        }
        long seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                int dot = part.indexOf('.');
                seconds = seconds * 60 + Long.parseLong(dot >= 0 ? part.substring(0, dot) : part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
