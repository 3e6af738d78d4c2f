/*
 * Room access to the recite evaluation table, shaped like the follow DAO: the shared EvaluationDao
 * reads and page delete, plus insert, update and delete of single RoomTrackReciteEvaluation rows.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ReciteEvaluationDao:EvaluationDao{

    @Query("SELECT * from nb_track_recite_evaluation_table WHERE userId = :userId AND bookId = :bookId AND trackId IN (:trackIds)")
    override suspend fun getTrackEvaluation(
        userId: String,
        bookId: String,
        trackIds: IntArray
    ): List<TrackEvaluation>

    @Query("SELECT * from nb_track_recite_evaluation_table WHERE userId = :userId AND bookId = :bookId AND pageId IN (:pageIds)")
    override suspend fun getPageEvaluation(
        userId: String,
        bookId: String,
        pageIds: LongArray
    ): List<TrackEvaluation>

    /**
     * On a key conflict the old row is removed and this one is inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(evaluation: RoomTrackReciteEvaluation)

    @Update
    suspend fun update(evaluation: RoomTrackReciteEvaluation)

    @Delete
    suspend fun delete(evaluation: RoomTrackReciteEvaluation)

    /**
     * Removes the matching rows of all users, because only bookId and pageId are tested.
     */
    @Query("DELETE FROM nb_track_recite_evaluation_table WHERE bookId = :bookId and pageId = :pageId")
    override suspend fun delete(bookId: String, pageId: Long)
}
