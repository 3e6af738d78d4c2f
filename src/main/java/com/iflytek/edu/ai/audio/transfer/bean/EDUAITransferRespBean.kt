/*
 * Mutable response holder; responseFinish defaults to true, status to a fresh bean.
 */
package com.iflytek.edu.ai.audio.transfer.bean

import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

class EDUAITransferRespBean {
    var statusBean = EDUAIStatusBean()
    var responseFinish = true
    var content = ""
    var type = ""
}
