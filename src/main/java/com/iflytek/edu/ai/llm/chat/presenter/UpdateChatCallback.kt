/*
 * Handles the HTTP reply to an update-chat request without reading the body: the transport status
 * becomes the result's code, msg and traceId. The outcome is first reported under code 1108 with
 * the serialized request, the raw text and the chat/update URL built from updateSendBean.host. The
 * result is then delivered to callback.onResult on the UI thread.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMUpdChatSendBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMOperateCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

/**
 *@fileName UpdateChatCallback
 *@description 更新会话-自定义的网络请求
 */
internal class UpdateChatCallback(private val requestBean: EDUAIBaseRequestBean, private val updateSendBean: EDULLMUpdChatSendBean, private val callback: IEDULLMOperateCallback<Any?>) : IEDUAIHttpCallback {
    /**
     * The result carries no data, so callers learn only whether the update succeeded and why not.
     */
    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        val receiveBean = EDULLMOperateReceiveBean<Any?>().also {
            it.code = statusBean.code
            it.msg = statusBean.msg
            it.traceId = statusBean.traceId
        }
        EDUAILogcat.d("EDULLMOperatePresenter", "llm operate realUpdateChat point")
        EDUAIDataReportManager.storeDataWithErrorCode("1108", "更新会话", receiveBean.code, receiveBean.msg, EDUAIGsonUtils.toJson(requestBean), text, updateSendBean.host + "/ai-thor-dispatcher/api/v1/chat-history/chat/update")
        // 收到数据后，在主线程处理逻辑业务
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                callback.onResult(receiveBean)
            }
        })
    }

    /**
     * Left empty, so end-frame status has no effect on the update result.
     */
    override fun onEndFrameSendStatus(status: Boolean) {
    }
}
