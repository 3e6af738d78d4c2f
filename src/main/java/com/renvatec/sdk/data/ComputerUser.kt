/*
 * Holds a nullable JSONObject action read through a qualifier, plus three nullable display
 * strings.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass

import org.json.JSONObject

@JsonClass(generateAdapter = true)
 data class ComputerUser(
    @JsonJSONObject var action: JSONObject? = null,
    val icon: String? = null,
    val title: String? = null,
    val highlighticon: String? = null
)
