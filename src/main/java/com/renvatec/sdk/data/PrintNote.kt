/*
 * Holds six optional properties, each null by default; action is read and written as a raw
 * JSONObject via the JsonJSONObject qualifier.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PrintNote(
    var title: String? = null,
    var name: String? = null,
    var tips: String? = null,
    var icon: String? = null,
    var highlighticon: String? = null,
    @JsonJSONObject
    var action: JSONObject? = null,
)
