package com.iflytek.edu.ai.llm.chat.callback

import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMEnumMacro
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMReceiveBean

/**
 * 对话回调
 */
abstract class IEDULLMMessageCallback {
    /**
     * 消息发送事件回调
     * @param event 事件
     */
    open fun onEvent(event: EDULLMEnumMacro.EDULLMEventEnum){

    }

    /**
     * 结果回调
     * @param data 返回数据
     */
    abstract fun onResult(data: EDULLMReceiveBean)
}
