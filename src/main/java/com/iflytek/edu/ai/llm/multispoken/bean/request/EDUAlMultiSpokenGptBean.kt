/*
 * Holds the large-model sampling settings, where zero means unset and each getter replaces it with
 * a default that it stores.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

/**
 * 大模型配置
 */
class EDUAlMultiSpokenGptBean {
    /**
     * 模型temperature值，默认为0.5
     */
    var temperature: Float = 0f
        get() {
            // A zero temperature cannot be kept: 0f reads back as 0.5f.
            if (field == 0f) {
                field = 0.5f
            }
            return field
        }

    /**
     * 返回最大的TOKEN数量，默认为10
     */
    var maxTokens: Int = 0
        get() {
            if (field == 0) {
                field = 10
            }
            return field
        }

    /**
     * Top-K采样，默认为6
     */
    var topK: Int = 0
        get() {
            if (field == 0) {
                field = 6
            }
            return field
        }

    override fun toString(): String {
        return "EDUAlMultiSpokenGptBean(maxTokens=$maxTokens, temperature=$temperature, topK=$topK)"
    }
}
