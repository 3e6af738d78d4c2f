/*
 * Runs as one step of the manager's write loop. It appends its bytes to the manager's stream,
 * opening the file in append mode on first use and keeping that stream on the manager for later
 * chunks.
 */
package com.iflytek.edu.ai.audio.synthesis.utils

import com.iflytek.edu.ai.base.log.EDUAILogcat
import java.io.FileOutputStream

/**
 * Appends one chunk of synthesised audio to the manager's file, then lets the manager take the next chunk.
 */
class DealAudioTask(val synthesisAudioManager: SynthesisAudioManager, val byteArray: ByteArray) : Runnable {
    override fun run() {
        try {
            // With no audio path set, the chunk is dropped without writing.
            synthesisAudioManager.audioPath?.let { path ->
                val stream = synthesisAudioManager.outputStream ?: FileOutputStream(path, true).also {
                    synthesisAudioManager.outputStream = it
                }
                stream.write(byteArray)
                stream.flush()
            }
        } catch (t: Throwable) {
            EDUAILogcat.e("EDUAISynthesisAudioManager", "write audio failed :${t.message}")
            // After a failure the path is cleared, so later chunks are skipped, and the message is
            // kept in errorMsg.
            synthesisAudioManager.audioPath = null
            synthesisAudioManager.errorMsg = t.message ?: "Unknown error"
        } finally {
            // This runs even after a failure: the dealing flag is cleared before dealAudio is
            // called, so the manager can take up the next chunk.
            synthesisAudioManager.dealing.set(false)
            synthesisAudioManager.dealAudio()
        }
    }
}
