/*
 * Adapts WebsocketPbPresenter to IEDUAIHttpPb for protobuf traffic. The optional protobuf adapter
 * goes to the presenter's constructor and the config is assigned once in init. After that, start,
 * cancel and status calls are forwarded to send, close and isRunning.
 */
package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.callback.IEDUAIHttpPbCallback
import com.iflytek.edu.ai.network.callback.IEDUAIProtobufAdapter

internal class WebSocketPbHttpClient(
    eduAIHttpConfig: EDUAIHttpConfig,
    protobufAdapter: IEDUAIProtobufAdapter? = null
) :
    IEDUAIHttpPb {
    private val delegate:WebsocketPbPresenter = WebsocketPbPresenter(protobufAdapter)

    init {
        EDUAILogcat.d(TAG, "init WEBSOCKET ByteString")
        // Assigned in init, so the presenter has its config before any start call reaches it.
        delegate.config = eduAIHttpConfig
    }

    override fun start(
        baseRequestBean: EDUAIBaseRequestBean,
        callback: IEDUAIHttpPbCallback,
    ) {
        delegate.send(baseRequestBean,callback)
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
