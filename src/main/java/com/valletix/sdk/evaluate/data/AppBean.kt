/*
 * Holds six optional string fields that Moshi converts to and from JSON with a generated adapter.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppBean(
    var timestamp: String? = null,
    var sig: String? = null,
    var applicationId: String? = null,
    var userId: String? = null,
    var clientId: String? = null,
    var connect_id: String? = null
)
