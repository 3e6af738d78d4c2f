/*
 * Holds the shared connection and buffering settings for multi-language spoken requests. Its
 * getters normalize out-of-range values and write the corrected value back into the field, so one
 * read changes what later reads return. connectTimeout depends on maxCacheSize and sendInterval,
 * and host falls back to the aiWsHost entry of the init config's extra map.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

import android.util.ArrayMap
import com.iflytek.edu.ai.base.token.EDUAITokenManager

open class EDUAIMultiSpokenBaseBean {
    /**
     * 接口地址
     * 如果不传入，自动采用初始化配置中的地址
     */
    var host: String = ""
        get() {
            // An empty host is looked up again on each read until a value is found; without an
            // aiWsHost entry it stays empty.
            if (field.isEmpty()) {
                val extra: ArrayMap<String, Any> = EDUAITokenManager.getInitConfig()?.extra ?: ArrayMap()
                if (extra.containsKey("aiWsHost")) {
                    field = extra["aiWsHost"]?.toString() ?: ""
                }
            }
            return field
        }

    /**
     * 接口超时时间
     * 用户设置的最小时间，最小不能少于30s
     */
    var timeout: Long = 30000
        get() {
            // Any value under 30000 ms, such as 10000, becomes 30000, and larger values are kept.
            if (field <= 0 || field < 30000) {
                field = 30000
            }
            return field
        }

    /**
     * 请求连接超时时间
     * 默认5000ms
     */
    var connectTimeout: Long = 5000
        get() {
            if (field < 5000) {
                // 最小5s
                field = 5000
            } else {
                // 大于缓存时间最大值，特殊处理
                val maxConnectTime: Long = maxCacheSize * sendInterval
                if (field > maxConnectTime) {
                    field = (maxConnectTime - 1000).coerceAtLeast(5000)
                }
            }
            return field
        }

    /**
     * 缓存上限,最大200
     */
    var maxCacheSize: Int = 200
        get() {
            // Zero, negatives and values above 200, such as 500, all become 200.
            if (field <= 0 || field > 200) {
                // 最大200条
                field = 200
            }
            return field
        }

    /**
     * 最大重试次数，超出0-3时取3
     */
    var maxRetryTimes: Int = 2
        get() {
            // Out-of-range values go to 3 rather than to the nearest bound, so -1 yields 3.
            if (field < 0 || field > 3) {
                field = 3
            }
            return field
        }

    /**
     * 发送帧的时间间隔（ms），默认最小40ms
     */
    var sendInterval: Long = 40
        get() {
            // Values outside 40..200 reset to 40, so 300 yields 40 rather than 200.
            if (field < 40 || field > 200) {
                field = 40
            }
            return field
        }

    /**
     * 接收的音频流转换格式，默认pcm
     */
    var transFormat: String = ""
        get() {
            if (field.isEmpty()) {
                field = "pcm"
            }
            return field
        }

    /**
     * 扩展字段
     */
    var extra: MutableMap<String, String> = HashMap()

    var version: String = ""

    /**
     * Reads through the getters, so printing normalizes the fields and stores the results.
     */
    override fun toString(): String {
        return "EDUAIMultiSpokenBaseBean(host='$host', timeout=$timeout, connectTimeout=$connectTimeout, maxCacheSize=$maxCacheSize, maxRetryTimes=$maxRetryTimes, sendInterval=$sendInterval, transFormat='$transFormat', extra=$extra, version='$version')"
    }
}
