/*
 * Carries the parts every request shares: headers, params, WebSocket frame flags, scratch content
 * and a logging switch. The getters on headers and tempContent turn a null backing field, which
 * deserialization can leave despite the non-null type, into an empty value.
 */
package com.iflytek.edu.ai.network.bean

import android.util.ArrayMap
import java.io.Serializable

/**
 * 请求体超类
 */

open class EDUAIBaseRequestBean : Serializable {

    var headers: ArrayMap<String, Any> = ArrayMap<String, Any>()
        get() {
            if (field == null) {
                field = ArrayMap<String, Any>()
            }
            return field
        }

    //请求参数
    var params: Any? = null

    //websocket：是否是第一帧
    var isFirstFrame: Boolean = false

    //websocket：是否是最后一帧
    var isEndFrame: Boolean = false

    //临时内容
    var tempContent: String = ""
        get() {
            if (field == null) {
                field = ""
            }
            return field
        }

    //是否需要日志打印
    var isNeedNetRequestLog: Boolean = true
}
