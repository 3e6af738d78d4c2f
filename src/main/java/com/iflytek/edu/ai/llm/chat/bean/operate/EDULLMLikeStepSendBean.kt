package com.iflytek.edu.ai.llm.chat.bean.operate

import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMEnumMacro

/**
 * 踩，赞某步，请求体
 */
class EDULLMLikeStepSendBean : EDULLMOperateSendBaseBean() {
    /**
     * 消息唯一id--必传
     */
    var messageId: String = ""

    /**
     * 主对话id
     */
    var chatId: String = ""

    /**
     * 点踩或者点赞
     */
    var actionType: Int = EDULLMEnumMacro.EDULLMActionStatusEnum.DEFAULT.value

    /**
     * 提交原因，踩详情(可不填)
     */
    var comment: String = ""
}
