/*
 * Defines an open class of evaluation data: five identifying values, then mutable result
 * properties with defaults that can be set after construction.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.ColumnInfo
import kotlin.jvm.JvmOverloads

open class TrackEvaluation @JvmOverloads constructor(
    open var userId: String = "",
    open val bookId: String,
    open val pageId: Long,
    open val trackId: Int,
    open val evaluationId: Int,
    var score: Int? = null,
    var timestamp: Long = 0,
    @ColumnInfo(defaultValue = "0") var batchId: Long = 0,
    var accuracy: Int? = null,
    var fluency: Int? = null,
    var integrity: Int? = null,
    var localAudio: String? = null,
    var remoteAudio: String? = null,
    var details: List<EvaluationDetail>? = null,
) {
}
