package com.iflytek.edu.ai.llm.multispoken.bean

/**
 * 多语口语评测
 */
class EDUAIMultiSpokenConfig {
    /**
     * 调试模式（true为开启调试模式）
     */
    var debugMode: Boolean = false
}
