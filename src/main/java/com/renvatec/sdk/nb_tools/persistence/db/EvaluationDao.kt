/*
 * Shared read and page-delete contract for the evaluation tables, so callers can query follow or
 * recite results through one type.
 */
package com.renvatec.sdk.nb_tools.persistence.db

interface EvaluationDao {
    suspend fun getTrackEvaluation(
        userId: String,
        bookId: String,
        trackIds: IntArray
    ): List<TrackEvaluation>

    suspend fun getPageEvaluation(
        userId: String,
        bookId: String,
        pageIds: LongArray
    ): List<TrackEvaluation>

    suspend fun delete(bookId: String, pageId: Long)
}
