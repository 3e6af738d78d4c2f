/*
 * Holds a menu list, a DigitalBean and a sync flag, all nullable without defaults.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitInfo(
    var menu_list: MutableList<MenuListBean>?,
    var shumei_info: DigitalBean?,
    var sync_submit: Boolean?
)
