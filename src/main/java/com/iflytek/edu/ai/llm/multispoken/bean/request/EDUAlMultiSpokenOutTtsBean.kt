/*
 * Holds the text-to-speech settings, enabled by default; each getter maps an unset value to a
 * default without storing it.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

/**
 *    TTS 能力
 */
class EDUAlMultiSpokenOutTtsBean {
    /**
     * 是否开启TTS能力
     */
    var enable = true

    /**
     * 音库名字
     */
    var voiceName = ""
        get() {
            // Only the empty string maps to "john"; a blank string such as " " is returned
            // unchanged.
            if (field.isEmpty()) {
                return "john"
            }
            return field
        }

    /**
     * 音频的语速，值越大，语速越大
     */
    var speed = 0
        get() {
            // Only 0 counts as unset, so speed, volume, pitch and sampleRate can never read as 0.
            // For example, volume 0 reads as 10, while negative values pass through unchanged.
            if (field == 0) {
                return 100
            }
            return field
        }

    /**
     * 合成音频的音量，值越大，音量越大。
     */
    var volume = 0
        get() {
            if (field == 0) {
                return 10
            }
            return field
        }

    /**
     * 基频调整，默认100
     */
    var pitch = 0
        get() {
            if (0 == field) {
                return 100
            }
            return field
        }

    /**
     * 合成音频的采样率，默认16000
     */
    var sampleRate = 0
        get() {
            if (0 == field) {
                return 16000
            }
            return field
        }

    override fun toString(): String {
        return "EDUAlMultiSpokenOutTtsBean(enable=$enable, voiceName='$voiceName', speed=$speed, volume=$volume, pitch=$pitch, sampleRate=$sampleRate)"
    }


}
