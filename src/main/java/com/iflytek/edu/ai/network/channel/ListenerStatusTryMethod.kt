/*
 * Runs WebSocketListener.dispatchStatus inside the EDUAIBaseUtils try wrapper. Any throwable
 * during dispatch starts a cloud DNS check and fails the session with 1007, carrying the
 * exception's class name and message.
 */
package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

/**
 * 处理请求状态
 */
class ListenerStatusTryMethod(private val listener: WebSocketConnector.WebSocketListener, private val statusBean: EDUAIStatusBean, private val message: String) : EDUAIBaseUtils.Companion.EDUAITryMethod() {

    override fun tryCore() {
        listener.dispatchStatus(statusBean, message)
    }

    override fun catchCore(t: Throwable) {
        listener.connector.triggerCloudDns("1007","数据异常:${t.javaClass.simpleName},${t.message}")
        listener.connector.failWithCode(
            "1007",
            "数据异常:${t.javaClass.simpleName},${t.message}",
            listener.callback
        )
    }
}
