/*
 * Holds the recording settings for a multi-spoken audio input. Most getters turn an unset zero or
 * empty value into a default when it is read, so callers get a usable value. Two of them, fileName
 * and audioDataPacketSize, write the fixed value back into the field. The others leave the field
 * as it is and work out the default again on every read. isValid reads through these getters, so a
 * default counts as a set value when the settings are checked.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

import android.text.TextUtils
import com.iflytek.edu.ai.base.log.EDUAILogcat

class EDUAlMultiSpokenInputAudioBean {
    private val TAG = EDUAlMultiSpokenInputAudioBean::class.java.simpleName

    /**
     * 录音输出保存的文件名称
     */
    var fileName = ""
        get() {
            // The generated name is stored, so later reads return the same timestamped name.
            if (field.isEmpty()) {
                field = "multi_spoken_" + System.currentTimeMillis()
            }
            return field
        }

    /**
     * 录音输出保存的文件夹地址
     */
    var filePath = ""

    /**
     * 输出音频数据的包大小，超出 1~10 时重置为 1
     */
    var audioDataPacketSize = 1
        get() {
            // An out-of-range value such as 0 or 11 is overwritten with 1 in the field itself, so
            // later reads also return 1 and the original value is lost.
            if (field < 1 || field > 10) {
                field = 1
            }
            return field
        }

    /**
     * 最大录制时长（ms）
     */
    var audioMaxRecordTime = 0L
        get() {
            // Only exactly 0 maps to the 60000 ms default; a negative value passes through
            // unchanged and isValid then rejects it.
            return if (field == 0L) {
                60 * 1000L
            } else field
        }

    /**
     * 录制通道数（1/2）
     */
    var channel = 0
        get() {
            return if (field == 0) {
                1
            } else field
        }

    /**
     * 录制音频格式（mp3、pcm、wav、speex、opus-wb）
     */
    var format = ""
        get() {
            if (field.isEmpty()) {
                return "pcm"
            }
            return field
        }

    /**
     * 录制音频的采样率（8000、16000）
     */
    var sampleRate = 0
        get() {
            return if (field == 0) {
                16000
            } else field
        }

    /**
     * 用户答复是否支持 DWA
     */
    var isDwa = false

    /**
     * 是否以流的方式输出
     */
    var isStream = true

    /**
     * 唤醒词 ID
     */
    var hotWordId = ""

    /**
     * 唤醒词列表
     */
    var hotWords = ""

    /**
     * 是否开启 VAD
     */
    var vadEnable = false

    /**
     * VAD 静音检测长度（毫秒），未开启 VAD 时为 3000
     */
    var vadSpeechTail = 0
        get() {
            // When VAD is off this reports 3000 whatever was stored; when VAD is on, the stored
            // value is returned as is, including 0.
            if (!vadEnable) {
                return 3000
            }
            return field
        }

    /**
     * VAD 超时时间（ms）
     */
    var vadTimeout = 0
        get() {
            // Only 0 maps to 5000 ms; wvadParamNFrameGap below follows the same rule with 400.
            return if (field == 0) {
                5000
            } else field
        }

    /**
     * 是否开启智能断句
     */
    var srecParamIsVadLink = false

    /**
     * 智能断句的后处理参数
     */
    var wvadParamNFrameGap = 0
        get() {
            return if (field == 0) {
                400
            } else field
        }

    /**
     * 后标点是否开启（PUNC）
     */
    var puncproc = false

    /**
     * 录音参数是否有效
     */
    fun isValid(): Boolean {
        if (TextUtils.isEmpty(fileName)) {
            EDUAILogcat.e(TAG, "文件名为空")
            return false
        }

        if (TextUtils.isEmpty(filePath)) {
            EDUAILogcat.e(TAG, "文件夹地址为空")
            return false
        }

        if (audioMaxRecordTime <= 0) {
            EDUAILogcat.e(TAG, "最大录制时长不能<=0")
            return false
        }

        // Because the sampleRate and channel getters turn 0 into 16000 and 1, these checks fail
        // only for negative values, for example sampleRate -1.
        if (sampleRate <= 0) {
            EDUAILogcat.e(TAG, "采样率不能<=0")
            return false
        }

        if (channel <= 0) {
            EDUAILogcat.e(TAG, "声道不能<=0")
            return false
        }

        // The format must exactly match one of five names, case-sensitively, so "PCM" or "mp4"
        // returns false, while an unset format reads as "pcm" and passes.
        return if (TextUtils.equals("mp3", format)
            || TextUtils.equals("pcm", format)
            || TextUtils.equals("wav", format)
            || TextUtils.equals("speex", format)
            || TextUtils.equals("opus-wb", format)
        ) {
            true
        } else false
    }

    /**
     * Reads through the getters, so it shows defaults, and for fileName it can generate and store
     * the timestamped name.
     */
    override fun toString(): String {
        return "EDUAlMultiSpokenInputAudioBean(fileName='$fileName', filePath='$filePath', audioDataPacketSize=$audioDataPacketSize, audioMaxRecordTime=$audioMaxRecordTime, channel=$channel, format='$format', sampleRate=$sampleRate, isDwa=$isDwa, isStream=$isStream, hotWordId='$hotWordId', hotWords='$hotWords', vadEnable=$vadEnable, vadSpeechTail=$vadSpeechTail, vadTimeout=$vadTimeout, srecParamIsVadLink=$srecParamIsVadLink, wvadParamNFrameGap=$wvadParamNFrameGap, puncproc=$puncproc)"
    }


}
