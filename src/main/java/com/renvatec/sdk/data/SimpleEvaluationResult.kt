/*
 * Holds one speech evaluation result in a form Moshi can read and write, where trackMode is
 * required and every other field has a default.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleEvaluationResult(
    var trackMode: TrackMode,
    var page: PdpPageInfo? = null,
    var content: String? = null,
    var score: Float = 0.0f,
    var pron: Float = 0.0f,
    var fluency: Float = 0.0f,
    var integrity: Float = 0.0f,
    var detail: MutableList<SimpleDetail>? = null,
    var localPath: String? = null,
    var audioUrl: String? = null,
    var isNewResult: Boolean = false,
)
