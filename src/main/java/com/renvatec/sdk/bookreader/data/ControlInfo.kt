/*
 * Holds one control's four edge positions, id, related object id and type, control type and a
 * string-to-string detail map. It passes the id and the edges to BaseElementInfo in the order id,
 * left, right, top, bottom.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) // 用于生成对应Adapter，便于json与对象互转
data class ControlInfo(
    var control_left: Float = 0f,        // 控件左边距离
    var control_right: Float = 0f,       // 控件右边距离
    var control_top: Float = 0f,         // 控件上边距离
    var control_bottom: Float = 0f,      // 控件下边距离
    var control_id: Int = 0,             // 控件id
    var rel_object_id: String? = null,   // 关联的对象id
    var rel_object_type: String? = null, // 关联的对象类型
    var control_type: String? = null,    // 控件类型
    var control_detail: Map<String, String>? = null, // 控件内容&样式
) : BaseElementInfo(control_id, control_left, control_right,control_top, control_bottom) {
    /**
     * Returns an empty string when the key is absent or maps to null; the !! throws if
     * control_detail itself is null.
     */
    fun getDetail(key: String): String {
        return control_detail!![key] ?: ""
    }
}
