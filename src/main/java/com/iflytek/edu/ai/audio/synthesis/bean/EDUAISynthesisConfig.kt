/*
 * Holds a single debug flag, false unless set.
 */
package com.iflytek.edu.ai.audio.synthesis.bean

class EDUAISynthesisConfig {
    var debugMode = false
}
