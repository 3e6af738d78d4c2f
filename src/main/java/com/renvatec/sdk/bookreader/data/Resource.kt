/*
 * A url, a filesize defaulting to 0 and a description, with a Moshi-generated adapter.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Resource(
    val url: String? = null,
    val filesize: Long = 0L,
    val description: String? = null,
) {
}
