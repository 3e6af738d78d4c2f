/*
 * Carries one text WebSocket frame: its params and whether it is the first or last frame.
 */
package com.iflytek.edu.ai.network.bean

class EDUAIWebsocketMsgBean {

    //请求参数
    var params = ""

    //websocket：是否是第一帧
    var isFirstFrame = false

    //websocket：是否是最后一帧
    var isEndFrame = false
}
