/*
 * Holds one mutable debug flag, which is off unless a caller sets it.
 */
package com.iflytek.edu.ai.llm.chat.bean

class EDULLMInitConfig {

    var debugMode = false
}
