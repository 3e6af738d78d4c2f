package com.iflytek.edu.ai.llm.multispoken.constant

/**
 * Values are exact strings. VMR_TYPE_3D is the only upper-case one, so keep its case when matching
 * it.
 */
object EDUAIMultiSpokenConstant {
    /**
     * 提示词：口语对话
     */
    const val PROMPT_CODE_SPOKEN_DIALOG = "spoken_dialog"
    /**
     * 学段：初中
     */
    const val ISE_GRADE_JUNIOR = "junior"
    /**
     * 考试模式 成人
     */
    const val ISE_GROUP_ADULT = "adult"
    /**
     * 音频类型 文字
     */
    const val AUDIO_TYPE_TEXT = "text"
    /**
     * 音频类型 音频
     */
    const val AUDIO_TYPE_AUDIO = "audio"
    /**
     * 同声传译 语种：英语
     */
    const val LANGUAGE_EN = "en"
    /**
     * 合成入参：voice_name john
     */
    const val TTS_VOICE_NAME_JOHN = "john"
    /**
     * 虚拟人协议：rtmp
     */
    const val VMR_PROTOCOL_RTMP = "rtmp"
    /**
     * 虚拟人 类别：3D
     */
    const val VMR_TYPE_3D = "3D"
}
