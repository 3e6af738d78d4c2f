/*
 * Top-level input for the end-cloud pass-through model. It carries either audio bytes or text,
 * plus the model name, the language and a nested audio-settings object. That object is created
 * with the bean, so it is never null.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

import com.google.protobuf.ByteString

/**
 * 端云直传模型输入参数入参
 */
open class EDUAlMultiSpokenInputBean {
    /**
     * 输入内容类型
     */
    var contentType = ""

    /**
     * 输入音频内容
     */
    var audioContent: ByteString? = null

    /**
     * 输入文字内容
     */
    var content = ""

    /**
     * 端云直传 模型枚举
     */
    var model = ""
        get() {
            // An empty model reads as "en_spoken_dialog" without being stored; language below
            // falls back to "en" in the same way.
            if (field.isEmpty()) {
                return "en_spoken_dialog"
            }
            return field
        }

    /**
     * 模型的入参
     */
    var audioAbilityConfig = EDUAlMultiSpokenInputAudioBean()

    /**
     * 语种
     */
    var language = ""
        get() {
            if (field.isEmpty()) {
                return "en"
            }
            return field
        }

    override fun toString(): String {
        return "EDUAlMultiSpokenInputBean(contentType='$contentType', audioContent=$audioContent, content='$content', model='$model', audioAbilityConfig=$audioAbilityConfig, language='$language')"
    }

}
