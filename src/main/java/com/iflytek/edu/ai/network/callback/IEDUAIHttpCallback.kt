package com.iflytek.edu.ai.network.callback

import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

/**
 * 网络请求回调接口
 */
interface IEDUAIHttpCallback {

    /**
     * 返回结果，文本格式
     * @param statusBean 状态
     * @param text  数据
     */
    fun onResult(statusBean: EDUAIStatusBean, text: String)

    /**
     * 最后一帧发送结果
     * @param status Boolean
     */
    fun onEndFrameSendStatus(status: Boolean)

}
