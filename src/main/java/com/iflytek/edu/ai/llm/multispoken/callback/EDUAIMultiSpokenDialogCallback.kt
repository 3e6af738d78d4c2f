package com.iflytek.edu.ai.llm.multispoken.callback

import com.iflytek.edu.ai.llm.multispoken.bean.response.EDUAIMultiSpokenDialogRespBean

/**
 * AI学科-EDU
 * 多模态口语对话回调
 */
abstract class EDUAIMultiSpokenDialogCallback {
    /**
     * 开始准备录音
     */
    abstract fun onStart()

    /**
     * 录音数据
     */
    open fun onRecordData(buffer: ByteArray){}
    /**
     * 录音音量变化
     */
    open fun onVolumeChanged(volume: Int){}
    /**
     * 返回当前会话最后一个对话段
     * @param sessionIsEnd 会话是否结束
     */
    abstract fun onCurrentSessionLast(sessionIsEnd: Boolean)

    /**
     * 口语评测 结果
     * @param bean 口语对话结果
     */
    open fun onEvaluateResult(bean: EDUAIMultiSpokenDialogRespBean){}

    /**
     * 听写 结果
     * @param bean 口语对话结果
     */
    open fun onDictateResult(bean: EDUAIMultiSpokenDialogRespBean){}

    /**
     * 对话 结果
     * @param bean 口语对话结果
     */
    abstract fun onChatResult(bean: EDUAIMultiSpokenDialogRespBean)

    /**
     * 同声传译 结果
     * @param bean 口语对话结果
     */
    open fun onTransferReqResult(bean: EDUAIMultiSpokenDialogRespBean){}
    /**
     * 同声传译 结果
     * @param bean 口语对话结果
     */
    open fun onTransferRespResult(bean: EDUAIMultiSpokenDialogRespBean){}

    /**
     * 合成 结果
     * @param bean 口语对话结果
     */
    open fun onSynthesisResult(bean: EDUAIMultiSpokenDialogRespBean){}

    /**
     * 虚拟人 结果
     * @param bean 口语对话结果
     */
    open fun onVirtualHumanResult(bean: EDUAIMultiSpokenDialogRespBean){}

    /**
     * 唇形 信息
     * @param bean 唇形信息
     */
    open fun onLipsResult(bean: EDUAIMultiSpokenDialogRespBean){}
    /**
     * 取消 结果
     */
    abstract  fun onCancel()

    /**
     * 失败 结果
     * @param error 失败结果
     */
    abstract fun onFailure(error: EDUAIMultiSpokenDialogRespBean)

    /**
     * 多模事件检测结果
     * @param bean 口语对话结果
     */
    open fun onDetectResult(bean: EDUAIMultiSpokenDialogRespBean){}

    /**
     * 音频播放地址（即可以播放的地址音频）
     * @param audioPath key：音频播放地址；value：音频播放文本
     */
    open fun onAudioPath(audioPath: Map<String, String>) {}
    /**
     * 口语对话回调结果
     */
    open fun onDefaultResult(bean: EDUAIMultiSpokenDialogRespBean){}
}
