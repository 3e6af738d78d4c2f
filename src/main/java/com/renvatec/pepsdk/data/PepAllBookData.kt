/*
 * Holds the book-list response, with the grade list read from the JSON key booklist; only an
 * errcode of "0" counts as success.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PepAllBookData(
    val errcode: String? = null,
    val errmsg: String? = null,

    @Json(name = "booklist")
    val gradeList: List<PepGradeItem>? = null
) {

    fun isSuccess(): Boolean {
        return errcode == "0"
    }
}
