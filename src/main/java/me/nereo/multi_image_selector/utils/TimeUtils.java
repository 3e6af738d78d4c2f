/*
 * Date formatting helper for photo timestamps.
 */
package me.nereo.multi_image_selector.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    /**
     * 按天格式化时间，如 2024-05-01
     */
    public static String formatPhotoDate(long time) {
        // A new SimpleDateFormat on each call avoids sharing a formatter that is not thread-safe;
        // time is in epoch millis and is formatted in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
