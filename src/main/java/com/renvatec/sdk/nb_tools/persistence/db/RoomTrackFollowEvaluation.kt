/*
 * Room entity, also serialisable with Moshi, for one track follow evaluation. Its key is the
 * composite of user, book, page, track and evaluation ids. The other properties are inherited from
 * TrackEvaluation, and DetailConverters maps column types Room cannot store directly.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Entity
import androidx.room.TypeConverters
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "nb_track_follow_evaluation_table", primaryKeys = ["userId", "bookId", "pageId", "trackId", "evaluationId"])
@TypeConverters(DetailConverters::class)
data class RoomTrackFollowEvaluation(
    override var userId: String = "",
    override val bookId: String,
    override val pageId: Long,
    override val trackId: Int,
    override val evaluationId: Int
) : TrackEvaluation(
    userId, bookId, pageId, trackId, evaluationId
)
