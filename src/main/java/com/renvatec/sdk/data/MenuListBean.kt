/*
 * Describes one menu entry; every property has a default, so the generated adapter can leave
 * omitted keys as null or 0.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class MenuListBean(
    @JsonJSONObject()
    var action: JSONObject? = null,
    var title: String? = null,
    var name: String? = null,
    var highlighticon: String? = null,
    var icon: String? = null,
    var pop_text: String? = null,
    var coin_number: String? = null,
    var press_icon: Int = 0,
    var normal_icon: Int = 0
)
