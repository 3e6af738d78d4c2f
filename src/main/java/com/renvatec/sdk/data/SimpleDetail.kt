/*
 * Plain data holder; @JsonClass makes Moshi use SimpleDetailJsonAdapter, found by its name.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleDetail(
    var word: String? = null,    // 英文单词
    var chWord: String? = null,  // 中文
    var score: String? = null,   // 分值
)
