/*
 * Handles the HTTP reply to a paged message-history query. It copies the transport status into an
 * operate result. On success, it parses the body's data object into an EDULLMSelMsgReceiveBean
 * whose receiveList gets one entry per item of data.list, each built through
 * ChatRequestHelper.buildReceiveBean. The result reaches the caller through callback.onResult,
 * posted with EDUAIThreadManager.uiRun, and most outcomes are also reported under code 1111 with
 * the serialized request, the raw text and the queryPage URL built from sendBean.host. An empty
 * body, an empty data field or a thrown exception becomes code 1102 in rejectIfEmpty, which
 * delivers and reports the result itself, so callers return as soon as it answers true.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import android.text.TextUtils
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMSelMsgReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMSelMsgSendBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMOperateCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback
import org.json.JSONObject

/**
 *@fileName SelectMessagesCallback
 *@description 查询消息-自定义的网络请求
 */
internal class SelectMessagesCallback(private val sendBean: EDULLMSelMsgSendBean, @JvmField val callback: IEDULLMOperateCallback<Any?>, private val requestBean: EDUAIBaseRequestBean) : IEDUAIHttpCallback {
    /**
     * receiveBean starts from statusBean, so a non-success status skips all parsing and is
     * delivered with the server's code, msg and traceId and no data.
     */
    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        val receiveBean = EDULLMOperateReceiveBean<Any?>().also {
            it.code = statusBean.code
            it.msg = statusBean.msg
            it.traceId = statusBean.traceId
        }
        // Parsing runs inside tryMethod so that a malformed body lands in catchCore instead of
        // escaping onResult.
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {

            override fun tryCore() {
                if (receiveBean.isSuccess()) {
                    // 请求成功
                    if (rejectIfEmpty(text, receiveBean)) return
                    // 解析json
                    val jsonTotal = JSONObject(text)
                    val pageData = jsonTotal.optString("data", "")
                    if (rejectIfEmpty(pageData, receiveBean)) return
                    // 解析json
                    val jsonObjectPage = JSONObject(pageData)
                    val selMsgBean = EDULLMSelMsgReceiveBean()
                    // pageSize falls back to the size that was requested and totalCount falls back
                    // to 0 when the keys are missing.
                    selMsgBean.pageSize = jsonObjectPage.optInt("pageSize", sendBean.pageSize)
                    selMsgBean.totalCount = jsonObjectPage.optInt("totalCount", 0)
                    val jsonArray = jsonObjectPage.optJSONArray("list")
                    // An empty list is delivered with data left unset and, unlike the other
                    // outcomes, without the 1111 data report.
                    if (jsonArray.length() == 0) {
                        // 数据类型正常，但是历史消息列表为空
                        EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                            override fun run() {
                                callback.onResult(receiveBean)
                            }
                        })
                        return
                    }
                    // Each item keeps its own code, msg and traceId (empty when missing) plus its
                    // full JSON text, so a list of two items yields a receiveList of size two in
                    // server order.
                    for (index in 0 until jsonArray.length()) {
                        val jsonMessage = jsonArray.getJSONObject(index)
                        val status = EDUAIStatusBean().also {
                            it.code = jsonMessage.optString("code", "")
                            it.msg = jsonMessage.optString("msg", "")
                            it.traceId = jsonMessage.optString("traceId", "")
                        }
                        val jsonData = jsonMessage.toString()
                        val receiveData = ChatRequestHelper.buildReceiveBean(status, jsonData, "")
                        selMsgBean.receiveList.add(receiveData)
                    }
                    receiveBean.data = selMsgBean
                }
                EDUAILogcat.d("EDULLMOperatePresenter", "llm operate realSelectMessages point")
                // Reached on success with items and on any non-success status; the report carries
                // the status code and msg, the request JSON and the raw response text.
                EDUAIDataReportManager.storeDataWithErrorCode("1111", "消息查询", receiveBean.code, receiveBean.msg, EDUAIGsonUtils.toJson(requestBean), text, sendBean.host + "/ai-thor-dispatcher/api/v1/chat-history/messages/queryPage")
                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        callback.onResult(receiveBean)
                    }
                })
            }

            // Any exception, such as a JSONException from a body that is not JSON, passes an empty
            // string so that rejectIfEmpty always takes its error path.
            override fun catchCore(t: Throwable) {
                super.catchCore(t)
                // 直接处理异常数据
                rejectIfEmpty("", receiveBean)
            }
        })
    }

    override fun onEndFrameSendStatus(status: Boolean) {
    }

    /**
     * Returns true after turning receiveBean into a 1102 error with traceId and data cleared,
     * posting it to the UI thread and reporting it with data as the response text; returns false
     * and changes nothing when data is non-empty.
     */
    private fun rejectIfEmpty(data: String, receiveBean: EDULLMOperateReceiveBean<Any?>): Boolean {
        // 直接处理异常数据
        if (TextUtils.isEmpty(data)) {
            receiveBean.code = "1102"
            receiveBean.msg = "返回数据异常"
            receiveBean.traceId = ""
            receiveBean.data = null
            EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                override fun run() {
                    callback.onResult(receiveBean)
                }
            })
            EDUAILogcat.d("EDULLMOperatePresenter", "llm operate realSelectMessages point")
            EDUAIDataReportManager.storeDataWithErrorCode("1111", "消息查询", receiveBean.code, receiveBean.msg, EDUAIGsonUtils.toJson(requestBean), data, sendBean.host + "/ai-thor-dispatcher/api/v1/chat-history/messages/queryPage")
            return true
        }
        return false
    }
}
