/*
 * Holds the large-model template type code and its string parameters.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

/**
 * 作用：端云直传 大模型参数
 */
class EDUAlMultiSpokenPromptDataBean {

    /**
     * 垂域类型
     */
    var templateTypeCode = ""
        get() {
            // Uses isBlank, so " " is also replaced, and the default "spoken_dialog" is stored in
            // the field.
            if (field.isBlank()) {
                field = "spoken_dialog"
            }
            return field
        }

    /**
     * 模板参数
     */
    var templateParam: Map<String, String> = HashMap()

    override fun toString(): String {
        return "EDUAlMultiSpokenPromptDataBean(templateTypeCode='$templateTypeCode', templateParam=$templateParam)"
    }


}
