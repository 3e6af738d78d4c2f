/*
 * Collects the settings for one dictation session over WebSocket: retries, timing, cache, audio,
 * identifiers and speech-point detection. The getters clamp values on read and store the corrected
 * value. connectTimeout is derived from maxCacheSize and sendInterval, so set those two before
 * reading it.
 */
package com.iflytek.edu.ai.audio.dictate.bean

import android.util.ArrayMap
import com.iflytek.edu.ai.audio.common.EDUAIAudioAbilityBean
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils

class EDUAIDictateBean {

    /**
     * 重试次数上限,0<=maxRetryTimes<=3,超出范围时为3
     */
    var maxRetryTimes = 0
        get() {
            // Out-of-range values map to the upper bound 3, not to 0. For example, -1 reads as 3.
            if (field < 0 || field > 3) field = 3
            return field
        }

    /**
     * WebSocket URL
     */
    var host = ""
        get() {
            // An empty host is filled from the init config's websocketHost on read. If there is no
            // config it stays empty, and the lookup is tried again on the next read.
            if (field.isEmpty()) field = EDUAITokenManager.getInitConfig()?.websocketHost ?: ""
            return field
        }

    /**
     * 超时，单位毫秒，默认10s
     */
    var timeout = 10 * 1000L
        get() {
            if (field <= 0) field = 10 * 1000L
            return field
        }

    /**
     * 连接超时时长，单位毫秒，默认5S
     */
    var connectTimeout = 5 * 1000L
        get() {
            // Values under 5000 ms are raised to 5000 ms.
            if (field < 5 * 1000L) {
                field = 5 * 1000L
            } else {
                // Caps the timeout at the time the cache takes to fill, using integer division.
                // For example, with 500 and 40: 1000/40=25, 500/25=20, giving 20000, so a stored
                // 30000 becomes max(19000, 5000)=19000.
                val interval = (maxCacheSize / (1000L / sendInterval)) * 1000L
                if (field > interval) field = maxOf(interval - 1000L, 5 * 1000L)
            }
            return field
        }

    /**
     * 发送数据间隔,默认40毫秒，合理范围 [40-200]
     */
    var sendInterval = 40L
        get() {
            if (field < 40L) field = 40L
            // Values above 200 fall back to 40, not to 200. For example, 300 reads as 40.
            if (field > 200L) field = 40L
            return field
        }

    /**
     * 最大缓存大小，默认值为100 合理范围 (0-500]
     */
    var maxCacheSize = 100
        get() {
            // Invalid sizes fall back to the maximum 500 instead of the default 100.
            if (field <= 0 || field > 500) field = 500
            return field
        }

    /**
     * 音频参数,会自动核对参数的合法性
     */
    var audioAbilityConfig: EDUAIAudioAbilityBean = EDUAIAudioAbilityBean()
        get() {
            if (field == null) field = EDUAIAudioAbilityBean()
            return field
        }

    /**
     * 应用Id,唯一标识此次应用
     */
    var agentId: String = ""

    /**
     * 会话Id,在一个聊天里唯一
     */
    var chatId: String = EDUAIBaseUtils.getUUIDStr()

    /**
     * 版本Id,应用版本号
     */
    var versionId = ""

    /**
     * 工具Id
     */
    var toolId = ""

    /**
     * 工具版本id,指定调用哪个版本智能体
     */
    var toolVersion = ""

    /**
     * 工作流id
     */
    var workflowId = ""

    /**
     * 工作流版本id,指定调用哪版本智能体
     */
    var workflowVersion = ""

    /**
     * 语言类型 cn en
     */
    var language = "cn"

    /**
     * 音频格式 opus-wb speex pcm
     */
    var transFormat = "opus-wb"
        get() {
            // An empty format falls back to opus-wb.
            if (field.isEmpty()) {
                field = "opus-wb"
            }
            return field
        }

    /** 静音点检测功能是否开启,默认为true */
    var vadEnable = true

    /** 允许说话前的空白时长,单位：毫秒 */
    var vadBeforePointTimeout = 5000L
        get() {
            // Zero or negative values read as 5000 ms.
            if (field <= 0L) {
                field = 5000L
            }
            return field
        }

    /** 允许说话后的空白时长,单位：毫秒 */
    var vadBehindPointTimeout = 5000L
        get() {
            // Zero or negative values read as 5000 ms.
            if (field <= 0L) {
                field = 5000L
            }
            return field
        }

    /**
     * 是否需要对返回Json数据进行处理
     */
    var isNeedProcessData: Boolean = true

    /**
     * 其他参数,可选
     */
    var extra: ArrayMap<String, Any>? = null
}
