/*
 * Holds recording parameters. The numeric getters replace out-of-range values with defaults and
 * write the default back, so later reads return the corrected value; isValid checks names, limits
 * and format before use.
 */
package com.iflytek.edu.ai.audio.common

import android.text.TextUtils
import com.iflytek.edu.ai.base.log.EDUAILogcat

/**
 * 录音实体类
 */
class EDUAIAudioAbilityBean {

    companion object {
        const val TAG = "EDUAIAudioAbilityBean"
    }

    /** 音频文件名 */
    var audioFileName = ""

    /** 文件夹位置 */
    var audioFileFolder = ""

    /** 数据包大小：单位-s,默认1s */
    var audioDataPacketSize = 1
        get() {
            // Only 1 to 10 is kept. For example, a stored 0 or 12 reads back as 1 and stays 1 from
            // then on.
            if (field < 1 || field > 10) {
                field = 1
            }
            return field
        }

    /** 最大录制时长：单位-ms,默认10000ms */
    var audioMaxRecordTime = 10000L
        get() {
            // Zero or negative values read as 10000 ms, and that value is stored.
            if (field <= 0L) {
                field = 10000L
            }
            return field
        }

    /** 采样率：单位Hz,默认16000Hz */
    var audioSampleRate = 16000
        get() {
            // Zero or negative values read as 16000 Hz.
            if (field <= 0) {
                field = 16000
            }
            return field
        }

    /** 声道：单声道,单双声道,默认单声道 */
    var audioChannel = 16
        get() {
            // Zero or negative values read as 16.
            if (field <= 0) {
                field = 16
            }
            return field
        }

    /** 录音格式：mp3 pcm wav speex opus-wb */
    var audioRecordFormat = "pcm"

    /**
     * 数据是否有效
     */
    fun isValid(): Boolean {
        // Checks run in order and return at the first failure, logging only that reason. The
        // format must match one of the five names exactly and is case-sensitive; a mismatch
        // returns false without a log line.
        if (TextUtils.isEmpty(audioFileName)) {
            EDUAILogcat.e(TAG, "文件名为空")
            return false
        } else if (TextUtils.isEmpty(audioFileFolder)) {
            EDUAILogcat.e(TAG, "文件夹地址为空")
            return false
        } else if (audioMaxRecordTime <= 0) {
            EDUAILogcat.e(TAG, "最大录制时长不能<=0")
            return false
        } else if (audioSampleRate <= 0) {
            EDUAILogcat.e(TAG, "采样率不能<=0")
            return false
        } else if (audioChannel <= 0) {
            EDUAILogcat.e(TAG, "声道不能<=0")
            return false
        } else
            return TextUtils.equals(
                "mp3",
                audioRecordFormat
            ) || TextUtils.equals(
                "pcm",
                audioRecordFormat
            ) || TextUtils.equals(
                "wav",
                audioRecordFormat
            ) || TextUtils.equals(
                "speex",
                audioRecordFormat
            ) || TextUtils.equals("opus-wb", audioRecordFormat)
    }
}
