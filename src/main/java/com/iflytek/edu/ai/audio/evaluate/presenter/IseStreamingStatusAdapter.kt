/*
 * Decodes a streaming evaluation protobuf response and copies its code, description, trace id and
 * end flag into a generic response bean. The desc field becomes msg, and data.endFlag becomes
 * responseFinish.
 */
package com.iflytek.edu.ai.audio.evaluate.presenter

import com.google.protobuf.ByteString
import com.iflytek.edu.ai.network.bean.EDUAITempProtobufRspBean
import com.iflytek.edu.ai.network.callback.IEDUAIProtobufAdapter

import edu_ai_api_ise.EduAiApiIse

/**
 * 评测 返回 code 和 msg 转化
 *
 * @constructor Create empty Ise streaming status adapter
 */
class IseStreamingStatusAdapter : IEDUAIProtobufAdapter {
    override fun convertStatus(txt: ByteString): EDUAITempProtobufRspBean {
        // Throws if the bytes are not a valid IseResponseStreaming message.
        val tempProtobufRspBean = EduAiApiIse.IseResponseStreaming.parseFrom(txt.toByteArray())
        val bean = EDUAITempProtobufRspBean()
        bean.code = tempProtobufRspBean.code
        bean.msg = tempProtobufRspBean.desc
        bean.traceId = tempProtobufRspBean.traceId
        bean.responseFinish = tempProtobufRspBean.data.endFlag
        return bean
    }
}
