/*
 * Configuration for an audio transfer session whose getters correct out-of-range values on read
 * and store the corrected value back, so later reads see it.
 */
package com.iflytek.edu.ai.audio.transfer.bean

import com.iflytek.edu.ai.audio.common.EDUAIAudioAbilityBean
import com.iflytek.edu.ai.base.token.EDUAITokenManager

import java.util.HashMap

class EDUAITransferBean {
    var host: String = ""
        get() {
            if(field.isEmpty()){
                // An empty host is filled lazily from a fixed key of the init config's extra map;
                // it stays empty when that key is absent.
                EDUAITokenManager.getInitConfig()?.extra?.let { pamam->
                    if(pamam.containsKey("")){
                        field = pamam[""]?.toString() ?: ""
                    }
                }
            }
            return field
        }
    // 超时时间
    var timeout: Long = 10000
        get() {
            if (field <= 0) {
                field = 10000
            }
            return field
        }

    /**
     * 连接超时时间，单位毫秒
     */
    var connectTimeout: Long = 5000
        get() {
            if (field < 5000) {
                field = 5000
            } else {
                // Caps the connect timeout below the time the cache covers. Example: maxCacheSize
                // 200 and sendInterval 40 give 200/(1000/40)*1000 = 8000, so 10000 becomes 7000
                // while the default 5000 is kept; integer division means 150 ms counts as 6 sends
                // per second.
                val offsetTime = maxCacheSize / (1000 / sendInterval)*1000
                if(field > offsetTime){
                    field = maxOf(offsetTime - 1000, 5000L)
                }
            }
            return field
        }

    /**
     * 音频发送间隔，单位毫秒
     */
    var sendInterval: Long = 40
        get() {
            if (field < 40 || field > 200) {
                field = 40
            }
            return field
        }
    // 缓冲音频的最大长度
    var maxCacheSize: Int = 200
        get() {
            // Out-of-range sizes become 500, not the default 200.
            if (field <= 0 || field > 500) {
                field = 500
            }
            return field
        }

    var maxRetryTimes: Int = 2
        get() {
            if (field < 0 || field > 3) {
                field = 3
            }
            return field
        }

    var audioAbilityConfig: EDUAIAudioAbilityBean = EDUAIAudioAbilityBean()
        get() {
            if(field == null){
                field = EDUAIAudioAbilityBean()
            }
            return field
        }
    /**
     * 需要用到的语种类型
     */
    var language = ""

    var transFormat: String = "opus-wb"

    // 热词id
    var hotWordId: String = ""
    // 目标语种
    var transLanguage: String = ""

    var extra: Map<String,String> = HashMap()
}
