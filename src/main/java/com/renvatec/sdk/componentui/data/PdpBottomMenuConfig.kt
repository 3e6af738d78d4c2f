/*
 * Top-level bottom menu JSON: an optional list of button items.
 */
package com.renvatec.sdk.componentui.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PdpBottomMenuConfig(val buttons: List<PdpBottomMenuItem>? = null)
