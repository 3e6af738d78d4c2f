package com.renvatec.sdk.data

import org.json.JSONObject

/**
 * @property bookId bookId
 * @property pageId 当前页id
 * @property pageNo 当前页码
 */
data class OpenBookParam @JvmOverloads constructor(
    val bookId: String,
    var pageId: String? = "",
    var pageNo: String? = "",
    var jsonUrl: String? = "",
    var engineType: String? = null,
    var productType: String = "A",
    var pepExtraInfo: JSONObject? = null,
)
