/*
 * Turns the HTTP reply to a create-chat request into an EDULLMOperateReceiveBean and hands it to
 * the caller. onResult copies code, msg and traceId from the status bean. Only on success does it
 * require a non-empty body with a non-empty "data" value: that value is stored as a string, and
 * any other case becomes code 1102. Every reply is then logged and reported under code 1106 with
 * the serialized request, raw body and create URL, and only then delivered through
 * EDUAIThreadManager.uiRun.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMAddChatSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMOperateCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

import org.json.JSONObject

/**
 * 创建会话的回调
 */
internal class CreateChatCallback(
    private val request: EDUAIBaseRequestBean, private val sendBean: EDULLMAddChatSendBean,
    private val callback: IEDULLMOperateCallback<Any?>
) : IEDUAIHttpCallback {

    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        // A new bean is built for each reply; it starts from the transport status and is
        // overwritten only on the failure paths below.
        val receiveBean = EDULLMOperateReceiveBean<Any?>()
        receiveBean.code = statusBean.code
        receiveBean.msg = statusBean.msg
        receiveBean.traceId = statusBean.traceId
        if (receiveBean.isSuccess()) {
            // An empty body under a success status still counts as a failure: the code becomes
            // 1102 while the server's traceId is kept.
            if (text.isEmpty()) {
                receiveBean.code = "1102"
                receiveBean.msg = "返回数据异常"
                receiveBean.traceId = statusBean.traceId
            } else {
                EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
                    override fun tryCore() {
                        val json = JSONObject(text)
                        // A missing "data" yields the empty fallback, so {} ends as 1102, while
                        // {"data":{}} keeps the string "{}" as data.
                        val createJson = json.optString("data", "")
                        if (createJson.isEmpty()) {
                            receiveBean.code = "1102"
                            receiveBean.msg = "返回数据异常"
                            receiveBean.traceId = statusBean.traceId
                        } else {
                            receiveBean.data = createJson
                        }
                    }

                    // A throw while parsing, such as a body that is not JSON, ends in the same
                    // 1102 result as an empty body.
                    override fun catchCore(throwable: Throwable) {
                        receiveBean.code = "1102"
                        receiveBean.msg = "返回数据异常"
                        receiveBean.traceId = statusBean.traceId
                    }
                })
            }
        }

        EDUAILogcat.d("EDULLMOperatePresenter", "llm operate realCreateChat point")
        EDUAIDataReportManager.storeDataWithErrorCode(
            "1106",
            "添加会话",
            receiveBean.code, receiveBean.msg, EDUAIGsonUtils.toJson(request),
            text, "${sendBean.host}/ai-thor-dispatcher/api/v1/chat-history/chat/create"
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
