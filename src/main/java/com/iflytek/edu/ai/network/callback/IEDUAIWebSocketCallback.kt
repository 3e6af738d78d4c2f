/*
 * Callback contract for a socket session: start, open, closing and failure events, plus separate
 * overloads for text and raw-byte messages; a failure may arrive without an HTTP response.
 */
package com.iflytek.edu.ai.network.callback

import okhttp3.Response
import okio.ByteString

/**
 * 长连接事件回调（文本通道）
 */
interface IEDUAIWebSocketCallback {

    fun onStart()

    fun onOpen()

    fun onMessage(text: String?)

    fun onMessage(bytes: ByteString?)

    fun onClosing(code: Int, reason: String)

    fun onFailure(t: Throwable, response: Response?)
}
