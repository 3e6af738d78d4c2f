/*
 * Holds seven nullable text tips for one task; generateAdapter = true makes Moshi use the
 * generated TaskTipsJsonAdapter for it.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskTips(
    /**
     * 背诵
     */
    var recite: String?,
    /**
     * 复读
     */
    var read: String?,
    /**
     * 文章内容隐藏
     */
    var answer_mask: String?,
    /**
     * 复读时间
     */
    var read_time: String?,
    /**
     * 视频
     */
    var video: String?,
    /**
     * 练习题
     */
    var exercise: String?,
    /**
     * 题目解析
     */
    var answer_analyse: String?
)
