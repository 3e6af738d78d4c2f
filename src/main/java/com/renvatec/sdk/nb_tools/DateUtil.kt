/*
 * Formats and parses times with SimpleDateFormat under Locale.US, building a new formatter on
 * every call; both parsers turn empty input or any parse failure into 0.
 */
package com.renvatec.sdk.nb_tools

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    /**
     * 格式化当前时间
     * @param pattern 时间格式
     * @return String
     */
    fun formatCurrentTime(pattern: String): String {
        return SimpleDateFormat(pattern, Locale.US).format(Date())
    }

    /**
     * 把指定格式的时间转化为时间戳
     *
     * @param pattern 时间格式
     * @param time    时间字符串
     * @return  时间戳
     */
    fun parseTimeString(pattern: String?, time: String?): Long {
        // A null or empty time, an invalid pattern or unparseable text all end in 0 rather than an
        // exception.
        try {
            if (!TextUtils.isEmpty(time)) {
                val sdf = SimpleDateFormat(pattern, Locale.US)
                val datetime = sdf.parse(time)!!
                return datetime.time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 提供“yyyyMMdd”样式的当前日期。
     *
     * @return   日期如20191201
     */
    val curDate: Int
        get() {
            val curDate = Date(System.currentTimeMillis()) // 获取当前时间
            val formatter = SimpleDateFormat("yyyyMMdd", Locale.US)
            // The yyyyMMdd text is read as a number in the device's default time zone, so a later
            // day always yields a larger value.
            return formatter.format(curDate).toInt()
        }

    /**
     * 解析 UTC 时间，如 OSS 凭证的 2019-12-01T08:00:00Z
     */
    fun parseTimeString(time: String?): Long {
        try {
            if (!TextUtils.isEmpty(time)) {
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                // The Z is a quoted literal, not a zone, so UTC must be set explicitly or the text
                // would be read as local time.
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                return sdf.parse(time)!!.time
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
