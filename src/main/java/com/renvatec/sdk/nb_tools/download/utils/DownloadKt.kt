/*
 * Extension helpers for the downloader that round decimals, compute whole percentages, format byte
 * sizes, compute retry delays and extract URL file extensions. Other helpers read OkHttp response
 * headers for total size, range support, Last-Modified and ETag. Every header reader accepts a
 * null Headers and falls back to -1, false or null, logging any Throwable instead of throwing it.
 * getIsSupportBreakPoint builds on the private serverContentRange and serverAcceptRange checks at
 * the bottom.
 */
package com.renvatec.sdk.nb_tools.download.utils

import android.util.Log
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.pow
import okhttp3.Headers

/**
 * 对小数进行保留N位处理
 * */
fun Double.decimal(digits: Int): Double =
    BigDecimal(this.toString())
        .setScale(digits, RoundingMode.HALF_UP)      //保留digits位小数，采用四舍五入的方式
        .toDouble()

/**
 * 计算当前值所占总大小的百分比，范围为：0-100
 * */
fun Long.ratio(bottom: Long): Int {
    // A zero or negative total has no meaningful ratio, so this returns 0 and avoids a division by
    // zero.
    if (bottom <= 0L) {
        return 0
    }
    // 先不转换成百分比，可以得到很丰富的范围
    val top = BigDecimal((this * 100.00).toString())    //100.00保留小数数位，最后一步时就会有两位小数了
    val bot = BigDecimal((bottom * 1.00).toString())    //1.00保留小数数位，默认为整数
    // Scale 2 with FLOOR, then toInt drops the fraction: 999 of 1000 gives 99900.0 / 1000.0 =
    // 99.90, which becomes 99, so 100 appears only when this reaches bottom.
    return top.divide(bot, 2, RoundingMode.FLOOR).toInt()   //使用去尾法，保证不会出现99.xx的小数
}

/**
 * 失败后就采用指数递增间隔，例如:2^1=2>2^2=4>2^3=8>...,这样既可以保证刚开始重试间隔短，又可以快速退避，减小无效的请求机会
 * */
fun exponentialBackoff(retryCount: Int): Long =
    (2.0.pow(retryCount.coerceAtLeast(1))).toLong() * 1000L

/**
 * Long 转换为文件大小
 * */
fun Long.formatSize(): String {
    // Picks the largest binary unit not above the value and prints at most two decimals; for
    // example, 1536 falls in kb..mb, and 1536 / 1024 = 1.5 gives "1.5K". Any Throwable is logged
    // and the result becomes an empty string.
    try {
        val size = this
        //最大值：9223372036854775807,19位长整型
        val kb: Long = 1024L
        val mb: Long = 1024L * 1024
        val gb: Long = 1024L * 1024 * 1024
        val tb: Long = 1024L * 1024 * 1024 * 1024
        val pb: Long = 1024L * 1024 * 1024 * 1024 * 1024

        val unit: String
        val value: Double
        // Adjacent ranges share their end points, but when checks branches in order, so a value
        // exactly equal to a boundary takes the larger unit; for example, 1048576 matches mb..gb
        // before kb..mb and prints "1M".
        when (size) {
            in pb..Long.MAX_VALUE -> {  // PB
                unit = "P"
                value = size / pb.toDouble()
            }
            in tb..pb -> {              // TB
                unit = "T"
                value = size / tb.toDouble()
            }
            in gb..tb -> {              // GB
                unit = "G"
                value = size / gb.toDouble()
            }
            in mb..gb -> {              // MB
                unit = "M"
                value = size / mb.toDouble()
            }
            in kb..mb -> {              // KB
                unit = "K"
                value = size / kb.toDouble()
            }
            else -> {                   // B
                // Values under 1024, negatives included, are printed as plain bytes.
                unit = "B"
                value = size.toDouble()
            }
        }

        // 去掉小数末尾的0
        return DecimalFormat("####.##").format(value) + unit
    } catch (e: Throwable) {
        Log.d("formatSize", "error = ${e.message}")
    }
    return ""
}

/**
 * 获取URL地址的后缀名
 * */
fun String.getUrlSuffix(): String {
    if (this.isEmpty()) {
        return ""
    }
    val startIndex = lastIndexOf("/")
    val endIndex = lastIndexOf("?")
    // A question mark before the last slash does not cut the segment; with no slash, startIndex is
    // -1 and the whole string is used.
    val suffix = if (endIndex > startIndex) {
        substring(startIndex + 1, endIndex)
    } else {
        substring(startIndex + 1)
    }
    if (suffix.isEmpty()) {
        return ""
    }
    val pointIndex = suffix.lastIndexOf(".")
    // No dot, or a dot only at index 0 as in ".hidden", yields an empty suffix.
    if (pointIndex <= 0) {
        return ""
    }
    return suffix.substring(pointIndex + 1)
}

/**
 * 校验Header请求头中关键信息
 * */
fun Headers?.getTotalSize(): Long {
    // Content-Range takes precedence over Content-Length; when neither yields a value, or parsing
    // throws, the result is -1.
    try {
        if (this != null) {
            var totalByteCount = -1L    // 单位字节

            // ContentRange有，优先作为内容部分正文长度
            get("Content-Range")?.let {
                // 格式为：Content-Range: bytes 4656075-7446842338/7446842339
                val slashIndex = it.indexOf("/")
                // Without a slash the Content-Range header is ignored and Content-Length is tried
                // instead.
                if (slashIndex != -1) {
                    val start = it.substring(0, slashIndex).trim()
                    if (start.isNotEmpty() && start.contains("-")) {
                        // For "bytes 4656075-7446842338/7446842339", start is 4656075 and end is
                        // 7446842338, so the length is 7446842338 - 4656075 + 1 = 7442186264. That
                        // is the size of this part, not the full size after the slash.
                        val startRang = start.substring(start.lastIndexOf(" ") + 1, start.indexOf("-")).trim().toLong()
                        val endRang = start.substring(start.indexOf("-") + 1).trim().toLong()
                        // 部分正文长度
                        totalByteCount = endRang - startRang + 1
                        return totalByteCount
                    }
                }
            }

            // 获取ContentLength表示整个BODY正文长度，不过该字段存在兼容问题，易导致计算进度出错
            // 有些服务器请求头中'Transfer-Encoding':'chunked'，同时存在'Content-Length：-1'，
            // 这就造成了该字段为-1的情况，而不为负数情况还会出现计算进度错误的问题，
            // 比如'Content-Length：12416'，但实际响应长度为：10633361，这个字段就不进行检测了
            get("Content-Length")?.toLongOrNull()?.let {
                // A zero length leaves totalByteCount at -1; a non-numeric header skips this block
                // and also ends at -1.
                if (it != 0L) {
                    totalByteCount = it
                }
                return totalByteCount
            }
        }
    } catch (e: Throwable) {
        Log.d("Headers", "error = ${e.message}")
    }

    return -1L
}

/**
 * 校验Header请求头中关键信息
 * */
fun Headers?.getIsSupportBreakPoint(): Boolean {
    // Either check sets true only when Accept-Ranges equals "bytes" exactly; a Content-Range
    // header alone, or an Accept-Range header without Accept-Ranges, is not enough.
    var isSupportBreakPoint = false
    try {
        if (this != null) {
            // 优先看响应Response的请求头中ContentRange有没有
            val serverContentRange = serverContentRange()
            // 再看AcceptRanges是否为"bytes"
            if (serverContentRange && get("Accept-Ranges").equals("bytes")) {
                isSupportBreakPoint = true
            }

            // 再看AcceptRange有没有
            val serverAcceptRange = serverAcceptRange()
            // 再看AcceptRange是否为"bytes"
            if (serverAcceptRange && get("Accept-Ranges").equals("bytes")) {
                isSupportBreakPoint = true
            }
        }
    } catch (e: Throwable) {
        Log.d("Headers", "error = ${e.message}")
    }
    return isSupportBreakPoint
}

/**
 * 校验Header请求头中关键信息【Last-Modified，用于检查服务器端的文件是否已更新】
 * */
fun Headers?.getLastModified(): String? {
    // A null Headers or a missing header both give null.
    try {
        if (this != null) {
            return get("Last-Modified")
        }
    } catch (e: Throwable) {
        Log.d("Headers", "error = ${e.message}")
    }
    return null
}

/**
 * 校验Header请求头中关键信息【ETag，用于断点续传】
 * */
fun Headers?.getEtag(): String? {
    try {
        if (this != null) {
            return get("ETag")
        }
    } catch (e: Throwable) {
        Log.d("Headers", "error = ${e.message}")
    }
    return null
}

/**
 * 校验Header请求头中关键信息
 * */
private fun Headers.serverAcceptRange(): Boolean {
    try {
        // Either spelling of the header name counts here; the caller checks the value.
        return names().contains("Accept-Range") || names().contains("Accept-Ranges")
    } catch (e: Throwable) {
        Log.d("serverAcceptRange", "error = ${e.message}")
    }
    return false
}

/**
 * 校验Header请求头中关键信息
 * */
private fun Headers.serverContentRange(): Boolean {
    try {
        // Only the presence of the header is checked; its value is not parsed.
        return names().contains("Content-Range")
    } catch (e: Throwable) {
        Log.d("serverContentRange", "error = ${e.message}")
    }
    return false
}
