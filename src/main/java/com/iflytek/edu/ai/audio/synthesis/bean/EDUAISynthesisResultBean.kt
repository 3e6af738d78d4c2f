/*
 * Carries one synthesis response: optional text, optional audio bytes, a finish flag and a status.
 */
package com.iflytek.edu.ai.audio.synthesis.bean

import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

class EDUAISynthesisResultBean {
    var spell: String? = null
    var audio: ByteArray? = null
    var responseFinish: Boolean = false
    var statusBean = EDUAIStatusBean()
}
