package com.iflytek.edu.ai.audio.evaluate.callback

/**
 * 评测业务回调
 */
interface IEDUAIFileEvaluateCallback : IEDUAIEvaluateBaseCallback {

    /**
     * On start 开始
     *
     */
    fun onStart()
}
