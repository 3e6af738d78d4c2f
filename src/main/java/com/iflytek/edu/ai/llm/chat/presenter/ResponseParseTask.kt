/*
 * Parses the reply text with Gson into EDULLMResponse and moves its message into the receive bean.
 * The message is tagged with the local temporary id, finishInfo, extra and an isUserSend flag. A
 * missing message or a thrown exception sets the shared statusBean to 1102. Both tryCore and
 * catchCore end with the receive bean's statusBean and biz fields matching that shared statusBean,
 * which the caller also keeps and reads.
 */
package com.iflytek.edu.ai.llm.chat.presenter

import android.text.TextUtils

import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils.Companion.EDUAITryMethod
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMReceiveBean
import com.iflytek.edu.ai.llm.chat.bean.session.EDULLMResponse
import com.iflytek.edu.ai.network.bean.EDUAIStatusBean

/**
 * 返回数据解析
 */
internal class ResponseParseTask(
    private val text: String,
    private val localTempMessageId: String,
    private val receiveBean: EDULLMReceiveBean,
    private val statusBean: EDUAIStatusBean
) : EDUAITryMethod() {

    override fun tryCore() {
        //数据解析
        val bean = EDUAIGsonUtils.jsonToBean(
            text,
            EDULLMResponse::class.java
        )
        //赋值
        if (bean.message != null) {
            bean.message!!.localTempMessageId = localTempMessageId
            bean.message!!.finishInfo = bean.finishInfo
            bean.message!!.extra = bean.extra
            // isUserSend is true when replyId or messageId is empty. For example, replyId "" with
            // messageId "m1" gives true.
            bean.message!!.isUserSend = (TextUtils.isEmpty(
                bean.message!!.replyId
            )
                    || TextUtils.isEmpty(bean.message!!.messageId))
            receiveBean.llmMessage = bean.message!!
        } else {
            // This writes to the caller's statusBean, not a copy.
            statusBean.code = "1102"
            statusBean.msg = "返回数据异常"
            statusBean.traceId = ""
        }
        receiveBean.statusBean = statusBean

        // When the message is null, these biz fields land on the bean's existing llmMessage.
        receiveBean.llmMessage.apply {
            bizCode = receiveBean.statusBean.code
            bizMsg = receiveBean.statusBean.msg
            bizTraceId = receiveBean.statusBean.traceId
        }
    }

    /**
     * Whatever tryCore left in the fields, the status is reset here to 1102 with an empty traceId.
     */
    override fun catchCore(t: Throwable) {//如果异常，则按返回数据异常处理
        statusBean.code = "1102"
        statusBean.msg = "返回数据异常"
        statusBean.traceId = ""
        receiveBean.statusBean = statusBean
        receiveBean.llmMessage.apply {
            bizCode = receiveBean.statusBean.code
            bizMsg = receiveBean.statusBean.msg
            bizTraceId = receiveBean.statusBean.traceId
        }
    }
}
