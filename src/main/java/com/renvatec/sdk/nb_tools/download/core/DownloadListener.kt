/*
 * Callbacks for progress, success and failure; each has an empty default body, so implementers
 * override only what they need.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.error.DownloadException
import java.io.File

interface DownloadListener {

    fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
    }

    fun onDownloadSuccess(file: File) {
    }

    fun onDownloadFailure(error: DownloadException) {
    }
}
