/*
 * Holds integer sn, bg and ed, a pgs string, an integer list rg, and a list of ws entries that
 * each carry cw items.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

class EDUAlMultiSpokenIatData {
    var sn: Int = 0
    var bg: Int = 0
    var ed: Int = 0
    var pgs: String = ""
    var rg: MutableList<Int> = mutableListOf()
    var ws: MutableList<EDUAlMultiSpokenWS> = mutableListOf()
    override fun toString(): String {
        return "EDUAlMultiSpokenIatData(sn=$sn, bg=$bg, ed=$ed, pgs='$pgs', rg=$rg, ws=$ws)"
    }


}
