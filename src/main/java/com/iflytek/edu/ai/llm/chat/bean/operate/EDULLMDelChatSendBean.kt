package com.iflytek.edu.ai.llm.chat.bean.operate

/**
 * @description 调用删除主对话接口时，需要发送的内容
 */


class EDULLMDelChatSendBean : EDULLMOperateSendBaseBean() {
    /**
     * 主对话id
     */
    var chatIds = mutableListOf<String>()
}
