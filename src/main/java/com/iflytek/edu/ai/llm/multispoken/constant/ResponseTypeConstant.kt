package com.iflytek.edu.ai.llm.multispoken.constant

/**
 * AI学科-EDU
 * 多模态口语对话 Response Type
 */
object ResponseTypeConstant {
    /**
     * （使用能力）返回类型 lips-唇形
     */
    const val RESP_TYPE_LIPS = "lips"

    /**
     * （使用能力）返回类型 tts-合成
     */
    const val RESP_TYPE_TTS = "tts"

    /**
     * （使用能力）返回类型 vmr-虚拟人
     */
    const val RESP_TYPE_VMR = "vmr"

    /**
     * （使用能力）返回类型 itrans-resp
     */
    const val RESP_TYPE_ITRANS_RESP = "itrans-resp"

    /**
     * （使用能力）返回类型 itrans-req
     */
    const val RESP_TYPE_ITRANS_REQ = "itrans-req"

    /**
     * （使用能力）返回类型 gpt
     */
    const val RESP_TYPE_GPT = "gpt"

    /**
     * （使用能力）返回类型 ise
     */
    const val RESP_TYPE_ISE = "ise"

    /**
     * （使用能力）返回类型 iat
     */
    const val RESP_TYPE_IAT = "iat"

    /**
     * （使用能力）返回类型 detect
     */
    const val RESP_TYPE_DETECT = "detect"

}
