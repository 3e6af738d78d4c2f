/*
 * Holds a stream url string and a mutable string map vmrInfo, both empty until set.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

/**
 *
 * vmr 返回数据
 */
class EDUAlMultiSpokenVmrData {
    var streamUrl: String = ""
    var vmrInfo: MutableMap<String, String> = mutableMapOf()
    override fun toString(): String {
        return "EDUAlMultiSpokenVmrData(streamUrl='$streamUrl', vmrInfo=$vmrInfo)"
    }


}
