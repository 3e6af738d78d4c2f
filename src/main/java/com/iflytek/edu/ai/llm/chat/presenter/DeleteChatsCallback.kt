/*
 * Turns the reply to a batch chat-deletion request into an EDULLMOperateReceiveBean and delivers
 * it to the caller. The body is never parsed: code, msg and traceId come straight from the status
 * bean and data stays unset, so success or failure rests only on the transport status. Each reply
 * is logged and reported under code 1107, with the serialized request, raw body and removeBatch
 * URL, before the result is handed to EDUAIThreadManager.uiRun.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMDelChatSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMOperateCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

/**
 * 删除会话的回调
 */
internal class DeleteChatsCallback(
    private val request: EDUAIBaseRequestBean, private val sendBean: EDULLMDelChatSendBean,
    private val callback: IEDULLMOperateCallback<Any?>
) : IEDUAIHttpCallback {

    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        val receiveBean = EDULLMOperateReceiveBean<Any?>()
        receiveBean.code = statusBean.code
        receiveBean.msg = statusBean.msg
        receiveBean.traceId = statusBean.traceId

        EDUAILogcat.d("EDULLMOperatePresenter", "llm operate realDeleteChats point")
        // The raw text is reported as received, even when empty, because nothing here inspects it.
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1107",
            "删除会话",
            receiveBean.code, receiveBean.msg, EDUAIGsonUtils.toJson(request),
            text, "${sendBean.host}/ai-thor-dispatcher/api/v1/chat-history/chat/removeBatch"
        )

        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                callback.onResult(receiveBean)
            }
        })
    }

    override fun onEndFrameSendStatus(status: Boolean) {
    }
}
