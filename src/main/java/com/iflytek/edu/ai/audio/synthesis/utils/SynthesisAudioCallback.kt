/*
 * Reports the path of the written synthesised audio, or the message explaining why writing it
 * failed.
 */
package com.iflytek.edu.ai.audio.synthesis.utils

/**
 * 合成音频落盘结果回调
 */
interface SynthesisAudioCallback {

    fun synthesisAudioDealSuccess(audioPath: String?)

    fun synthesisAudioDealFail(msg: String?)
}
