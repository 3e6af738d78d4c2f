/*
 * Holds one word entry; each property is optional and null by default.
 */
package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Detail(

    var word: String? = null,

    var chWord: String? = null,

    var score: String? = null

)
