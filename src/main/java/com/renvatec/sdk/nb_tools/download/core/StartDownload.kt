/*
 * Starts a download after validateParameters and checkIsDownloading both return false: prepares
 * the task info, compares free storage with the total size, then downloads the parts, reporting
 * each failure through onDownloadError.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.file.NBFile
import java.net.UnknownHostException

internal suspend fun startDownload(task: DownloadTask) {
    // 参数检查
    if (task.validateParameters()) return
    if (task.checkIsDownloading()) return
    try {
        task.log("开始下载, 准备下载任务")

        // A null result is reported as a header fetch failure.
        val taskInfo: DownloadTaskInfo? = task.prepareDownloadTask()
        if (taskInfo == null) {
            task.onDownloadError(
                DownloadException(
                    "获取请求头失败",
                    DownloadError.INVALID_REQUEST_PARAMS
                )
            )
            return
        }

        // 检查空间
        val freeSpace = NBFile.getSDFreeSpace()
        task.log("prepare after: freeSpace = $freeSpace; taskInfo = $taskInfo;")
        // With 500 bytes free and 600 needed this fails; equal values pass.
        if (freeSpace < taskInfo.totalBytes) {
            task.onDownloadError(DownloadException("存储空间不足", DownloadError.FILE_WRITE_ERROR))
            return
        }

        // 执行下载
        task.downloadPart(taskInfo)
    } catch (e: DownloadException) {
        task.onDownloadError(e)
    } catch (e: UnknownHostException) {
        task.onDownloadError(DownloadException(e.toString(), DownloadError.NETWORK_FAILURE))
    } catch (e: Exception) {
        task.onDownloadError(DownloadException(e.toString(), DownloadError.UNKNOWN_ERROR))
    }
}
