/*
 * Chat-list query request paged by lastId, with the page size and sort direction kept to valid
 * values.
 */
package com.iflytek.edu.ai.llm.chat.bean.operate

/**
 * 查询主对话列表----发送结构体
 */
class EDULLMSelChatSendBean : EDULLMOperateSendBaseBean() {
    /**
     * 主对话id，通过上一次返回值获取，首次则不传入
     */
    var lastId: String = ""

    /**
     * 每页条目数
     */
    var pageSize: Int = EDULLMOperateSendBaseBean.PAGE_SIZE
        get() {
            // A zero or negative size reads back as PAGE_SIZE (20).
            if (field <= 0) {
                field = EDULLMOperateSendBaseBean.PAGE_SIZE
            }
            return field
        }

    /**
     * 排序方式
     */
    var direction: String = DIRECTION_DESC
        set(value) {
            // Any value other than exactly "DESC" or "ASC", such as a lowercase "asc", is stored
            // as "DESC".
            field = if (value != DIRECTION_DESC && value != DIRECTION_ASC) {
                DIRECTION_DESC
            } else {
                value
            }
        }

    /**
     * 筛选的标签
     */
    var label: String = ""
}
