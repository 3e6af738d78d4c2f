/*
 * Declares a word-level result that adds an optional fluency object to BaseResultBean.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultBeanWord(
        var fluency: FluencyBean? = null
) : BaseResultBean()
