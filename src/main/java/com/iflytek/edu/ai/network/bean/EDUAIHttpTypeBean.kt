package com.iflytek.edu.ai.network.bean

/**
 * http 请求方式
 */
enum class EDUAIHttpTypeBean {

    //post
    POST,

    //delete
    DELETE,

    //get
    GET,

    //put
    PUT
}
