package com.iflytek.edu.ai.llm.chat.bean.operate

/**
 * 删除消息记录--发送结构体
 */
class EDULLMDelMsgSendBean : EDULLMOperateSendBaseBean() {
    /**
     * 对应当前操作的chatId
     */
    var chatId: String = ""

    /**
     * 需要删除的消息唯一标识列表
     */
    var messageIds = ArrayList<String>()
}
