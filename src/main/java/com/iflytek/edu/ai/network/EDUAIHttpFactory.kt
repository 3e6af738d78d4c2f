/*
 * Builds network clients from an EDUAIHttpConfig and picks the implementation by the config's
 * channel. create stores each client it builds in the shared mHttpClient field, so every call
 * replaces the one kept there. createPbClient builds a protobuf WebSocket client and leaves that
 * field alone.
 */
package com.iflytek.edu.ai.network

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.network.bean.EDUAIHttpChannel
import com.iflytek.edu.ai.network.bean.EDUAIHttpConfig
import com.iflytek.edu.ai.network.callback.IEDUAIProtobufAdapter
import com.iflytek.edu.ai.network.channel.EDUAIHttpClient
import com.iflytek.edu.ai.network.channel.IEDUAIHttp
import com.iflytek.edu.ai.network.channel.IEDUAIHttpPb
import com.iflytek.edu.ai.network.channel.WebSocketHttpClient
import com.iflytek.edu.ai.network.channel.WebSocketPbHttpClient

object EDUAIHttpFactory {

    const val TAG = "EDUAIHttpFactory"

    @JvmField
    var mHttpClient: IEDUAIHttp? = null


    /**
     * 创建请求client
     */
    fun create(eduAIHttpConfig: EDUAIHttpConfig): IEDUAIHttp {
        EDUAILogcat.d(TAG, "create channel:${eduAIHttpConfig.channel}")
        return when (eduAIHttpConfig.channel) {
            EDUAIHttpChannel.HTTP -> {
                val httpClient = EDUAIHttpClient(eduAIHttpConfig)
                mHttpClient = httpClient
                return httpClient
            }

            else -> {
                val httpClient = WebSocketHttpClient(eduAIHttpConfig)
                mHttpClient = httpClient
                return httpClient
            }
        }
    }

    /**
     * 创建基于Protobuf协议的客户端
     */
    fun createPbClient(eduAIHttpConfig: EDUAIHttpConfig, pbAdapter: IEDUAIProtobufAdapter? = null): IEDUAIHttpPb {
        // pbAdapter may be null, and it is passed to the client as given.
        return WebSocketPbHttpClient(eduAIHttpConfig, pbAdapter)
    }
}
