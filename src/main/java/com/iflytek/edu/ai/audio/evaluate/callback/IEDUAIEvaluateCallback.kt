package com.iflytek.edu.ai.audio.evaluate.callback

/**
 * 评测业务回调
 */
interface IEDUAIEvaluateCallback : IEDUAIEvaluateBaseCallback {

    /**
     * On volume changed 获取音量大小
     *
     * @param volume 音量大小
     */
    fun onVolumeChanged(volume: Int)

    /**
     * On record data 获取录音的data
     *
     * @param buffer 获取录音的data
     */
    fun onRecordData(buffer: ByteArray)

    /**
     * On audio path 获取录音音频路径
     *
     * @param audioPath 录音音频路径
     */
    fun onAudioPath(audioPath: Map<String, String>)
}
