/*
 * Pairs one flagged word with a list of integer positions, both empty by default.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

/**
 *
 * 敏感词信息
 */
class EDUAlMultiSpokenWordInfo {
    var word: String = ""
    var positions: MutableList<Int> = mutableListOf()
    override fun toString(): String {
        return "EDUAlMultiSpokenWordInfo(word='$word', positions=$positions)"
    }


}
