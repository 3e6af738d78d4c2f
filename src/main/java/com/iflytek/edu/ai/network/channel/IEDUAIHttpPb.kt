/*
 * Same start, status and cancel contract as IEDUAIHttp, but results arrive through the byte-based
 * callback.
 */
package com.iflytek.edu.ai.network.channel

import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpPbCallback

interface IEDUAIHttpPb {

    fun start(baseRequestBean: EDUAIBaseRequestBean, callback: IEDUAIHttpPbCallback)

    fun getConnectStatus(): Boolean

    fun cancel()
}
