/*
 * Holds three integer audio settings, zero by default, and an optional audioType string.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioBean(
    var sampleRate: Int = 0,
    var channel: Int = 0,
    var sampleBytes: Int = 0,
    var audioType: String? = null
)
