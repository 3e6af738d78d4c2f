/*
 * Carries tts output: optional protobuf ByteString audio plus its text info.
 */
package com.iflytek.edu.ai.llm.multispoken.bean.response

import com.google.protobuf.ByteString

/**
 *
 * tts合成返回的数据
 */
class EDUAlMultiSpokenTtsData {
    var audioContent: ByteString? = null
    var audioContentInfo: EDUAlMultiSpokenAudioContentInfo = EDUAlMultiSpokenAudioContentInfo()
    /**
     * audioContent is left out, so the audio bytes never appear in this string.
     */
    override fun toString(): String {
        return "EDUAlMultiSpokenTtsData(audioContentInfo=$audioContentInfo)"
    }


}
