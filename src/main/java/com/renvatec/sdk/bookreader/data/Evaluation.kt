package com.renvatec.sdk.bookreader.data

import com.valletix.sdk.evaluate.data.EvalResult
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Evaluation(
    var id: Int = 0,
    var evaluation: String? = null,
    var text: String? = null,
    var trans: String? = null,
    var audio_end: Long = 0L,
    var followScore: Float? = null,
    var reciteScore: Float? = null,
    var followEvaluation: EvalResult? = null,
    var reciteEvaluation: EvalResult? = null,
) {

    /**
     * Declared outside the constructor, so it is set after construction and is left out of equals,
     * hashCode, toString and copy.
     */
    var audio_start: Float = 0f

    /** A split sentence of a long track: one with its own text to evaluate. */
    fun hasSplitSentences(): Boolean = !evaluation.isNullOrEmpty()

    /** Duration from audio_start (seconds) to audio_end (milliseconds), in milliseconds. */
    val audioDuration: Long get() {
        // With audio_start 1.5 and audio_end 4000, this gives 4000 - 1500 = 2500.
        return audio_end - (audio_start * 1000).toLong()
    }

}
