/*
 * Room entity, also serialisable with Moshi, for one track recite evaluation. It has its own table
 * but the same five-column composite key as the follow evaluation, and inherits its remaining
 * properties from TrackEvaluation.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Entity
import androidx.room.TypeConverters
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "nb_track_recite_evaluation_table", primaryKeys = ["userId", "bookId", "pageId", "trackId", "evaluationId"])
@TypeConverters(DetailConverters::class)
data class RoomTrackReciteEvaluation(
    override var userId: String = "",
    override val bookId: String,
    override val pageId: Long,
    override val trackId: Int,
    override val evaluationId: Int
) : TrackEvaluation(
    userId, bookId, pageId, trackId, evaluationId
)
