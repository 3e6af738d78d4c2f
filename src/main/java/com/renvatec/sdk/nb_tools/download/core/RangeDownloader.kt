/*
 * Downloads one byte range, described by a SubtaskInfo, into the task's temp file over OkHttp,
 * resuming from the subtask's currentPosition. download() sets the status to 1002, requests the
 * range and writes the body at that offset. Each chunk advances currentPosition, is saved through
 * DownloadDao and sends its size on progressChannel for the task total. Failures are retried with
 * exponential backoff up to maxRetry times, while cancellation and a full disk become a
 * DownloadException at once.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.DownloadDao
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.HttpHelper
import com.renvatec.sdk.nb_tools.download.utils.exponentialBackoff
import com.renvatec.sdk.nb_tools.log.NBLog
import java.io.IOException
import java.io.RandomAccessFile
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 分段下载器
 */
class RangeDownloader(
    private val task: DownloadTaskInfo,
    private val downloadDao: DownloadDao,
    private val progressChannel: Channel<Long>,
    val subTask: SubtaskInfo,
) {
    companion object {
        private const val TAG = "RangeDownloader"

        /**
         * 缓冲区大小
         */
        const val BUFFER_SIZE = 8192
    }

    /**
     * Counts consecutive failed attempts. It is reset after every successful response, so a
     * failure midway through the stream gets a fresh budget.
     */
    private var retryNum = 0

    private val maxRetry = 3

    /**
     * Holds the last issued call, whose cancelled state tells cancellation apart from ordinary
     * errors.
     */
    private var call: Call? = null

    suspend fun download() {
        try {
            subTask.status = 1002
            val response = getResponse(task.url)
            val responseBody = response?.body
            // A non-successful response or missing body is closed and fails the attempt, so it is
            // retried.
            if (response != null && response.isSuccessful && responseBody != null) {
                // The reset happens before the body is written, so a write failure starts counting
                // retries from zero.
                retryNum = 0
                writeResponseBodyToDisk(responseBody)
            } else {
                response?.close()
                throw IOException("下载子任务响应异常: ${response?.code}")
            }
        } catch (e: Exception) {
            // Cancellation is checked first, so a cancelled call or coroutine is never retried and
            // always ends with OPERATION_CANCELLED.
            if (call?.isCanceled() == true || !coroutineContext.isActive) {
                throw DownloadException("下载被取消", DownloadError.OPERATION_CANCELLED)
            }
            // A full disk is detected only by this text in the exception message.
            if (e.message?.contains("No space left on device") == true) {
                throw DownloadException("磁盘空间不足取消下载", DownloadError.FILE_WRITE_ERROR)
            }
            retryDownload(e)
        }
    }

    private suspend fun retryDownload(e: Exception) {
        // With maxRetry 3, the first failure and three retries allow four attempts; a failure when
        // retryNum is already 3 rethrows the original exception.
        if (retryNum >= maxRetry) {
            NBLog.e(TAG, "子任务重试达到最大重试次数: $retryNum", e)
            throw e
        }
        retryNum++
        delay(exponentialBackoff(retryNum))
        NBLog.e(TAG, "下载子任务重试；重试次数 $retryNum")
        // The retry requests its Range from the updated currentPosition, so bytes already written
        // are not fetched again.
        download()
    }

    private suspend fun writeResponseBodyToDisk(responseBody: ResponseBody) {
        responseBody.byteStream().use { inputStream ->
            RandomAccessFile(task.tempFile, "rw").use { randomAccessFile ->
                randomAccessFile.seek(subTask.currentPosition) // 从断点继续写入
                val buffer = ByteArray(BUFFER_SIZE)
                var bytesRead: Int
                while (true) {
                    bytesRead = inputStream.read(buffer)
                    // The loop stops at the end of the stream, when read returns -1, or when the
                    // coroutine is no longer active.
                    if (bytesRead <= 0 || !coroutineContext.isActive) {
                        break
                    }
                    randomAccessFile.write(buffer, 0, bytesRead)
                    // currentPosition advances only by bytes actually written, so starting at 1000
                    // and reading 8192 bytes gives 9192, which is where a retry or a later run
                    // resumes.
                    subTask.currentPosition += bytesRead
                    // 更新子任务进度
                    updateTask()
                    // 更新任务总进度
                    progressChannel.send(bytesRead.toLong())
                }
            }
        }
        // The status is set once the loop exits and is then saved.
        subTask.status = 1001
        updateTask()
    }

    private suspend fun updateTask() {
        downloadDao.update(subTask)
    }

    private fun getResponse(url: String): Response? {
        val requestBuilder = Request.Builder().url(url)
        val end = subTask.currentPosition
        // Without resume or multi-part support, no Range header is sent and the whole file is
        // requested.
        if (task.supportBreakpointResume || task.enableMultiTaskDownload) {
            // 替换已有的 Range 请求头
            requestBuilder.removeHeader("Range")
            // The range is inclusive at both ends, so currentPosition 9192 and endPosition 20000
            // send "bytes=9192-20000".
            requestBuilder.addHeader("Range", "bytes=$end-${subTask.endPosition}")
        }
        val request = requestBuilder.build()
        call = HttpHelper.okHttpClient.newCall(request)
        // execute() blocks the calling thread; call is stored before the request runs so that
        // download() can check its cancelled state.
        return call?.execute()
    }
}
