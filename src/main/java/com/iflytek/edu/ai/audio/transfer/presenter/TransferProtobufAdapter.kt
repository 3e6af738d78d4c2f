/*
 * Turns raw streaming protobuf bytes into the network layer's generic status bean by copying the
 * code, description, trace id and the data end flag.
 */
package com.iflytek.edu.ai.audio.transfer.presenter

import com.google.protobuf.ByteString
import com.iflytek.edu.ai.network.bean.EDUAITempProtobufRspBean
import com.iflytek.edu.ai.network.callback.IEDUAIProtobufAdapter

import edu_ai_api_ist.EduAiApiIst

internal class TransferProtobufAdapter : IEDUAIProtobufAdapter {
    override fun convertStatus(txt: ByteString): EDUAITempProtobufRspBean {
        // parseFrom throws if the bytes are not a valid IstResponseStreaming message, and nothing
        // here catches that exception.
        val response = EduAiApiIst.IstResponseStreaming.parseFrom(txt.toByteArray())
        return EDUAITempProtobufRspBean().apply {
            code = response.code
            msg = response.desc
            traceId = response.traceId
            // If the nested data message is unset, its getter returns the protobuf default
            // instance, so responseFinish reads false.
            responseFinish = response.data.endFlag
        }
    }
}
