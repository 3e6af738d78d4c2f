/*
 * Groups nested settings read together from one JSON object, with snake_case property names
 * matching their keys. Every property is optional: objects default to null and show_word_list to
 * false. Three fields stay raw JSONObjects via JsonJSONObject, and PrintNote serves both
 * print_note and clean.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonClass
import org.json.JSONObject

@JsonClass(generateAdapter = true)
data class PublishInitInfo(
    var qiwei: QiweiBean? = null,
    @JsonJSONObject
    var wxcustomservice: JSONObject? = null,
    var study_info: StudyCoinInfo? = null,
    var rule_info: RuleInfo? = null,
    @JsonJSONObject
    var coin_tips_button: JSONObject? = null,
    var bottom_list: MutableList<BottomButton>? = null,
    var classzone: ClassZone? = null,
    var recommend_button: RecommendButton? = null,
    @JsonJSONObject
    var wxshare: JSONObject? = null,
    var print_note: PrintNote? = null,
    /**
     *下载中心入口信息
     */
    var download: BookDownload? = null,
    var clean: PrintNote? = null,
    var computeruser: ComputerUser? = null,
    var show_word_list: Boolean = false,
)
