package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonClass

/**
 * Every id falls back to 0 when its key is absent.
 */
@JsonClass(generateAdapter = true) // 用于生成对应Adapter，便于json与对象互转
data class Default(
    val default_page_id: Int = 0, // 开启默认页 id
    val guide_track_id: Int = 0, // 开启指引音频 id
    val guide_video_id: Int = 0   // 开启指引视频 id
)
