/*
 * Mutable holder for four numbers, each defaulting to zero, whose JSON form InfoBeanJsonAdapter
 * reads and writes.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoBean(
        var volume: Int = 0,
        var clip: Double = 0.0,
        var snr: Double = 0.0,
        var tipId: Int = 0
)
