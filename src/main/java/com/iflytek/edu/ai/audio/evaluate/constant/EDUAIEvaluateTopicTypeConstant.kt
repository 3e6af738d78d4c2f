/*
 * Maps three read-aloud topic kinds to the integer values 0, 1 and 2.
 */
package com.iflytek.edu.ai.audio.evaluate.constant

enum class EDUAIEvaluateTopicTypeConstant(val value: Int) {
    READ_SYLLABLE(0),          // 音素朗读
    READ_WORD(1),              // 音词朗读
    READ_CHAPTER(2)            // 朗读
}
