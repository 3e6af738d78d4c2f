/*
 * Holds the evaluation stop mode and debug flag, with no checks.
 */
package com.iflytek.edu.ai.audio.evaluate.bean

class EDUAIEvaluateConfig {

    // 终止方式
    var stopMode = 0

    // 是否为debug模式
    var debugMode = false
}
