/*
 * Groups four optional Resource entries, track, video, unit and show, with a Moshi-generated
 * adapter.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceInfo(
    val track: Resource? = null,
    val video: Resource? = null,
    val unit: Resource? = null,
    val show: Resource? = null
) {
}
