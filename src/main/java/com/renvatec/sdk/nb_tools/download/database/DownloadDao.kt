/*
 * Room data-access interface for the SubtaskInfo table, with suspend calls for inserting,
 * updating, listing and deleting rows by their url column. One url can own several rows, since the
 * query returns a list.
 */
package com.renvatec.sdk.nb_tools.download.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DownloadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(subTaskInfo: SubtaskInfo): Long

    @Update
    suspend fun update(subTaskInfo: SubtaskInfo)

    @Query("SELECT * FROM SubtaskInfo WHERE url = :url")
    suspend fun queryByTaskUrl(url: String): List<SubtaskInfo>

    @Query("DELETE FROM SubtaskInfo WHERE url = :url")
    suspend fun deleteByUrl(url: String)
}
