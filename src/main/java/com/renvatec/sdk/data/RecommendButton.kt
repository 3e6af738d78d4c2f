/*
 * Button data for Moshi's generated adapter that keeps the action both as a JSONObject and as text
 * in oriAction; the two methods copy one form into the other.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import org.json.JSONObject

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class RecommendButton(
        @JsonJSONObject
        var action: JSONObject? = null,
        var oriAction: String? = null,
        var menu_popup: Int? = 0,
        var title: String? = null,
        var icon: String? = null,
        var icon_bg: String? = null,
        val show_tips: Boolean = false)
{
        /**
         * action需要额外转换下
         */
        fun initAction()
        {
                // A null or blank oriAction leaves action unchanged, and text that is not a JSON
                // object makes JSONObject throw.
                oriAction?.takeIf { it.isNotBlank() }?.let {
                        action = JSONObject(it)
                }
        }
        fun initOriAction()
        {
                oriAction = action?.toString()
        }
}
