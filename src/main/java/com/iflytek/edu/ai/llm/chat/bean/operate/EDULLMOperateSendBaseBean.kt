/*
 * Base class for operation requests. It supplies a timeout and a host whose getters fill in
 * defaults when first read, plus shared paging and sort constants.
 */
package com.iflytek.edu.ai.llm.chat.bean.operate

import com.iflytek.edu.ai.base.token.EDUAITokenManager

/**
 * 操作相关发送base结构体
 */
open class EDULLMOperateSendBaseBean {
    /**
     * 超时时长(可不传)
     */
    var timeout: Long = 10 * 1000
        get() {
            // A zero or negative timeout, such as -1, becomes 10000 ms when read and stays stored.
            if (field <= 0) {
                field = 10 * 1000
            }
            return field
        }

    /**
     * 域名：如果此参数未赋值，则使用init时候配置的host地址
     */
    var host: String = ""
        get() {
            if (field.isEmpty()) {
                // If there is no init config, the host stays empty and the config is checked again
                // on every read.
                field = EDUAITokenManager.getInitConfig()?.httpHost ?: ""
            }
            return field
        }

    companion object {
        const val PAGE_SIZE = 20
        const val DIRECTION_DESC = "DESC"
        const val DIRECTION_ASC = "ASC"
    }
}
