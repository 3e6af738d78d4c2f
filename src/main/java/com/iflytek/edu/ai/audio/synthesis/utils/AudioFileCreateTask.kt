/*
 * Prepares the empty output file that synthesized audio is written into and hands its path to the
 * shared SynthesisAudioManager. It resolves a folder and file name from the synthesis bean,
 * creates the folder when absent, replaces any existing file and creates a fresh one, throwing an
 * IOException when a step fails. catchCore logs the message and stores it in the manager's
 * errorMsg, so audioPath keeps whatever value it had.
 */
package com.iflytek.edu.ai.audio.synthesis.utils

import com.iflytek.edu.ai.audio.synthesis.bean.EDUAISynthesisBean
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIFileUtils

import java.io.File
import java.io.IOException

class AudioFileCreateTask(val synthesisAudioManager: SynthesisAudioManager, val bean: EDUAISynthesisBean) : EDUAIBaseUtils.Companion.EDUAITryMethod() {
    override fun tryCore() {
        EDUAITokenManager.getContext()?.let { context ->
            val directoryPath = context.filesDir.absolutePath + "/synthesisAudioFile"

            // A null or empty audioFileFolder falls back to synthesisAudioFile under the app's
            // private files directory.
            val folder = bean.audioFileFolder?.let { if (it.isEmpty()) null else it } ?: directoryPath
            // Example: an empty audioFileName with transFormat pcm gives synthesis.pcm.
            val fileName = "${bean.audioFileName.takeIf { it.isNotEmpty() } ?: "synthesis"}.${bean.transFormat}"
            val filePath = "$folder/$fileName"
            val dir = File(folder)
            when {
                !dir.exists() -> {
                    if (!dir.mkdirs()) {
                        throw IOException("Failed to create directory: $folder")
                    }
                }
            }
            val file = File(filePath)
            when {
                // Deleting first makes the new file start empty instead of keeping audio from an
                // earlier run.
                file.exists() -> {
                    if (!file.delete()) {
                        throw IOException("Failed to delete existing file: $filePath")
                    }
                }
            }
            when {
                !EDUAIFileUtils.createFile(folder, fileName) -> {
                    throw IOException("Failed to create file: $filePath")
                }
            }
            synthesisAudioManager.audioPath = filePath
            EDUAILogcat.d("EDUAISynthesisAudioManager", "init audioPath:$filePath")
        } ?: run {
            // 使用上下文之前的初始化检查
            throw IOException("EDUAIInitManager must be initialized before using EDUAISynthesisPresenter")
        }
    }
    override fun catchCore(t: Throwable) {
        EDUAILogcat.e("EDUAISynthesisAudioManager", "createFile failed :${t.message}")
        synthesisAudioManager.errorMsg = t.message ?: "Unknown error"
    }
}
