/*
 * Holds the avatar switch and its ID; both start off or empty and get no default substitution.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.request

/**
 * 形象能力
 */
class EDUAlMultiSpokenLipsBean {

    /**
     * 是否开启形象能力
     */
    var enable = false

    /**
     * 形象 ID
     */
    var anchorId = ""

    override fun toString(): String {
        return "EDUAlMultiSpokenLipsBean(enable=$enable, anchorId='$anchorId')"
    }


}
