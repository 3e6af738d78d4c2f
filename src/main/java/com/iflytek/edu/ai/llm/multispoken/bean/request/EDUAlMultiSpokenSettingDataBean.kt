/*
 * Holds one prompt setting as a category label and its content text, both empty until assigned and
 * returned without defaults.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

/**
 * Setting 参数
 */
class EDUAlMultiSpokenSettingDataBean {

    /**
     * Prompt 标识，备注类型
     */
    var category = ""

    /**
     * Prompt 内容
     */
    var content = ""

    override fun toString(): String {
        return "EDUAlMultiSpokenSettingDataBean(category='$category', content='$content')"
    }
}
