/*
 * Registers a native format converter for a source and target audio type pair before conversion,
 * returning whether registration succeeded; SynthesisAudioManager calls it once input is finished.
 */
package com.iflytek.edu.ai.audio.synthesis.utils

import com.iflytek.ai.audio.format.EDUAIAudioMp3
import com.iflytek.ai.audio.format.EDUAIAudioOpus
import com.iflytek.edu.ai.base.log.EDUAILogcat

object AudioFormatConverter {
    fun registerConverter(fromType: String, toType: String, sampleRate: Int): Boolean {
        // Either type being empty is rejected with a log and false.
        if (fromType.isEmpty() || toType.isEmpty()) {
            EDUAILogcat.e("EDUAIAudioUtils","registerAudioFormatConverter:参数异常")
            return false
        }
        return when {
            fromType == "pcm" && toType == "" ->
                EDUAIAudioMp3.getInstance().registerPcm2Mp3(sampleRate, 16, 44100, 32, 2)
            // Opus decoding is registered with a fixed 16000 sample rate, not the sampleRate
            // argument; unmatched pairs return false.
            fromType == "opus-wb" && toType == "pcm" ->
                EDUAIAudioOpus.getInstance().registerOpus2Pcm(16000, 16, 42, 320)
            fromType == "opus-wb" && toType == "" ->
                EDUAIAudioMp3.getInstance().registerPcm2Mp3(sampleRate, 16, 44100, 32, 2) &&
                EDUAIAudioOpus.getInstance().registerOpus2Pcm(sampleRate, 16, 42, 320)
            else -> false
        }
    }
}
