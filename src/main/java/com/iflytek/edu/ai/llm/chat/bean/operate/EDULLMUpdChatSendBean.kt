package com.iflytek.edu.ai.llm.chat.bean.operate

/**
 * 修改chatId名称--发送结构体
 */
class EDULLMUpdChatSendBean : EDULLMOperateSendBaseBean() {
    /**
     * 需要修改的chatId
     */
    var chatId: String = ""

    /**
     * 修改目标名字
     */
    var name: String = ""

    /**
     * 标签(可不填写)
     */
    var label: String = ""
}
