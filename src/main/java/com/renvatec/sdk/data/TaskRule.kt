package com.renvatec.sdk.data

import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when a key is absent from the JSON. An explicit JSON null gives null, not
 * 80, 5 or 50.
 */
@JsonClass(generateAdapter = true)
data class TaskRule(
    /**
     * 背诵
     */
    var recite: Int? = 80,
    /**
     * 复读
     */
    var read: Int? = 80,
    /**
     * 复读时间
     */
    var read_time: Int? = 5,
    /**
     * 视频
     */
    var video: Int? = 50,
) {
    /**
     * 打卡截止时间（秒）；不在生成的 JSON 适配器读取的字段中，未赋值时为 null
     */
    var end_time: Long? = null
}
