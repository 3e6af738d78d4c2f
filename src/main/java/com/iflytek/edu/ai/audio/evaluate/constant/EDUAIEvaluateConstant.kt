/*
 * Holds the string keys for category, paper id and the paper-parsing flag.
 */
package com.iflytek.edu.ai.audio.evaluate.constant

object EDUAIEvaluateConstant {
    const val KEY_CATEGORY = "category"         // 科目
    const val KEY_PAPER_ID = "paperId"          // 试卷Id
    const val KEY_PARSE_PAPER = "parsePaper"    // 是否解析
}
