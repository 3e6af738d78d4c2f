/*
 * Saves or refreshes a book's local database record from engine data. insertBook reads the row for
 * the book id through the DAO, inserts a new row when none exists, and otherwise overwrites the
 * row's engine-derived fields and writes it back.
 */
package com.renvatec.sdk.helper

import android.content.Context
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomBookInfo

object BookInfoHelper {
    suspend fun insertBook(
        app : Context,
        bookId: String,
        engineInfo: EngineInfo?,
        bookName: String? = null,
        icon: String? = null
    ) {
        val bookDao = NBMagicBookDB.getBookInfoDao(app)
        val bookInfo = bookDao.getBookInfo(bookId)
        // A new row takes its icon and name from the arguments and starts with downloadState 0. A
        // null engineInfo still inserts a row, with an empty jsonUrl, both flags false and
        // orderState 0.
        if (bookInfo == null) {
            bookDao.insert(bookInfo = RoomBookInfo(
                bookId = bookId,
                jsonUrl = engineInfo?.jsonurl ?: "",
                icon= icon,
                publishName = bookName,
                publishId = engineInfo?.publishBookid,
                charge = engineInfo?.is_free ?: false,
                isOrdered = engineInfo?.isBuy ?: false,
                bookVersion = engineInfo?.engineType,
                orderState = engineInfo?.order_state ?: 0,
                downloadState = 0
            ))
        } else {
            // An existing row with no engine data has nothing to refresh, so it is left untouched.
            if (engineInfo == null) {
                return
            }
            // Only the six engine fields are overwritten; icon, publishName and downloadState keep
            // their stored values.
            bookInfo.jsonUrl = engineInfo.jsonurl
            bookInfo.publishId = engineInfo.publishBookid
            bookInfo.charge = engineInfo.is_free
            bookInfo.isOrdered = engineInfo.isBuy
            bookInfo.bookVersion = engineInfo.engineType
            bookInfo.orderState = engineInfo.order_state
            bookDao.update(bookInfo)
        }
    }
}
