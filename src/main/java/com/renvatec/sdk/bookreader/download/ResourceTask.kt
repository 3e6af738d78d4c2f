/*
 * Holds a resource's url, path, size and mutable status, starting PENDING.
 */
package com.renvatec.sdk.bookreader.download

data class ResourceTask(
    val url: String = "",
    val path: String,
    val fileSize: Long = 0L,
    var status: DownloadStatus = DownloadStatus.PENDING
)
