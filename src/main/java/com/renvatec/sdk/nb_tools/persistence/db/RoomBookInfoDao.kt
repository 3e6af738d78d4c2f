/*
 * Room data access for nb_book_info_table: whole-row insert, update and lookup, plus SQL
 * statements that delete rows or change a single column for one bookId. Every call is suspend, so
 * it must be made from a coroutine.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface RoomBookInfoDao {

    /**
     * With REPLACE, a row whose primary key conflicts is overwritten instead of making the insert
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bookInfo: RoomBookInfo)

    @Update
    suspend fun update(bookInfo: RoomBookInfo)

    @Query("DELETE FROM nb_book_info_table WHERE bookId = :bookId")
    suspend fun delete(bookId: String)

    @Query("DELETE FROM nb_book_info_table")
    suspend fun deleteAllBooks()

    @Query("SELECT * from nb_book_info_table WHERE bookId = :bookId")
    suspend fun getBookInfo(bookId: String): RoomBookInfo?

    @Query("SELECT * FROM nb_book_info_table")
    suspend fun getAllBooks(): List<RoomBookInfo>?

    @Query("UPDATE nb_book_info_table SET downloadState = :state WHERE bookId = :bookId")
    suspend fun updateDownloadState(bookId: String, state: Int)

    @Query("UPDATE nb_book_info_table SET bookmarkPageId = :pageId WHERE bookId = :bookId")
    suspend fun updateBookmark(bookId: String, pageId: Long)

}
