/*
 * Generic server response holding the status code, the message, the typed payload and a trace id.
 */
package com.iflytek.edu.ai.llm.chat.bean.operate

import android.text.TextUtils

/**
 * 接口返回通用结构体
 */
class EDULLMOperateReceiveBean<T> {
    /**
     * 返回相关状态码，"0"代表成功，其他代表失败
     */
    var code: String = ""

    /**
     * 返回失败具体原因
     */
    var msg: String = ""

    /**
     * 返回具体数据内容
     */
    var data: T? = null

    var traceId: String = ""

    fun isSuccess(): Boolean {
        // The strings must match exactly, so only "0" succeeds; a code of "00" or "" fails.
        return TextUtils.equals("0", code)
    }
}
