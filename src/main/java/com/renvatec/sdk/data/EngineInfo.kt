/*
 * Holds one book's engine and purchase settings as parsed from JSON by Moshi. Properties marked
 * with @Json read snake_case keys, while the rest are matched by their own property names.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter keeps a property's default when its key is absent, so start_page_id and
 * end_page_id stay -1 and open_page_id stays 0. An explicit JSON null for a non-null property such
 * as bookId or isBuy makes parsing fail.
 */
@JsonClass(generateAdapter = true)
data class EngineInfo(
    var jsonurl: String = "",
    var timestamp: String = "",
    var varidtime: String? = null,
    var isNoBrowsePaidPage: Boolean = false,
    @Json(name = "is_buy")
    var isBuy: Boolean = false,
    var downloadurl: String? = null,
    @Json(name = "publish_bookid")
    var publishBookid: String? = null,
    @Json(name = "book_id")
    var bookId: String = "",
    var catalogueurl: String? = null,
    @Json(name = "is_clickread")
    var isClickread: Boolean = false,
    @Json(name = "engine_type")
    var engineType: String = "",
    @Json(name = "detailurl")
    var detailUrl: String? = null,
    @Json(name = "is_openbook")
    var isOpenBook: Boolean = false,
    var category_lesson: String? = null,
    var item_title: String? = null,
    var order_state: Int = 0,
    var is_exp: Boolean = false,
    var show_star: Boolean = false,
    var is_free: Boolean = false,
    var is_login: Boolean = false,
    var open_page_id: Int? = 0,
    var open_page_no: Int? = null,
    var start_page_id: Int? = -1,
    var end_page_id: Int? = -1,
    var parent_bookid: String? = "",
    var hide_extension_page: Boolean = false,
    var need_report_history: Boolean = false,
    var help_video: HelpVideo? = null
)
