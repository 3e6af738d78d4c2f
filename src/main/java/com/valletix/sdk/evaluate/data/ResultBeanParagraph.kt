package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

/**
 * 段落评测结果
 * @param fluency 流利度
 */
@JsonClass(generateAdapter = true)
data class ResultBeanParagraph (
  var fluency: Int = 0
): BaseResultBean()
