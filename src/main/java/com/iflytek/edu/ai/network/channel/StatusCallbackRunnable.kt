package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

/**
 * Delivers a failure status, with an empty payload, to the caller on the UI thread.
 */
internal class StatusCallbackRunnable(private val callback: IEDUAIHttpCallback, private val statusBean: EDUAIStatusBean) :
    IEDUAIThreadRunnable() {
    override fun run() {
        callback.onResult(statusBean, "")
    }
}
