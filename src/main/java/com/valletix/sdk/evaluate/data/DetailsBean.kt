/*
 * Carries one detail record: overall score, fluency, start, end and dur timings, score and ref
 * pairs for liaison, stress, sense and tone, and text fields. Every property has a default, so
 * absent JSON keys become 0 or null.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailsBean(
        var fluency: Int = 0,
        var dur: Int = 0,
        var score: Int = 0,
        var start: Int = 0,
        var liaisonscore: Int = 0,
        var toneref: Int = 0,
        var stressscore: Int = 0,
        var stressref: Int = 0,
        var char: String? = null,
        var chn_char: String? = null,
        var sensescore: Int = 0,
        var senseref: Int = 0,
        var tonescore: Int = 0,
        var end: Int = 0,
        var liaisonref: Int = 0,
        var text: String? = null
)
