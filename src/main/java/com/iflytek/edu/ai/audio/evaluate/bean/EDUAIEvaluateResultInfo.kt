/*
 * Holds one evaluation result's type, content, service key and meepoKey as strings, each empty by
 * default.
 */
package com.iflytek.edu.ai.audio.evaluate.bean

class EDUAIEvaluateResultInfo {
    /**
     * 结果类型
     */
    var resultType: String = ""
    /**
     * 返回的评测结果
     */
    var resultContent: String = ""
    /**
     * 服务key
     */
    var resultKey: String = ""

    var meepoKey: String = ""
}
