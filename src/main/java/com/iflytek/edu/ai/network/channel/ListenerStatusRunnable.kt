/*
 * Task that hands a server status and its raw reply text to the listener's callback through
 * onResult; dispatchStatus posts it with EDUAIThreadManager.uiRun.
 */
package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

/**
 * 回调请求结果
 */
class ListenerStatusRunnable(private val listener: WebSocketConnector.WebSocketListener, private val statusBean: EDUAIStatusBean, private val message: String) : IEDUAIThreadRunnable() {

    override fun run() {
        listener.callback.onResult(statusBean, message)
    }
}
