/*
 * Moshi generates a JSON adapter for this class; any missing score falls back to 0.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FluencyBean(
    var pause: Int = 0, var overall: Int = 0, var speed: Int = 0
)
