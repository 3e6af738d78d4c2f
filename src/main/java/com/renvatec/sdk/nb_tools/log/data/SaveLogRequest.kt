/*
 * Request with a log type and an image directory, both required non-null strings.
 */
package com.renvatec.sdk.nb_tools.log.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SaveLogRequest(
    var log_type: String,
    var image_dir: String,
)
