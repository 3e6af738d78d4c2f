/*
 * Converts the reply to a like or dislike request on a message into an EDULLMOperateReceiveBean
 * for the caller. The body is not parsed, so the outcome is exactly the status bean's code, msg
 * and traceId, with no data attached. Each reply is logged, reported under code 1110 with the
 * serialized request, the raw body and the messages/comment URL, and then delivered to the
 * callback through EDUAIThreadManager.uiRun, in that order.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMLikeStepSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMOperateCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

/**
 * 点赞点踩的回调
 */
internal class LikeStepCallback(
    private val request: EDUAIBaseRequestBean, private val sendBean: EDULLMLikeStepSendBean,
    private val callback: IEDULLMOperateCallback<Any?>
) : IEDUAIHttpCallback {

    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        val receiveBean = EDULLMOperateReceiveBean<Any?>()
        receiveBean.code = statusBean.code
        receiveBean.msg = statusBean.msg
        receiveBean.traceId = statusBean.traceId

        EDUAILogcat.d("EDULLMOperatePresenter", "llm operate realLikeOrStep point")
        // The report is written for every reply, whatever the status code, and before the callback
        // runs.
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1110",
            "点赞点踩消息",
            receiveBean.code, receiveBean.msg, EDUAIGsonUtils.toJson(request),
            text,
            "${sendBean.host}/ai-thor-dispatcher/api/v1/chat-history/messages/comment"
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
