/*
 * Chat-list query result: one page of chat beans and its page size, which never reads as zero or
 * negative.
 */
package com.iflytek.edu.ai.llm.chat.bean.operate

import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMRespMacro

/**
 * 查询主对话列表--返回结构体
 */
class EDULLMSelChatReceiveBean {
    /**
     * 返回请求list
     */
    var list: List<EDULLMRespMacro.EDULLMChatBean>? = null

    /**
     * 每页条目数
     */
    var pageSize: Int = EDULLMOperateSendBaseBean.PAGE_SIZE
        get() {
            // For example, a parsed page size of 0 reads back as 20 and is stored.
            if (field <= 0) {
                field = EDULLMOperateSendBaseBean.PAGE_SIZE
            }
            return field
        }
}
