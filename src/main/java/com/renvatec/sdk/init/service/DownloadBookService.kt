package com.renvatec.sdk.init.service

import com.renvatec.sdk.callback.DownloadCallback

/**
 * 下载书的接口通用接口
 */
interface DownloadBookService {
    /**
     * 下载一本书
     */
    fun downloadBook(bookId: String, url: String, callback: DownloadCallback)

    /**
     * 取消下载一本书
     */
    fun cancelDownloadBook(bookId: String)

    /**
     * 暂停下载一本书
     */
    fun pauseDownloadBook(bookId: String)

    /**
     * 取消下载所有书
     */
    fun cancelAllDownload()
}
