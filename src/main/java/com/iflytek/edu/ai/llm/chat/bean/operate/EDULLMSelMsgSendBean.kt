/*
 * Message-list query request for one chat. It is paged by lastId, and its page size is given a
 * default when read. Its direction string is kept as given.
 */
package com.iflytek.edu.ai.llm.chat.bean.operate

/**
 * 查询子对话列表--发送结构体
 */
class EDULLMSelMsgSendBean : EDULLMOperateSendBaseBean() {
    /**
     * 消息id，首次调用不传入，后续可用[EDULLMSelMsgReceiveBean.receiveList]列表中每一项的id值。
     */
    var lastId: String = ""

    /**
     * 所在的主对话id
     */
    var chatId: String = ""

    /**
     * 每页条目数
     */
    var pageSize: Int = EDULLMOperateSendBaseBean.PAGE_SIZE
        get() {
            // A zero or negative size reads back as 20.
            if (field <= 0) {
                field = EDULLMOperateSendBaseBean.PAGE_SIZE
            }
            return field
        }

    /**
     * 排序方式(可不填，默认降序)
     */
    var direction: String = DIRECTION_DESC
}
