/*
 * Holds one detail entry whose fields all default to null, with two JSONObject fields routed
 * through the JsonJSONObject qualifier.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import org.json.JSONObject

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class QiweiDetail(
    var message: String? = null,
    var content_id: String? = null,
    @JsonJSONObject
     var trigger: JSONObject? = null,
    var rightbtn: String? = null,
    @JsonJSONObject
     var tga_event: JSONObject? = null
)
