/*
 * Holds the string keys for the extension fields of a dictation request, so code that fills or
 * reads those fields refers to one shared constant for each key instead of repeating its text.
 */
package com.iflytek.edu.ai.audio.dictate.constant

/**
 * 听写请求参数拓展字段
 */
object EDUAIDictateConstant {
    const val KEY_VAD = "vad"

    const val KEY_VAD_TIMEOUT = "vadTimeout"

    const val KEY_VAD_SPEECH_TAIL = "vadSpeechTail"

    const val KEY_DWA = "dwa"

    const val KEY_LANGUAGE = "language"

    const val KEY_HOT_WORD = "hotWord"

    const val KEY_SAMPLING_RATE = "samplingRate"

    const val KEY_FORMAT = "format"

    const val KEY_AUDIO = "audio"

    const val KEY_EXT = "ext"

    const val KEY_TOOL_ID = "toolId"

    const val KEY_TOOL_VERSION = "toolVersion"

    const val KEY_APP_ID = "appId"

    const val KEY_TRACE_ID = "traceId"

    const val KEY_END_FLAG = "endFlag"
}
