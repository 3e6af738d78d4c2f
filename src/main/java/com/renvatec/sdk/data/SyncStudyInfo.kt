/*
 * Holds six nullable values for a Moshi adapter generated from @JsonClass; trans_param is an
 * org.json JSONObject marked @JsonJSONObject.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class SyncStudyInfo(
    val unit_id_list: List<Int>?,
    val exp_page_id_list: List<Int>?,
    val finish_page_id_list: List<String>?,
    val status: Int?,
    @JsonJSONObject
    val trans_param: JSONObject?,
    val title: String?
)
