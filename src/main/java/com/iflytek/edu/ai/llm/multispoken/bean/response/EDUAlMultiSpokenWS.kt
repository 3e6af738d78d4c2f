/*
 * Groups an integer bg and ed pair with its list of cw entries.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

class EDUAlMultiSpokenWS {
    var bg: Int = 0
    var ed: Int = 0
    var cw: MutableList<EDUAlMultiSpokenCW> = mutableListOf()
    override fun toString(): String {
        return "EDUAlMultiSpokenWS(bg=$bg, ed=$ed, cw=$cw)"
    }


}
