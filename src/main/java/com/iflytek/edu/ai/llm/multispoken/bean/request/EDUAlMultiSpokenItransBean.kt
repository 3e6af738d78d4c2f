/*
 * Holds a single switch for machine translation, off unless set.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

/**
 *  机器翻译能力，默认关闭
 */
class EDUAlMultiSpokenItransBean {
    var enable = false

    override fun toString(): String {
        return "EDUAlMultiSpokenItransBean(enable=$enable)"
    }
}
