/*
 * Holds the app, request and audio sections, each optional and defaulting to null.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParamsBean(
    var app: AppBean? = null,
    var request: RequestBean? = null,
    var audio: AudioBean? = null
)
