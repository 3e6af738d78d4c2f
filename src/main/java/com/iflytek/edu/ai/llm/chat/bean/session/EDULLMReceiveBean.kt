/*
 * Holds one received reply as a status plus a message, both starting as fresh instances so neither
 * is null.
 */
package com.iflytek.edu.ai.llm.chat.bean.session

import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMRespMacro
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

class EDULLMReceiveBean {

    var statusBean: EDUAIStatusBean = EDUAIStatusBean()
    var llmMessage: EDULLMRespMacro.EDULLMMessageBean = EDULLMRespMacro.EDULLMMessageBean()

}
