package com.iflytek.edu.ai.audio.dictate.callback

import com.iflytek.edu.ai.audio.dictate.bean.EDUAIDictateRespBean

/**
 *自定义听写回调接口
 */
interface IEDUAIDictateCallback {
    /**
     * 听写结果返回
     */
    fun onResult(bean: EDUAIDictateRespBean)

    /**
     * 音量大小变化
     */
    fun onVolumeChanged(volume: Int)

    /**
     * 录音数据回调
     */
    fun onRecordData(buffer:ByteArray):ByteArray?

    /**
     *录音地址回调
     */
    fun onAudioPath(audioPath:MutableMap<String,String>)
}
