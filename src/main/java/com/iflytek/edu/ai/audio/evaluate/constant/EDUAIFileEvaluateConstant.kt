/*
 * Holds mutable frame and transmission size settings for file evaluation.
 */
package com.iflytek.edu.ai.audio.evaluate.constant

/**
 * 语音评测常量
 */
internal object EDUAIFileEvaluateConstant {

    //一帧音频数据大小
    var AUDIO_PCM_FRAME : Int = (16000 * 2  * 0.040).toInt()

    var AUDIO_SPEEX_FRAME : Int = 212

    /**
     * Three SPEEX frames, 636.
     */
    var AUDIO_SPEEX_TRANSMISSION : Int = 212 * 3

    var AUDIO_LOCAL_TRANSMISSION_MAX : Int = 1024 * 1024
}
