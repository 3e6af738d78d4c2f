/*
 * Offers book downloading to other modules as a DownloadBookService registered through
 * AutoService, so it can be found by service lookup. Every method forwards straight to the
 * BookDownloadManager returned by getInstance(), keyed by book id.
 */
package com.renvatec.sdk.bookreader.service.impl

import com.google.auto.service.AutoService
import com.renvatec.sdk.bookreader.download.BookDownloadManager
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.service.DownloadBookService

/**
 * 下载的功能提供给外部module
 * 在本module中使用auto实现把自己的功能自己实现,哪个module实现了本接口
 * 哪一个就是提供了下载的功能
 */
@AutoService(DownloadBookService::class)
class DownloadBookServiceImpl : DownloadBookService {

    override fun downloadBook(bookId: String, url: String, callback: DownloadCallback) {
        BookDownloadManager.getInstance().downloadBook(bookId,url,callback)
    }

    override fun pauseDownloadBook(bookId: String) {
        BookDownloadManager.getInstance().pauseDownload(bookId)
    }

    override fun cancelDownloadBook(bookId: String) {
        BookDownloadManager.getInstance().cancelDownload(bookId)
    }

    /**
     * Unlike the other methods, this acts on every download rather than on one book id.
     */
    override fun cancelAllDownload() {
        BookDownloadManager.getInstance().cancelAllDownload()
    }
}
