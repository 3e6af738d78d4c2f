/*
 * Callback contract receiving a response bean, an integer volume, raw recorded byte buffers and a
 * map of recording paths.
 */
package com.iflytek.edu.ai.audio.transfer.callback

import com.iflytek.edu.ai.audio.transfer.bean.EDUAITransferRespBean

interface IEDUAITransferCallback {
    fun onResult(bean: EDUAITransferRespBean)
    fun onVolumeChanged(volume: Int)
    fun onRecordData(buffer: ByteArray)
    //录音文件的存储路径映射
    fun onAudioPath(audioPath: Map<String, String>)
}
