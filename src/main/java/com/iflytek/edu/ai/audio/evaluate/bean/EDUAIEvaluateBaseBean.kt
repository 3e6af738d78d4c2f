/*
 * Holds the evaluation request parameters shared by live and file evaluation. Most getters check
 * the stored value on each read. When it is empty or out of range, they write a default or bound
 * back into the backing field, so setters accept anything and correction happens later. The host
 * is loaded lazily from the token manager's init config extras. The connectTimeout cap is computed
 * through the maxCacheSize and sendInterval getters, so it follows their corrected values.
 */
package com.iflytek.edu.ai.audio.evaluate.bean

import android.util.ArrayMap
import com.iflytek.edu.ai.audio.evaluate.constant.EDUAIEvaluateTopicTypeConstant
import com.iflytek.edu.ai.base.token.EDUAITokenManager

/**
 * @name: EDUAIEvaluateBaseBean
 * @des: 基础参数
 */
open class EDUAIEvaluateBaseBean {

    // 开放评测请求地址
    var host = ""
        get() {
            // Only an empty host triggers a lookup, under the key aiWsHost. A found value is
            // cached in the field. A missing config or key leaves it empty, and the lookup repeats
            // on the next read.
            if (field.isEmpty()) {
                val extra = EDUAITokenManager.getInitConfig()?.extra ?: ArrayMap()
                if (extra.containsKey("aiWsHost")) {
                    val host = extra["aiWsHost"]
                    field = host?.toString() ?: ""
                }
            }
            return field
        }
        set

    var isPsc = false
    var aioeFlag = 0

    // 读取时间
    var timeout: Long = 30000    // 超时时间30s
        get() {
            // Any value under 30000, including zero and negatives, becomes 30000. For example,
            // 10000 reads back as 30000, while 60000 is kept.
            if (field <= 0 || field < 30000) {
                // field 小于30s
                field = 30000
            }
            return field
        }

    // 连接超时时间
    var connectTimeout: Long = 5000    // 5s
        get() {
            // Kept between 5000 ms and the buffered audio length. With defaults: 200 packets of
            // 40 ms, so 8000 ms. Anything above that becomes 7000, but never less than 5000.
            if (field < 5000) {
                // 小于5s
                field = 5000
            } else if (field > maxCacheSize * sendInterval) {
                // 大于音频时间
                field = maxOf(maxCacheSize * sendInterval - 1000, 5000L)
            }
            return field
        }

    // 发音缓存最大容量
    var maxCacheSize = 200    // 200
        get() {
            // Values from 1 to 200 are kept; 0 or 500 both read back as 200.
            if (field <= 0 || field > 200) {
                // 小于等于0，或超过范围
                field = 200
            }
            return field
        }

    // 最大重试次数， （0，3）
    var maxRetryTimes = 2
        get() {
            // An out-of-range value becomes 3, not the initial 2; for example, -1 reads as 3.
            if (field < 0 || field > 3) {
                // 小于0，或超过范围
                field = 3
            }
            return field
        }

    // 数据发送间隔
    var sendInterval: Long = 40    // 40ms
        get() {
            // Outside 40..200 reverts to 40.
            if (field < 40 || field > 200) {
                field = 40
            }
            return field
        }

    // 传输音频格式
    var transFormat = "speex"
        get() {
            // An empty format reverts to speex.
            if (field.isEmpty()) {
                field = "speex"
            }
            return field
        }

    // 测试语言
    var language = "cn"

    // 题型，默认单字
    var topicType: Int = EDUAIEvaluateTopicTypeConstant.READ_SYLLABLE.value
        get() {
            // Only negative values are replaced with the single-syllable topic type.
            if (field < 0) {
                field = EDUAIEvaluateTopicTypeConstant.READ_SYLLABLE.value
            }
            return field
        }

    // 句子
    var paper = ""

    // 数据加密,默认true
    var isEncrypt = true

    // 设置引擎参数,默认空
    var engineParam: MutableMap<String, String> = HashMap()

    // 引擎参数,版本设置,默认空
    var version: String = ""
        get() {
            if (field == null) {
                field = ""
            }
            return field
        }
        set

    // 引擎参数,多余的参数设置,默认空
    var extra: MutableMap<String, String> = HashMap()
}
