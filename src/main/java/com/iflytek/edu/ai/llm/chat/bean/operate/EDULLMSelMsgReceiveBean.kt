/*
 * Message-list query result: the messages received for one page, with the current page, the page
 * size and the total count.
 */
package com.iflytek.edu.ai.llm.chat.bean.operate

import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMReceiveBean

/**
 * 查询子对话列表--返回结构体
 */
class EDULLMSelMsgReceiveBean {
    /**
     * 分页对象list
     */
    var receiveList = ArrayList<EDULLMReceiveBean>()

    /**
     * 当前页
     */
    var currPage = 0

    /**
     * 每页条目数
     */
    var pageSize = EDULLMOperateSendBaseBean.PAGE_SIZE
        get() {
            // A zero or negative value, such as 0 from the server, reads back as 20.
            if (field <= 0) {
                field = EDULLMOperateSendBaseBean.PAGE_SIZE
            }
            return field
        }

    /**
     * 总共条目数 data
     */
    var totalCount = 0
}
