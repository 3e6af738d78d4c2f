/*
 * Static helpers that convert between epoch milliseconds, Calendar fields and pattern strings.
 * They cover current date and time parts, formatting and parsing with SimpleDateFormat, day
 * offsets and day ranges, week and month labels, and elapsed-time or duration text. Each call
 * builds its own Calendar or SimpleDateFormat, so no state is shared between calls.
 * Calendar.getInstance() and the one-argument SimpleDateFormat constructor use the device's
 * default time zone and locale. Several helpers build on others: betweenDays and isCurrentYear
 * reuse formatMillisecondToDate, formatPhotoDate delegates to formatTime, and the two-argument
 * parseDuration calls the three-argument one.
 */
package com.evrovo.framework.utils;

import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 时间处理类
 *
 */

public class TimeUtils {
    // 日期格式
    public static final String DATE_FORMAT_COMPLETE = "yyyy-MM-dd HH:mm:ss";
    /**
     * These patterns go straight to SimpleDateFormat, where letters are case sensitive: MM is
     * month and mm is minute, and HH is the 0–23 hour.
     */
    public static final String DATE_FORMAT_COMPLETE_01 = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_COMPLETE_02 = "MM-dd HH:mm";
    public static final String DATE_FORMAT_COMPLETE_03 = "yyyy.MM.dd HH:mm";
    public static final String DATE_FORMAT_COMPLETE_04 = "MM月dd日 HH时mm";
    public static final String DATE_FORMAT_COMPLETE_05 = "MM.dd HH:mm";
    public static final String DATE_FORMAT_COMPLETE_06 = "yyyy年MM月dd日 HH:mm";
    public static final String DATE_FORMAT_SIMPLE = "yyyyMMdd";
    public static final String DATE_FORMAT_SIMPLE_01 = "yyyy-MM-dd";
    public static final String DATE_FORMAT_SIMPLE_02 = "yyyy年MM月dd日";
    public static final String DATE_FORMAT_SIMPLE_03 = "MM月dd日";
    public static final String DATE_FORMAT_SIMPLE_04 = "HH:mm";
    public static final String DATE_FORMAT_SIMPLE_05 = "yyyy.MM.dd";
    public static final String DATE_FORMAT_SIMPLE_06 = "yyyy年MM月";
    public static final String DATE_FORMAT_SIMPLE_07 = "MM-dd";
    public static final String DATE_FORMAT_SIMPLE_08 = "HH:mm:ss";
    public static final String DATE_FORMAT_MONTH = "yyyy-MM";
    // 日期分隔符
    public static final String DATE_SEPARATOR = "-";
    // 一天时间间隔
    public static final long ONE_DAY_MS = (long) 24 * 3600 * 1000;
    // 星期格式
    public static final String[] WEEK_FORMAT_01 = {"周日","周一","周二","周三","周四","周五","周六"};
    /**
     * WEEK_FORMAT_01 above starts at Sunday, which fits an index of DAY_OF_WEEK - 1. This array
     * and the next start at Monday, which fits the 1 (Monday) to 7 (Sunday) numbers from
     * getWeekNumer looked up as weeks[week - 1] in getWeekStr.
     */
    public static final String[] WEEK_FORMAT_02 = {"周一","周二","周三","周四","周五","周六","周日"};
    public static final String[] WEEK_FORMAT_03 = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    //月份格式
    public static final String[] MONTH_FORMAT_01 = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};
    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////
    /**
     * 获取当前时间毫秒数
     *
     * @return
     */
    public static long currentTimeMillis() {
        // Wall-clock time, so a change to the device clock also moves the results of isTimeOut,
        // getPastTimes and getConsumeDuration, which build on it.
        return System.currentTimeMillis();
    }

    /**
     * 获取当前日期
     *
     * @return year month day
     */
    public static int[] getCurrentDate() {
        int[] tmp = new int[3];
        Calendar ca = Calendar.getInstance();
        tmp[0] = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), so 1 is added to return 1–12.
        tmp[1] = ca.get(Calendar.MONTH) + 1;
        tmp[2] = ca.get(Calendar.DAY_OF_MONTH);
        return tmp;
    }

    /**
     * 获取当前时间字符
     *
     * @return 格式化后的时间，如：yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate(String format) {
        // A null or empty pattern falls back to DATE_FORMAT_COMPLETE. An invalid non-empty pattern
        // makes the SimpleDateFormat constructor throw IllegalArgumentException, which is not
        // caught here.
        if (TextUtils.isEmpty(format)) {
            format = DATE_FORMAT_COMPLETE;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        return sdf.format(cal.getTime());
    }

    /**
     * 获取当前时间 年
     *
     * @return year
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当前时间 月
     *
     * @return
     */
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前时间 天
     *
     * @return
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is the same field as DAY_OF_MONTH, so this returns 1–31.
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获取当前时间 星期(0-6)
     *
     * @return
     */
    public static int getCurrentWeek() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives 0 for Sunday
        // through 6 for Saturday.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 获取当前时间 星期
     *
     * @param weeks 星期Format
     * @return
     */
    public static String getCurrentWeek(String[] weeks) {
        Calendar c = Calendar.getInstance();
        // w is 0 for Sunday through 6 for Saturday, so it pairs with a Sunday-first array such as
        // WEEK_FORMAT_01.
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        // A null array, or one with w or fewer entries, falls back to the number as text. For
        // example, a 5-element array on a Saturday (w = 6) returns "6".
        if (weeks != null && weeks.length > w) {
            return weeks[w];
        } else {
            return String.valueOf(w);
        }
    }

    /**
     * 获得Week
     *
     * @param millisecond
     * @return
     */
    public static int getWeekNumer(long millisecond) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millisecond));
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Turns Sunday's 0 into 7, so the result runs from 1 for Monday to 7 for Sunday.
        return w > 0 ? w : 7;
    }

    /**
     * 获取当前时间 时间数
     *
     * @return
     */
    public static int[] getCurrentTime() {
        int[] tmp = new int[3];
        Calendar ca = Calendar.getInstance();
        // HOUR_OF_DAY is the 24-hour field (0–23), unlike Calendar.HOUR.
        tmp[0] = ca.get(Calendar.HOUR_OF_DAY);
        tmp[1] = ca.get(Calendar.MINUTE);
        tmp[2] = ca.get(Calendar.SECOND);
        return tmp;
    }

    /**
     * 获取时间的前(-)或者后(+)n天
     *
     * @param currentTimeMs 当前时间毫秒数
     * @param beforeAfter   前（负数），后（正数）
     * @return
     */
    public static long getBeforeAfterMillis(long currentTimeMs, int beforeAfter) {
        // Zero or a negative value means "now".
        if (currentTimeMs <= 0) {
            currentTimeMs = System.currentTimeMillis();
        }
        // Adds exact multiples of 86400000 ms, not calendar days. For example, beforeAfter = -2
        // subtracts 172800000 ms.
        currentTimeMs += (ONE_DAY_MS * (long) beforeAfter);
        return currentTimeMs;
    }

    /**
     * 格式化日期
     *
     * @param currentTimeMs
     * @param dateFormat
     * @return
     */
    public static String formatTime(long currentTimeMs, String dateFormat) {
        // Non-positive timestamps give "" instead of a date. A null dateFormat makes the
        // SimpleDateFormat constructor throw NullPointerException.
        if (currentTimeMs <= 0) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            return sdf.format(new Date(currentTimeMs));
        }
    }

    /**
     * 将自1970（当前时间）开始的毫秒数转成生成时间
     *
     * @param time
     * @return year month day
     */
    public static int[] formatMillisecondToDate(long time) {
        int[] tmp = new int[3];
        Calendar ca = Calendar.getInstance();
        // The date fields are read in the default time zone, so the same millisecond value can
        // fall on different days on devices in different zones.
        ca.setTime(new Date(time));
        tmp[0] = ca.get(Calendar.YEAR);
        tmp[1] = ca.get(Calendar.MONTH) + 1;
        tmp[2] = ca.get(Calendar.DAY_OF_MONTH);
        return tmp;
    }

    /**
     * 根据整形数值获取星期
     *
     * @param week
     * @param weeks
     * @return
     */
    public static String getWeekStr(int week, final String[] weeks) {
        // week is 1-based, so 1 maps to weeks[0]. Zero, negatives and values above the array
        // length return the fixed text "未知".
        if (week > 0 && week <= weeks.length) {
            return weeks[week - 1];
        } else {
            return "未知";
        }
    }

    /**
     * 根据整形数值获取月份
     *
     * @param month
     * @param months
     * @return
     */
    public static String getMonthStr(int month, final String[] months) {
        // Same 1-based rule for months: 1 to 12 map onto MONTH_FORMAT_01, and anything else
        // returns "未知".
        if (month > 0 && month <= months.length) {
            return months[month - 1];
        } else {
            return "未知";
        }
    }

    /**
     * 提取年和月
     *
     * @param yearMonth
     * @param spit
     * @return
     */
    public static String[] getYearMonth(String yearMonth, String spit) {
        if (!TextUtils.isEmpty(yearMonth) && !TextUtils.isEmpty(spit)) {
            // Pattern.quote makes the separator literal, so "." splits on a dot rather than on any
            // character. For example, "a.b.c" with "." returns {"a", "b"}, and parts after the
            // second are dropped.
            String[] str = yearMonth.split(Pattern.quote(spit));
            if (str != null && str.length > 1) {
                return new String[]{str[0], str[1]};
            }
        }
        // Returns null when either argument is empty or the separator does not occur, because
        // split then yields a single element.
        return null;
    }

    /**
     * 修改日期Day
     *
     * @param originalDate  原始日期
     * @param originalStyle 原始格式化风格
     * @param updateDay     修改的天数
     * @param currentStyle  当前格式化风格
     * @return
     */
    public static String updateDay(String originalDate, String originalStyle, int updateDay, String currentStyle) {
        try {
            // Parses with originalStyle, shifts by calendar days through Calendar.add, then
            // formats with currentStyle. Month and year roll over, so the 31st of a 31-day month
            // plus 1 becomes the 1st of the next month. Any parse or pattern error is logged and
            // "" is returned.
            SimpleDateFormat sdf = new SimpleDateFormat(originalStyle);
            Date baseDate = sdf.parse(originalDate);
            Calendar cl = Calendar.getInstance();
            cl.setTime(baseDate);
            cl.add(Calendar.DATE, updateDay);
            sdf = new SimpleDateFormat(currentStyle);
            return sdf.format(cl.getTime());
        } catch (Throwable e) {
            LogUtils.e("修改天数异常:" + originalDate + ", " + originalStyle + ", " + updateDay + ", " + currentStyle + ", " + e.getMessage());
        }
        return "";
    }

    /**
     * 天数编号转成文本
     *
     * @param weeks
     * @return
     */
    public static String weeksNumberToText(String weeks) {
        if (TextUtils.isEmpty(weeks)) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        int count = 0;
        // Each digit 1–7 is looked for anywhere in the text, so separators, order and repeats
        // don't matter, and other characters are ignored. Output is always Monday-first: "7,1,3"
        // gives "周一,周三,周日".
        for (int i = 1; i <= 7; i++) {
            if (weeks.indexOf(String.valueOf(i)) >= 0) {
                count++;
                if (buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(WEEK_FORMAT_02[i - 1]);
            }
        }
        // count reaches 7 only when every digit 1–7 occurs, and then the method returns "每天"
        // instead of the list.
        if (count >= 7) {
            return "每天";
        } else {
            return TextTools.toString(buffer);
        }
    }

    /**
     * 根据日期获取时间戳毫秒
     *
     * @return
     */
    public static long dateToStamp(String time, String format) {
        try {
            // Parses in the default time zone. A bad pattern, null text or unparsable text prints
            // the stack trace and returns 0, which a caller cannot tell apart from the epoch
            // itself.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date = simpleDateFormat.parse(time);
            return date.getTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取时间区间的所有日期，[start, end]
     *
     * @param start
     * @param end
     * @return
     */
    public static List<int[]> betweenDays(long start, long end) {
        // 取最近日期
        Calendar startCal = Calendar.getInstance();
        // Both ends are set to local midnight, so any part of a day counts as the whole day.
        startCal.setTime(new Date(start));
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        // 取最远日期
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(new Date(end));
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);
        // 结果集
        List<int[]> list = new ArrayList<>();
        // 计算最远日期和最近日期之差，取得中间时间
        int diff = (int) ((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / ONE_DAY_MS);
        // An end on the same day as start, or before it, yields a single entry for the end day,
        // never an empty list.
        if (diff <= 0) {
            list.add(formatMillisecondToDate(endCal.getTimeInMillis()));
        } else {
            for (int i = 0; i <= diff; i++) {
                // ONE_DAY_MS is a long, so i * ONE_DAY_MS is computed in long arithmetic.
                list.add(formatMillisecondToDate(startCal.getTimeInMillis() + (i * ONE_DAY_MS)));
            }
        }
        return list;
    }

    /**
     * 指定时间是否是本年
     *
     * @param day
     * @return
     */
    public static boolean isCurrentYear(long day) {
        int[] dd = TimeUtils.formatMillisecondToDate(day);
        int[] current = TimeUtils.getCurrentDate();
        // Only the year fields are compared, both in the default time zone.
        return (dd != null && dd.length > 0 && current != null && current.length > 0 && dd[0] == current[0]);
    }

    /**
     * 比较两个时间
     *
     * @param first  yyyy-MM-dd HH:mm:ss
     * @param second yyyy-MM-dd HH:mm:ss
     * @return true:前面的时间大于后面的时间，false:前面的时间小于或等于后面的时间
     */
    public static boolean compareDate(long first, long second, String format) {
        try {
            if (TextUtils.isEmpty(format)) {
                format = DATE_FORMAT_COMPLETE;
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // Each timestamp is formatted with the pattern and parsed back, which drops whatever
            // the pattern leaves out. With "yyyy-MM-dd", two times on the same day compare equal
            // and the method returns false. Parse failures are swallowed and also return false.
            if (sdf.parse(sdf.format(first)).after(sdf.parse(sdf.format(second)))) {
                return true;
            }
        } catch (Throwable e) {// 不处理
        }
        return false;
    }

    /**
     * 判断当前时间与某个时间，时间差是否超过某个值
     *
     * @param time     某个毫秒时间戳
     * @param duration 时间差（毫秒）
     * @return
     */
    public static boolean isTimeOut(long time, long duration) {
        // Checks both directions: true when time lies more than duration in the past or in the
        // future. For example, with duration 5000 and time 6000 ms ahead, diff is -6000, below
        // -5000, so the result is true. Exactly duration away returns false.
        long diff = currentTimeMillis() - time;
        return ((diff > duration || diff < (duration * (-1))) ? true : false);
    }

    /**
     * 格式化上传、下载，毫秒到分钟和小时
     *
     * @param times
     * @param chinese
     * @return
     */
    public static String parseDuration(long times, boolean chinese) {
        // showTimeUnit is true here, so the minutes field always appears: 5000 ms becomes "00:05"
        // or "00分05秒".
        return parseDuration(times, true, chinese);
    }

    /**
     * 格式化上传、下载，毫秒到分钟和小时
     *
     * @param times
     * @param showTimeUnit
     * @param chinese
     * @return
     */
    public static String parseDuration(long times, boolean showTimeUnit, boolean chinese) {
        // Hours are not capped at 24. For example, 3725000 ms gives h = 1, m = 2, s = 5, which
        // formats as "1:02:05". Leftover milliseconds below a second are truncated.
        long h = times / (1000 * 60 * 60);
        long m = times % (1000 * 60 * 60) / (1000 * 60);
        long s = times % (1000 * 60) / 1000;
        if (h > 0) {
            return String.format(
                    chinese ? "%d时%02d分%02d秒" : "%d:%02d:%02d",
                    h,
                    m,
                    s);
        }
        // Below one hour, minutes are shown when non-zero or when showTimeUnit is set. Otherwise
        // only seconds appear, so 5000 ms with showTimeUnit false gives "05".
        if (m > 0 || showTimeUnit) {
            return String.format(
                    chinese ? "%02d分%02d秒" : "%02d:%02d",
                    m,
                    s);
        }
        return String.format(
                chinese ? "%02d秒" : "%02d",
                s);
    }

    /**
     * 将分钟时间转换为小时
     *
     * @param minutes
     * @return
     */
    public static String parseMinuteToHours(int minutes) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale. For example,
        // 90 gives "1.5" and 100 gives "1.7" after rounding to one decimal.
        return String.format(Locale.US, "%.1f", ((float) minutes / 60f));
    }

    /**
     * 格式化数字超过1万则用万显示
     *
     * @param num
     * @return
     */
    public static String parseNum(int num, boolean chinese) {
        // 当查看数大于1万则保留一位小数点并转换为以万为单位
        if (num >= 10000) {
            // For example, 10000 gives "1.0万" or "1.0W", and 15678 gives "1.6". Unlike
            // parseMinuteToHours, DecimalFormat here uses the default locale's symbols.
            return new StringBuilder()
                    .append(new DecimalFormat("##0.0").format(num / 10000f))
                    .append(chinese ? "万" : "W")
                    .toString();
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 当前时间距离指定时间经历了多少天、时、分、秒返回
     *
     * @param time
     * @return 0:天 1:时 2:分 3:秒
     */
    public static List<Integer> getPastTimes(long time) {
        // Non-positive input returns null. For a future time every component comes out negative,
        // because Java's / and % keep the sign.
        if (time <= 0) {
            return null;
        }
        try {
            // 相差的毫秒数
            long intervalMS = currentTimeMillis() - time;
            // 相差的天数
            long spaceDay = (intervalMS / (1000 * 60 * 60 * 24));
            // 相差的小时数
            long spaceHour = (intervalMS % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
            // 相差的分钟数
            long spaceMinute = (intervalMS % (1000 * 60 * 60) / (1000 * 60));
            // 相差的秒数
            long spaceSecond = (intervalMS % (1000 * 60) / 1000);
            List<Integer> result = new ArrayList<>();
            result.add((int) spaceDay);
            result.add((int) spaceHour);
            result.add((int) spaceMinute);
            result.add((int) spaceSecond);
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取拍摄时间
     *
     * @param fileName
     * @return
     */
    public static String formatPhotoDate(String fileName) {
        File file = new File(fileName);
        // A missing file gives a fixed epoch-day text instead of an empty string. An existing file
        // is dated by its last-modified time, not by anything stored inside it.
        if (file.exists()) {
            return formatPhotoDate(file.lastModified());
        }
        return "1970-01-01";
    }

    public static String formatPhotoDate(long time) {
        // A timestamp of 0 or less reaches formatTime and yields "".
        return formatTime(time, DATE_FORMAT_SIMPLE_01);
    }

    /**
     * 获取activity的耗时
     *
     * @param start
     * @return
     */
    public static int getConsumeDuration(long start) {
        int result = 0;
        try {
            // A non-positive start returns 0. The cast to int keeps only the low 32 bits, so
            // elapsed times above Integer.MAX_VALUE ms (about 24.8 days) wrap around.
            if (start > 0) {
                result = (int) (TimeUtils.currentTimeMillis() - start);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return result;
    }

    /**
     * 格式化毫秒时间格式为：mm:ss
     *
     * @param time
     * @return
     */
    public static String formatMillisecondsToMMSS(long time) {
        // Minutes are not folded into hours: 3725000 ms is 3725 s, which gives "62:05". Leftover
        // milliseconds are truncated.
        long totalSecond = time / 1000;
        long minute = totalSecond / 60;
        long second = totalSecond % 60;
        return TextTools.format("%02d:%02d", minute, second);
    }
}
