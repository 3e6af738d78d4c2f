package com.valletix.sdk.evaluate.data

import com.squareup.moshi.JsonClass

/**
 * 节奏信息
 */
@JsonClass(generateAdapter = true)
data class RhythmBean(

        /** 重音的打分，RMS */
        var stress: Int = 0,
        /** 节奏的整体打分 */
        var overall: Int = 0,
        /** 停顿的打分 */
        var sense: Int = 0,
        /** 音调的打分，F0 */
        var tone: Int = 0)
