/*
 * Holds a character string with its count and score, each defaulted.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StaticsBean(
  var char: String? = null,
  var count: Int = 0,
  var score: Int = 0
)
