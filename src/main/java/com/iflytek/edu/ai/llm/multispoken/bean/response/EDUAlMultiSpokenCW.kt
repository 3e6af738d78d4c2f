/*
 * Pairs a float sc with a string w, defaulting to 0 and empty.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

/**
 *
 * iat返回字段
 */
class EDUAlMultiSpokenCW {
    var sc: Float = 0.0f
    var w: String = ""
    override fun toString(): String {
        return "EDUAlMultiSpokenCW(sc=$sc, w='$w')"
    }


}
