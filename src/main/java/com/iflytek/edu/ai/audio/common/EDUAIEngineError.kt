/*
 * Holds the code, message and sid of the latest engine error. Each defaults to an empty string,
 * and toString formats all three for logging.
 */
package com.iflytek.edu.ai.audio.common

/**
 * 引擎错误,包含引擎的code sid desc等
 */
class EDUAIEngineError {

    /** 最近一次录音的错误code */
    var code: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    /** 最近一次录音结束的描述 */
    var msg: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    /** 引擎的sid */
    var sid: String = ""
        get() {
            if (field == null) field = ""
            return field
        }

    /**
     * The labels in this output differ from the class and property names.
     */
    override fun toString(): String {
        return "EDUAIEvaluateRespEngineError(" +
                "engineCode='$code', " +
                "engineDesc='$msg', " +
                "engineSID='$sid')"
    }
}
