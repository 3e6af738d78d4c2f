/*
 * Adapts WebSocketConnector to IEDUAIHttp. The config is given to the connector once at
 * construction, and start, cancel and status calls are forwarded to sendRequest, close and
 * isRunning.
 */
package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

internal class WebSocketHttpClient(eduAIHttpConfig: EDUAIHttpConfig) : IEDUAIHttp {
    /**
     * Each client owns one connector, so every request through this client shares the config set
     * in init.
     */
    private val delegate:WebSocketConnector = WebSocketConnector()

    init {
        EDUAILogcat.d(TAG, "init WEBSOCKET 普通")
        delegate.setConfig(eduAIHttpConfig)
    }

    override fun start(
        baseRequestBean: EDUAIBaseRequestBean,
        callback: IEDUAIHttpCallback,
    ) {
        delegate.sendRequest(baseRequestBean,callback)
    }

    override fun cancel() {
        delegate.close()
    }

    override fun getConnectStatus(): Boolean {
        return delegate.isRunning()
    }

    companion object {
        const val TAG = "EDUAIWebSocketClient"
    }

}
