/*
 * Holds a term label and its textbook list, read from JSON keys term and textbooks.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PepTermItem(
    val term: String? = null,
    @Json(name = "textbooks")
    val bookList: List<PepBookItem>? = null,
)
