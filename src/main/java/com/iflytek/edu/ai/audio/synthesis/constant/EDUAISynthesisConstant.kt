/*
 * Gathers string key constants in one object so callers share one spelling. Several of them, such
 * as voiceName, speed, volume, pitch, samplingRate and phoneticAlphabet, match property names of
 * EDUAISynthesisBean.
 */
package com.iflytek.edu.ai.audio.synthesis.constant

object EDUAISynthesisConstant {

    const val KEY_TEXT = "text"

    const val KEY_FORMAT = "format"

    const val KEY_END_FLAG = "endFlag"

    const val KEY_TRACE_ID = "traceId"

    const val KEY_ENGINE_PARAMS = "engineParams"

    const val KEY_APP_ID = "appId"

    const val KEY_TOOL_ID = "toolId"

    const val KEY_TOOL_VERSION = "toolVersion"

    const val KEY_VOICE_NAME = "voiceName"

    const val KEY_SPEED = "speed"

    const val KEY_VOLUME = "volume"

    const val KEY_PITCH = "pitch"

    const val KEY_SAMPLING_RATE = "samplingRate"

    const val KEY_PHONETIC_ALPHABET = "phoneticAlphabet"

}
