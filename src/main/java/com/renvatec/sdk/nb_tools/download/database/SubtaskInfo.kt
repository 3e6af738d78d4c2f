package com.renvatec.sdk.nb_tools.download.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SubtaskInfo(
    val url: String,
    val startPosition: Long,
    var currentPosition: Long,
    val endPosition: Long,
    var status: Int,
    // 默认主键从1开始计数
    @PrimaryKey(autoGenerate = true) var id: Long = 0L,
) {

    /**
     * True once currentPosition reaches or passes endPosition; for example, end 100 with current
     * 100 gives 0, so the range is complete.
     */
    fun taskComplete(): Boolean = endPosition - currentPosition <= 0L

}
