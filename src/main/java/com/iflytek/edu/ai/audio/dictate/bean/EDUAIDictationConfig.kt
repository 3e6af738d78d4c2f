/*
 * Holds per-session dictation options: a stop mode from EDUAIAudioStopMode and a logging switch.
 */
package com.iflytek.edu.ai.audio.dictate.bean

import com.iflytek.edu.ai.audio.common.EDUAIAudioStopMode

class EDUAIDictationConfig {

    /** 会话结束模式 */
    var stopMode = EDUAIAudioStopMode.STOP_MODE_DEFAULT

    /** 打印日志 */
    var debugMode = false
}
