/*
 * Holds nullable detail values for one item; each property has a default used when its JSON key is
 * absent.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailBean(
    var status: Int? = 0,
    var score: Int? = 0,//字词使用此字段
    var watch_time: Int? = 0,//视频使用此字段
    var object_type: String? = null,
    var object_id: String? = null,
)
