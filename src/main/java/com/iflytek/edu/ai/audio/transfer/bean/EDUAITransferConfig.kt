/*
 * Two mutable settings: a flag and an integer mode, defaulting off and zero.
 */
package com.iflytek.edu.ai.audio.transfer.bean

class EDUAITransferConfig {
    /**
     * 调试模式
     */
    var debugMode = false

    /**
     * 调试停止模式
     */
    var stopMode = 0
}
