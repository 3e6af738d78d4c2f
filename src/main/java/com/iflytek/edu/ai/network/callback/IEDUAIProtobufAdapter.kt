/*
 * Turns a protobuf ByteString into a response bean; bytes that fail to parse raise
 * InvalidProtocolBufferException.
 */
package com.iflytek.edu.ai.network.callback

import com.google.protobuf.ByteString
import com.google.protobuf.InvalidProtocolBufferException
import com.iflytek.edu.ai.network.bean.EDUAITempProtobufRspBean

/**
 * Protobuf 适配转换接口
 */
interface IEDUAIProtobufAdapter {

    /**
     * The annotation makes the checked exception visible to Java callers, so they must catch it.
     */
    @Throws(InvalidProtocolBufferException::class)
    fun convertStatus(txt:ByteString): EDUAITempProtobufRspBean
}
