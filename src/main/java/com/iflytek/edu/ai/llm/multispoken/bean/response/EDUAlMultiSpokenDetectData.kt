/*
 * Holds the detect type, the model's output text and a mutable list of detailed results. All three
 * start empty, so an unset response reads as having no results.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

/**
 *
 * 返回的检测数据
 */
class EDUAlMultiSpokenDetectData {
    /**
     * 检测类型
     */
    var detectType: String = ""

    /**
     * 模型输出内容
     */
    var detectContent: String = ""

    /**
     * 模型输出结果
     */
    var detectResults: MutableList<EDUAlMultiSpokenDetectResult> = mutableListOf()
    override fun toString(): String {
        return "EDUAlMultiSpokenDetectData(detectType='$detectType', detectContent='$detectContent', detectResults=$detectResults)"
    }


}
