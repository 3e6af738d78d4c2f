/*
 * Holds one grade's name and its list of terms, read from JSON keys gradename and grade.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PepGradeItem(
    @Json(name = "gradename")
    val gradeName: String? = null,
    @Json(name = "grade")
    val termList: List<PepTermItem>? = null,
)
