/*
 * Extends the base parameters for evaluating the audio file at filePath. localTransmission is
 * clamped by its setter to the range from the speex minimum to the local maximum in
 * EDUAIFileEvaluateConstant. Its getter only reverts non-positive values to the PCM frame default.
 */
package com.iflytek.edu.ai.audio.evaluate.bean

import com.iflytek.edu.ai.audio.evaluate.constant.EDUAIFileEvaluateConstant

class EDUAIFileEvaluateBean : EDUAIEvaluateBaseBean() {

    // 音频文件地址
    var filePath = ""

    /**
     * 本地音频传输数量
     */
    @Deprecated("use getLocalTransmission() instead", ReplaceWith("getLocalTransmission()"))
    var localTransmission: Int = EDUAIFileEvaluateConstant.AUDIO_PCM_FRAME
        set(value) {
            field = when {
                // Checks run in order. A value below the speex minimum rises to it, a value above
                // the local maximum falls to it, and anything in between is stored unchanged.
                value < EDUAIFileEvaluateConstant.AUDIO_SPEEX_TRANSMISSION -> {
                    // 不小于speex最小传输量
                    EDUAIFileEvaluateConstant.AUDIO_SPEEX_TRANSMISSION
                }
                value > EDUAIFileEvaluateConstant.AUDIO_LOCAL_TRANSMISSION_MAX -> {
                    // 不超过最大传输量
                    EDUAIFileEvaluateConstant.AUDIO_LOCAL_TRANSMISSION_MAX
                }
                else -> {
                    value
                }
            }
        }
        get() {
            // The initial value is written straight to the field without passing through the
            // setter, so only this non-positive check applies to it.
            if (field <= 0) {
                field = EDUAIFileEvaluateConstant.AUDIO_PCM_FRAME
            }
            return field
        }
}
