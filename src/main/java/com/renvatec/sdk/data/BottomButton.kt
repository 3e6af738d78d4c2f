/*
 * Models a button entry that Moshi reads from JSON, with its raw action kept as an org.json
 * JSONObject. It can turn itself back into a JSONObject, either by handing back that action or by
 * copying its own fields.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class BottomButton (
    @JsonJSONObject
    val action: JSONObject? = null,
    val book_id: String? = null,
    val icon: String? = null,
    val command: String? = null,
    val url: String? = null,
    val icon_hl: String? = null,
    val icon_grey: String? = null,
    val title: String? = null,
    val update_time: String? = null,
    val vip_icon: String? = null,
    val show_tips: Boolean = false,
) {
    /**
     * Returns the parsed action object itself, not a copy, whenever one exists. Otherwise it
     * builds a new object from the fields. JSONObject.put drops any key whose value is null, and
     * show_tips is stored as the string true or false.
     */
    val jsonObject: JSONObject
        get() {
            if (action != null) {
                return action
            }
            return JSONObject().apply {
                put("book_id",book_id)
                put("icon",icon)
                put("command",command)
                put("url",url)
                put("icon_hl",icon_hl)
                put("icon_grey",icon_grey)
                put("title",title)
                put("update_time",update_time)
                put("vip_icon",vip_icon)
                put("show_tips",show_tips.toString())
            }
        }

    companion object {
        const val continue_menu = "native_continue_menu"
        const val sync_study_menu = "native_sync_study_menu"
    }
}
