package com.renvatec.sdk.data

import com.fort.andJni.JniLib1739339886
import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * Keys absent from the JSON keep these defaults, but an explicit null for interval yields null
 * rather than 0.
 */
@JsonClass(generateAdapter = true)
data class QiweiBean(
    var message: String? = null,
    @JsonJSONObject
    var trigger: JSONObject? = null,
    var sub_source: String? = null,
    var rightbtn: String? = null, // 可能为 null
    var show_close: Boolean = false,
    val interval: Int? = 0,
    val list: List<QiweiDetail>? = null
) {
    fun hasQiwei(): Boolean {
        return JniLib1739339886.cZ(this, 1684)
    }
}
