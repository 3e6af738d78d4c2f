package com.iflytek.edu.ai.audio.common

/**
 * 停止录音模式
 */
object EDUAIAudioStopMode {
    /** 默认模式,不会继续录音而是停止录音 */
    const val STOP_MODE_DEFAULT = 0

    /** 开启下一次录音,停止录音且开始下一次录音 */
    const val STOP_MODE_CONTINUE = 1
}
