package com.iflytek.edu.ai.network.bean

/***
 * http 请求渠道
 */
enum class EDUAIHttpChannel {

    //http 短链接
    HTTP,

    //websocket
    WEBSOCKET
}
