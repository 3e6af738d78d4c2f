/*
 * Receives the result of the PCM-to-MP3 conversion started by SynthesisAudioManager and writes it
 * back into that manager: success replaces audioPath with the converted file's path, failure
 * clears audioPath and records errorMsg, and each then notifies the manager's audioCallback when
 * one is set.
 */
package com.iflytek.edu.ai.audio.synthesis.utils

import com.iflytek.ai.audio.listener.IEDUAIAudioPcm2Mp3Callback
import com.iflytek.edu.ai.base.log.EDUAILogcat

class Pcm2Mp3Callback(val synthesisAudioManager: SynthesisAudioManager) : IEDUAIAudioPcm2Mp3Callback {
    override fun onFail(code: Int, msg: String) {
        // Clearing audioPath means a later dealAudio call sees the failure and reports it instead
        // of processing chunks.
        synthesisAudioManager.audioPath = null
        synthesisAudioManager.errorMsg = "pcm2Mp3Callback onFail code:$code,msg:$msg"
        EDUAILogcat.e("EDUAISynthesisAudioManager", synthesisAudioManager.errorMsg)
        synthesisAudioManager.audioCallback?.let { callback ->
            callback.synthesisAudioDealFail(synthesisAudioManager.errorMsg)
        } ?: run {
            EDUAILogcat.e(
                "EDUAISynthesisAudioManager",
                "transFilePcm2Mp3Audio on Fail mAudioCallback is null, cannot call synthesisAudioDealFail"
            )
        }
    }

    override fun onSuccess(path: String) {
        synthesisAudioManager.audioPath = path
        EDUAILogcat.d("EDUAISynthesisAudioManager", "pcm2Mp3Callback onSuccess p0:$path")
        synthesisAudioManager.audioCallback?.let { callback ->
            callback.synthesisAudioDealSuccess(synthesisAudioManager.audioPath)
        }
    }
}
