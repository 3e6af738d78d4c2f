/*
 * Contract for starting an HTTP request with text results, checking its connection and cancelling
 * it.
 */
package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

interface IEDUAIHttp {

    fun start(baseRequestBean: EDUAIBaseRequestBean, callback: IEDUAIHttpCallback)

    fun getConnectStatus(): Boolean

    fun cancel()
}
