/*
 * Builds a DownloadListener from lambdas and registers it on a DownloadTask. addDownloadListener
 * wraps the three lambdas in an anonymous listener, passes it to setDownloadListener and returns
 * it. Each doOn helper supplies one lambda and leaves the other two as no-ops.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.error.DownloadException
import java.io.File

fun DownloadTask.addDownloadListener(
    onSuccess: (file: File) -> Unit = {},
    onProgress: (downloadBytes: Long, totalBytes: Long) -> Unit = { _, _ -> },
    onFailure: (error: DownloadException) -> Unit = {}
): DownloadListener {
    val listener = object : DownloadListener {

        override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
            onProgress(downloadBytes, totalBytes)
        }

        override fun onDownloadSuccess(file: File) {
            onSuccess(file)
        }

        override fun onDownloadFailure(error: DownloadException) {
            onFailure(error)
        }
    }
    setDownloadListener(listener)
    return listener
}
/**
 * Every doOn call registers its own new listener, so whether chained calls all fire depends on
 * setDownloadListener keeping earlier listeners.
 */
fun DownloadTask.doOnProgress(action: (downloadBytes: Long, totalBytes: Long) -> Unit): DownloadListener {
    return addDownloadListener(onProgress = action)
}

fun DownloadTask.doOnSuccess(action: (file: File) -> Unit): DownloadListener {
    return addDownloadListener(onSuccess = action)
}

fun DownloadTask.doOnFailure(action: (error: DownloadException) -> Unit): DownloadListener {
    return addDownloadListener(onFailure = action)
}
