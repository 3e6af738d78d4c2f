/*
 * Hands a received status and payload to the wrapped presenter callback's user callback, using an
 * empty ByteString when the payload is null.
 */
package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import okio.ByteString

internal class ResultRunnable(
    private val outer: WebsocketPbPresenter.ResultCallback,
    private val bean: EDUAIStatusBean,
    private val params: ByteString?
) : IEDUAIThreadRunnable() {
    override fun run() {
        outer.callback.onResult(bean, params ?: ByteString.EMPTY)
    }
}
