/*
 * Receives the results of queued downloads keyed by task URL; the empty default bodies let
 * implementers override only the callbacks they need.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.error.DownloadException
import java.io.File

/**
 * 核心任务下载监听器
 */
internal interface InternalDownloadListener {
    fun onDownloadProgress(url: String, downloadBytes: Long) {}
    fun onDownloadSuccess(url: String, file: File) {}
    fun onDownloadFailure(url: String, error: DownloadException) {}
}
