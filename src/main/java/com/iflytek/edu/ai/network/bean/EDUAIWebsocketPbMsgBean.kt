package com.iflytek.edu.ai.network.bean

import okio.ByteString

/**
 * Protobuf 帧数据
 */
class EDUAIWebsocketPbMsgBean {
    //请求参数
    var params: ByteString? = null

    //websocket：是否是第一帧
    var isFirstFrame = false

    //websocket：是否是最后一帧
    var isEndFrame = false
}
