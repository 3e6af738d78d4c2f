/*
 * Handles the reply to a paged chat-list query and, on a success status, parses the "data" field
 * into an EDULLMSelChatReceiveBean. onResult copies the status into a result bean and does all
 * further work inside tryMethod. An empty body, an empty data value or a throw each goes through
 * checkEmpty, which sets code 1102, delivers the result and reports it under code 1105 on its own.
 * The normal path reports under that same code first and delivers afterwards.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMSelChatSendBean
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMSelChatReceiveBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMOperateCallback
import com.iflytek.edu.ai.network.bean.EDUAIBaseRequestBean
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback

import org.json.JSONObject

/**
 * 加载会话列表的回调
 */
internal class SelectChatsCallback(
    private val request: EDUAIBaseRequestBean, private val sendBean: EDULLMSelChatSendBean,
    @JvmField val callback: IEDULLMOperateCallback<Any?>
) : IEDUAIHttpCallback {

    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        val receiveBean = EDULLMOperateReceiveBean<Any?>()
        receiveBean.code = statusBean.code
        receiveBean.msg = statusBean.msg
        receiveBean.traceId = statusBean.traceId

        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {

            override fun tryCore() {
                // A non-success status skips parsing and is reported and delivered with its
                // original code, msg and traceId.
                if (receiveBean.isSuccess()) {
                    //CHECK_EMPTY_TEXT
                    if (checkEmpty(text, receiveBean)) return
                    val json = JSONObject(text)
                    val selectJson = json.optString("data", "")
                    //CHECK_EMPTY_DATA
                    if (checkEmpty(selectJson, receiveBean)) return
                    // For example, {"data":{...}} yields the object's JSON text, which is mapped
                    // onto EDULLMSelChatReceiveBean and becomes the result's data.
                    val selectBean = EDUAIGsonUtils.jsonToBean(
                        selectJson,
                        EDULLMSelChatReceiveBean::class.java
                    )
                    receiveBean.data = selectBean
                }

                EDUAILogcat.d("EDULLMOperatePresenter", "llm operate realSelectChats point")
                EDUAIDataReportManager.storeDataWithErrorCode(
                    "1105",
                    "会话查询",
                    receiveBean.code, receiveBean.msg, EDUAIGsonUtils.toJson(request),
                    text, "${sendBean.host}/ai-thor-dispatcher/api/v1/chat-history/chat/queryPage"
                )

                EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        callback.onResult(receiveBean)
                    }
                })

            }

            override fun catchCore(throwable: Throwable) {
                // A throw inside tryCore, such as from invalid JSON, becomes the 1102 result by
                // passing an empty string, which checkEmpty always treats as empty.
                super.catchCore(throwable)
                checkEmpty("", receiveBean)
            }
        })
    }

    override fun onEndFrameSendStatus(status: Boolean) {
    }

    /**
     * 内容为空时以解析异常回调并上报，返回是否为空
     */
    private fun checkEmpty(text: String, receiveBean: EDULLMOperateReceiveBean<Any?>): Boolean {
        // This overwrites whatever the status gave: traceId is cleared to "" and any parsed data
        // is dropped, so callers see the same 1102 shape on every failure path.
        if (text.isEmpty()) {
            receiveBean.code = "1102"
            receiveBean.msg = "返回数据异常"
            receiveBean.traceId = ""
            receiveBean.data = null
            EDUAIThreadManager.uiRun(object : IEDUAIThreadRunnable() {
                override fun run() {
                    callback.onResult(receiveBean)
                }
            })

            EDUAILogcat.d("EDULLMOperatePresenter", "llm operate realSelectChats point")
            EDUAIDataReportManager.storeDataWithErrorCode(
                "1105",
                "会话查询",
                receiveBean.code, receiveBean.msg, EDUAIGsonUtils.toJson(request),
                text, "${sendBean.host}/ai-thor-dispatcher/api/v1/chat-history/chat/queryPage"
            )

            // true tells tryCore to stop, since the caller has already been sent the result.
            return true
        } else {
            return false
        }
    }

}
