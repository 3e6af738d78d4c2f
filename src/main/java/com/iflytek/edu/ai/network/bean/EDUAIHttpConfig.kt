/*
 * Holds per-request client settings, and its getters replace unset or out-of-range values with
 * defaults on read and store the result. Set channel before host is first read, because a resolved
 * host is cached and later channel changes do not alter it.
 */
package com.iflytek.edu.ai.network.bean

import com.iflytek.edu.ai.base.token.EDUAITokenManager

/**
 * http 请求配置
 */
class EDUAIHttpConfig {

    //设置主机，未设置时按渠道取全局配置
    var host = ""
        get() {
            // An empty host is taken from the global init config: websocketHost for WEBSOCKET,
            // httpHost otherwise. If that config is missing the host stays empty and is looked up
            // again on the next read.
            if (field.isEmpty()) {
                field = if (channel == EDUAIHttpChannel.WEBSOCKET) {
                    EDUAITokenManager.getInitConfig()?.websocketHost ?: ""
                } else {
                    EDUAITokenManager.getInitConfig()?.httpHost ?: ""
                }
            }
            return field
        }

    //设置Path
    var path = ""

    //设置超时
    var timeout = 10 * 1000L
        get() {
            // Zero or negative values fall back to 10000 ms, so setting -1 reads back as 10000.
            if (field <= 0) {
                field = 10 * 1000L
            }
            return field
        }

    //设置连接超时
    var connectTimeout = 5 * 1000L
        get() {
            if (field <= 0) {
                field = 5 * 1000L
            }
            return field
        }

    //帧之间的间隔时间
    var sendInterval = 40L
        get() {
            // Values below 40 ms are raised to 40, so 10 reads back as 40, while larger values
            // pass through.
            if (field < 40) {
                field = 40L
            }
            return field
        }

    //设置请求渠道：http、websocket
    var channel = EDUAIHttpChannel.HTTP

    //设置http请求方式
    var type = EDUAIHttpTypeBean.POST

    //是否是HTTP SSE
    var isHttpSSE = false

    //是否开启单帧超时
    var isFrameTimeout: Boolean = true

    override fun toString(): String {
        // Reading host here can trigger the global-config lookup in its getter.
        return "EDUAIHttpConfig(host='$host', path='$path', timeout=$timeout, connectTimeout=$connectTimeout, sendInterval=$sendInterval, channel=$channel, type=$type, isHttpSSE=$isHttpSSE, isFrameTimeout=$isFrameTimeout)"
    }

}
