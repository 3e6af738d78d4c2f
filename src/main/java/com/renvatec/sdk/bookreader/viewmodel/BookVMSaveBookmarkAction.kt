/*
 * Records a page id as a book's bookmark in the local book database.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB

internal class BookVMSaveBookmarkAction(
    private val bookId: String,
    private val pageId: Long,
) {

    suspend fun save() {
        // The DAO is fetched on each save, using the application held by PdpSDKManager.
        val bookInfoDao = NBMagicBookDB.getBookInfoDao(PdpSDKManager.application)
        bookInfoDao.updateBookmark(bookId, pageId)
    }

}
