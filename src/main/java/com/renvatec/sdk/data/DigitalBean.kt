/*
 * Wraps an optional string list that DigitalBeanJsonAdapter converts to and from JSON.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DigitalBean(var finish_page_list: MutableList<String>? = null)
