/*
 * A server menu entry whose page ranges can be flattened into a map from page-number string to
 * page JSON.
 */
package com.renvatec.sdk.componentui.data

import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PdpBottomMenuItem(
    val icon: String? = null,
    val name: String? = null,
    val icon_disable: String? = null,
    val title_color: String? = null,
    val disable_title_color: String? = null,
    val pages: List<JSONObject>? = null
) {
    fun getPageNumberMap(): Map<String, JSONObject> {
        val result = mutableMapOf<String, JSONObject>()
        pages?.forEach { pageJson ->
            val startPageNum = pageJson.optInt("start_page_num", -100)
            val endPageNum = pageJson.optInt("end_page_num", -100)
            // A missing number defaults to -100. Example: start 3 with end missing stores keys "3"
            // and "-100".
            if (startPageNum < 0 || endPageNum < 0) {
                result[startPageNum.toString()] = pageJson
                result[endPageNum.toString()] = pageJson
            } else {
                // The range is inclusive: start 2 and end 4 give keys "2", "3" and "4". A start
                // above the end adds nothing.
                for (pageNum in startPageNum..endPageNum) {
                    result[pageNum.toString()] = pageJson
                }
            }
        }
        return result
    }
}
