/*
 * Message-adding request that adds a host and a timeout, each of which is given a default inside
 * its getter.
 */
package com.iflytek.edu.ai.llm.chat.bean.operate

import com.iflytek.edu.ai.base.token.EDUAITokenManager
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMRespMacro

/**
 * 添加一条message消息--请求 发送给服务器的结构体(添加记录，chatId必填)
 */
class EDULLMAddMsgSendBean : EDULLMRespMacro.EDULLMMessageBean() {
    /**
     * 域名：如果此参数未赋值，则使用init时候配置的host地址
     */
    var host: String = ""
        get() {
            if (field.isEmpty()) {
                // The found host is stored, so the config is read only once; with no init config
                // the host stays empty and is looked up again on the next read.
                field = EDUAITokenManager.getInitConfig()?.httpHost ?: ""
            }
            return field
        }

    var timeOut: Long = 5000
        get() {
            // A zero or negative timeout, such as -1, reads back as 5000 ms.
            if (field <= 0) {
                field = 5000
            }
            return field
        }
}
