package com.iflytek.edu.ai.llm.chat.callback

import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean

/**
 * 会话回调
 */
interface IEDULLMOperateCallback<T> {

    /**
     * 结果回调
     * @param respBean 返回数据
     */
    fun onResult(respBean: EDULLMOperateReceiveBean<T>)
}
