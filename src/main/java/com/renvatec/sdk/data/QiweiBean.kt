/*
 * Holds the qiwei section of PublishInitInfo, decoded by a generated Moshi adapter, with trigger
 * kept as a raw JSONObject.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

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
    /**
     * Returns false for both a null list and an empty list.
     */
    fun hasQiwei(): Boolean {
        // 有企微内容时才展示
        return !list.isNullOrEmpty()
    }
}
