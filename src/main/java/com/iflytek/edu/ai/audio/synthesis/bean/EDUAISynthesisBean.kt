/*
 * Holds the settings for one synthesis request. Several getters repair a bad value when it is read
 * and store the repair back into the field, so later reads see the fixed value, while the setters
 * accept anything. host is filled lazily from the token manager's init config.
 */
package com.iflytek.edu.ai.audio.synthesis.bean

import android.util.ArrayMap

import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils

class EDUAISynthesisBean {

    var host: String = ""
        get() {
            // An empty host is looked up again on every read until a non-empty value arrives; a
            // missing config leaves it empty.
            if (field.isEmpty()) {
                field = EDUAITokenManager.getInitConfig()?.websocketHost ?: ""
            }
            return field
        }

    /**
     * A new UUID string is made for each bean when it is constructed.
     */
    var chatId: String = EDUAIBaseUtils.getUUIDStr()

    var agentId: String = ""

    var versionId: String = ""

    var toolId: String = ""

    var toolVersion: String = ""

    var workflowId: String = ""

    var workflowVersion: String = ""

    var extra: ArrayMap<String, Any>? = null

    var content: String = ""

    var timeout: Long = 10 * 1000L
        get() {
            // Zero or negative falls back to 10000 ms, e.g. -5 reads as 10000.
            if (field <= 0) {
                field = 10 * 1000L
            }
            return field
        }

    var sendInterval: Long = 40
        get() {
            // Out-of-range values reset to 40 instead of being clamped: 250 reads as 40, not 200.
            if (field < 40 || field > 200) {
                field = 40
            }
            return field
        }

    var transFormat: String = "mp3"
        get() {
            if (field.isEmpty()) {
                field = "mp3"
            }
            return field
        }

    var saveFormat: String = "mp3"
        get() {
            if (field.isEmpty()) {
                field = "mp3"
            }
            return field
        }

    var audioFileName: String = ""

    var audioFileFolder: String = ""

    //发音人
    var voiceName: String = ""

    //采样率
    var samplingRate: Int = 16000

    //语速
    var speed: Int = 50
        get() {
            // Clamped to 0..100, e.g. 150 reads as 100; volume and pitch follow the same rule.
            if (field <= 0) {
                field = 0
            } else if (field > 100) {
                field = 100
            }
            return field
        }

    //音量
    var volume: Int = 50
        get() {
            if (field <= 0) {
                field = 0
            } else if (field > 100) {
                field = 100
            }
            return field
        }

    //音调
    var pitch: Int = 50
        get() {
            if (field <= 0) {
                field = 0
            } else if (field > 100) {
                field = 100
            }
            return field
        }

    //音标
    var phoneticAlphabet: String = "0"
        get() {
            if (field.isEmpty()) {
                field = "0"
            }
            return field
        }

    var engineParams: ArrayMap<String, Any?> = ArrayMap()
}
