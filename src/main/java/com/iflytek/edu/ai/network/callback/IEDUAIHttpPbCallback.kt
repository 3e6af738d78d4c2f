package com.iflytek.edu.ai.network.callback

import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import okio.ByteString

/**
 * 网络请求回调接口
 */
interface IEDUAIHttpPbCallback {

    /**
     * 返回结果，字节格式
     * @param statusBean 状态
     * @param text  数据
     */
    fun onResult(statusBean: EDUAIStatusBean, text: ByteString)

    /**
     * 最后一帧发送结果
     * @param status Boolean
     */
    fun onEndFrameSendStatus(status: Boolean)

    /**
     * 服务端关闭连接（默认不处理）
     */
    fun onClosing(code: Int, reason: String) {}

    fun onClosed(code: Int, reason: String) {}

}
