package com.iflytek.edu.ai.llm.chat.bean.operate

/**
 * 创建新会话第一步--请求发送结构体(初始化chatId名称等)
 */
class EDULLMAddChatSendBean : EDULLMOperateSendBaseBean() {
    /**
     * 产品id
     */
    var productId: String? = null

    /**
     * 产品版本
     */
    var productVersion: String? = null

    /**
     * chatId名称(可不填)
     */
    var name: String? = null

    /**
     * 标签(可不填)
     */
    var label: String? = null

    /**
     * 任务id(可不填)
     */
    var agentType: Int = 0

    /**
     * 会话创建时间
     */
    var createTime: Long = 0
}
