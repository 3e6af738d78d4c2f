/*
 * Handles the end of a book download. On success it clears the target folder, unzips the archive
 * into it, records the folder for the book id and calls getBookByUrl again so the json lookup
 * repeats. Download and unzip errors go to the failure callback with a short reason and the
 * exception message.
 */
package com.renvatec.sdk.nb_tools.book

import com.renvatec.sdk.nb_tools.download.core.DownloadListener
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.md5
import java.io.File

/**
 * 书本下载监听
 */
class BookHelperDownloadListener(
    val bookReadHelper: BookHelper,
    val downloadFailure: BookHelper.JsonCallback,
    val callback: BookHelper.JsonCallback,
    val url: String?,
    val bookId: String?
) : DownloadListener {
    override fun onDownloadSuccess(file: File) {
        //下载完成,解压书本
        //获取书本解压地址
        var unzipBookPathFile =
            File(BookConfigManager.INSTANCE.getBasePath(), url!!.md5())
        // Clears any existing directory before unzipping.
        unzipBookPathFile.also { if (it.exists()) it.deleteRecursively() }
            .let {
                ZipUtils2.unzip(file, unzipBookPathFile, object : ZipUtils2.Callback {
                    override fun onSuccess() {
                        //拿到书本的路径就缓存起来
                        BookConfigManager.INSTANCE.writeCacheFile(bookId!!, unzipBookPathFile)
                        bookReadHelper.getBookByUrl(callback)
                    }

                    override fun onFailure(e: Throwable) {
                        //解压缩失败
                        downloadFailure.onFailure("解压书本失败", e.message ?: e.toString())
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
            }
    }

    override fun onDownloadFailure(error: DownloadException) {
        //问题 下载失败了
        downloadFailure.onFailure("下载书本失败", error.message ?: error.toString())
    }

    override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
    }
}
