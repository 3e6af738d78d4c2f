/*
 * Holds a DetailBean map for each of five categories and a single read_time DetailBean as the JSON
 * model that DetailDataJsonAdapter parses and writes; status and score stay outside the
 * constructor.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DetailData(
    var read: MutableMap<String, DetailBean>? = HashMap(),
    var recite: MutableMap<String, DetailBean>? = HashMap(),
    var exercise: MutableMap<String, DetailBean>? = HashMap(),
    var answer_mask: MutableMap<String, DetailBean>? = HashMap(),
    var read_time: DetailBean?,
    var video: MutableMap<String, DetailBean>? = HashMap()
) {
    /**
     * 字词作业的完成状态与分数；不在生成的 JSON 适配器读取的字段中，未赋值时为 null
     */
    var status: Int? = null
    var score: Int? = null
}
