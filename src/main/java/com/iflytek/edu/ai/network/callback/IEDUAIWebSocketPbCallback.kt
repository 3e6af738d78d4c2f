/*
 * Callback contract for a socket session whose messages arrive as a status bean with optional raw
 * bytes; success hands over the live OkHttp WebSocket and its upgrade response.
 */
package com.iflytek.edu.ai.network.callback

import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString

/**
 * 长连接事件回调（protobuf 字节通道）
 */
interface IEDUAIWebSocketPbCallback {

    fun onStart()

    fun onSuccess(webSocket: WebSocket, response: Response)

    fun onResult(bean: EDUAIStatusBean, params: ByteString?)

    fun onClosing(code: Int, reason: String)

    fun onClosed(code: Int, reason: String)

    fun onFailure(throwable: Throwable)
}
