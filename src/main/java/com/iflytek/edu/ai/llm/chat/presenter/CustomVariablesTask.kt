/*
 * Replaces request.customVariables with a new map that holds only request.content under "content",
 * as an EDUAITryMethod step.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import android.util.ArrayMap

import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils.Companion.EDUAITryMethod
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMRequest

/**
 * 自定义变量的数据设置
 */
internal class CustomVariablesTask(
    private val request: EDULLMRequest
) : EDUAITryMethod() {

    override fun tryCore() {
        // Any entries set on the request earlier are discarded.
        request.customVariables = ArrayMap()
        val customVariables: ArrayMap<String, Any> = request.customVariables!!
        customVariables["content"] =
            request.content
    }
}
