/*
 * Handles each reply to a chat request. It copies the status and the raw text into the shared
 * EDULLMStartClientDataBean, then checks that the body is JSON with a non-empty "message" field. A
 * valid body is parsed and sent to the message callback. An empty body, a non-JSON body or a
 * missing or empty message goes to ChatRequestHelper.handleSendError instead, and a failed HTTP
 * status goes straight to reportSendFailure. The bean is changed in place, so the helpers read the
 * code, msg, traceId and text of the latest reply.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import android.text.TextUtils

import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.datareport.EDUAIDataReportManager
import com.iflytek.edu.ai.llm.chat.bean.macro.EDULLMEnumMacro
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMStartClientDataBean
import com.iflytek.edu.ai.llm.chat.callback.IEDULLMMessageCallback
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean
import com.iflytek.edu.ai.network.callback.IEDUAIHttpCallback
import com.iflytek.edu.ai.network.channel.IEDUAIHttp

import org.json.JSONException
import org.json.JSONObject

/**
 * 对话HTTP请求回调
 */
internal class ChatHttpCallback(
    private val bean: EDULLMStartClientDataBean,
    private val http: IEDUAIHttp,
    private val callback: IEDULLMMessageCallback
) : IEDUAIHttpCallback {

    override fun onResult(statusBean: EDUAIStatusBean, text: String) {
        // These fields must be written before any branch, because handleSendError and
        // reportSendFailure read bean.code, msg, traceId and text.
        bean.code = statusBean.code
        bean.msg = statusBean.msg
        bean.traceId = statusBean.traceId
        bean.text = text
        if (statusBean.isSuccess()) {
            //发送成功,等待数据返回
            if (TextUtils.isEmpty(bean.text)) {//数据有问题
                ChatRequestHelper.handleSendError(bean, http, callback)
            } else {
                // A JSONException gives null, which is handled by the same branch as a missing
                // message.
                val jsonObject = try {
                    JSONObject(bean.text)
                } catch (e: JSONException) {
                    null
                }
                // For example, {"foo":1} fails here, while {"message":""} fails at the
                // empty-message check below.
                if (jsonObject == null || !jsonObject.has("message")) {//没有message字段
                    ChatRequestHelper.handleSendError(bean, http, callback)
                } else if (TextUtils.isEmpty(
                        jsonObject.optString(
                            "message",
                            ""
                        )
                    )
                ) {//message为空
                    ChatRequestHelper.handleSendError(bean, http, callback)
                } else {
                    //数据解析
                    val dealStatusBean = EDUAIStatusBean()
                    dealStatusBean.code = bean.code
                    dealStatusBean.msg = bean.msg
                    dealStatusBean.traceId = bean.traceId
                    // The request's tempContent is passed on as the local temporary message id.
                    val receiveBean = ChatRequestHelper.buildReceiveBean(dealStatusBean, bean.text, bean.requestBean.tempContent)
                    // The result is dispatched for every valid reply. Only a reply whose message
                    // has responseFinish set goes on to reporting and cancelling.
                    ChatRequestHelper.dispatchResult(receiveBean, callback)
                    EDUAILogcat.d(
                        "EDULLMChatPresenter",
                        "dealWithData 解析后的数据:" + EDUAIGsonUtils.toJson(receiveBean)
                    )
                    if (receiveBean.llmMessage.responseFinish) {//回答完毕
                        // This checks the status attached by the parse step, so a parse failure is
                        // reported as an error ending.
                        if (receiveBean.statusBean.isSuccess()) {//这个算正常结束
                            //发送大模型相关数据
                            EDUAILogcat.d(
                                "EDULLMChatPresenter",
                                "llm stop point"
                            )
                            EDUAIDataReportManager.storeDataWithErrorCode(
                                "1102",
                                "对话问答 完成",
                                dealStatusBean.code,
                                dealStatusBean.msg,
                                "",
                                bean.text, bean.httpConfig.host + bean.httpConfig.path
                            )
                        } else {//异常结束
                            //发送大模型相关数据
                            EDUAILogcat.d(
                                "EDULLMChatPresenter",
                                "llm error point"
                            )
                            EDUAIDataReportManager.storeDataWithErrorCode(
                                "1104",
                                "对话问答 异常",
                                dealStatusBean.code,
                                dealStatusBean.msg,
                                "",
                                bean.text, bean.httpConfig.host + bean.httpConfig.path
                            )
                        }
                        // SEND_SUCCESS is sent after both a normal and an error ending. The client
                        // is then cancelled because the answer is complete.
                        ChatRequestHelper.dispatchEvent(EDULLMEnumMacro.EDULLMEventEnum.SEND_SUCCESS, callback)
                        ChatRequestHelper.cancelHttp(http)
                    }
                }
            }
        } else {
            // The server's own code and msg are kept here, not replaced with 1102.
            ChatRequestHelper.reportSendFailure(http, bean, callback)
        }
    }

    /**
     * Deliberately left empty.
     */
    override fun onEndFrameSendStatus(sent: Boolean) {
        //End帧发送状态，不处理
    }
}
