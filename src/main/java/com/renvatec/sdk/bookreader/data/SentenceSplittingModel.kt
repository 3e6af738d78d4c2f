/*
 * Holds one sentence's Evaluation plus mutable playback start time, completion and selection
 * state.
 */
package com.renvatec.sdk.bookreader.data

data class SentenceSplittingModel(
    val evaluation: Evaluation,
    /**
     * 句子的起始播放时长
     */
    var startDuration: Long = 0L,
    /** 当前句子是否完成  */
    var isCompletion: Boolean = false,
    /** 是否选择该句子 */
    var isSelected: Boolean = false
)
