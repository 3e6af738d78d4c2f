/*
 * Room row describing a book, its download and order status, and a saved bookmark page.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "nb_book_info_table")
data class RoomBookInfo(
    var bookId: String,
    var jsonUrl: String,
    var icon: String?,
    var publishName: String?,
    var publishId: String?,
    var charge: Boolean,
    var isOrdered: Boolean,
    var bookVersion: String?,
    var orderState: Int,
    val downloadState: Int?,
    val bookmarkPageId: Long? = -1,
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0
) {
    /**
     * Only a downloadState of 1 counts as downloaded; null or any other value gives false.
     */
    val isDownloaded: Boolean
        get() = if (downloadState == null) false else downloadState == 1
}
