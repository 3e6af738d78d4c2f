package com.iflytek.edu.ai.llm.chat.bean.operate

/**
 * @description 调用删除主对话接口后，返回的内容
 */

class EDUAIDelRespChatBean {
    /**
     * 返回的状态
     */
    var code: String? = null

    /**
     * 一些提示，一般可以不用
     */
    var msg: String? = null

    /**
     * 返回的删除后，未能删除的主对话id列表
     */
    var data: List<String>? = null
}
