/*
 * Turns the HTTP reply to an add-chat request into an EDULLMOperateReceiveBean, stores a data
 * report for the call, and then hands the bean to the operate callback through
 * EDUAIThreadManager.uiRun. A report is stored for every reply, whether it succeeded or not.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import android.text.TextUtils

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMAddChatSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMOperateCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

/**
 * 添加会话HTTP请求回调
 */
internal class AddChatHttpCallback(
    private val requestBean: EDUAIBaseRequestBean,
    private val sendBean: EDULLMAddChatSendBean,
    private val callback: IEDULLMOperateCallback<Any?>
) : IEDUAIHttpCallback {

    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        val receiveBean = EDULLMOperateReceiveBean<Any?>()
        receiveBean.code = statusBean.code
        receiveBean.msg = statusBean.msg
        receiveBean.traceId = statusBean.traceId
        // An empty body on a successful status becomes code 1102 with an empty traceId. A failed
        // status leaves data unset, so the caller sees the server's code and msg.
        if (receiveBean.isSuccess()) {
            if (TextUtils.isEmpty(text)) {
                receiveBean.code = "1102"
                receiveBean.msg = "返回数据异常"
                receiveBean.traceId = ""
            } else {
                receiveBean.data = text
            }
        }
        //发送大模型相关数据
        EDUAILogcat.d(
            "EDULLMOperatePresenter",
            "llm operate realAddChat point"
        )
        // The request is stored as JSON next to the raw reply text. The URL is sendBean.host plus
        // a fixed create path.
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1106", "添加会话",
            receiveBean.code,
            receiveBean.msg,
            EDUAIGsonUtils.toJson(requestBean),
            text, sendBean.host + "/ai-thor-dispatcher/api/v1/chat-history/chat/create"
        )
        // The result is delivered only after the report has been stored.
        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
            override fun run() {
                callback.onResult(receiveBean)
            }
        })
    }

    /**
     * Deliberately left empty.
     */
    override fun onEndFrameSendStatus(sent: Boolean) {
        //End帧发送状态，不处理
    }
}
