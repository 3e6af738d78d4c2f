/*
 * Holds one download's settings and live state: the temporary and final files, total size, a byte
 * counter, RangeDownloader sub-tasks and a mutable status code. The counter and list use atomic
 * and copy-on-write types, so several threads can update them.
 */
package com.renvatec.sdk.nb_tools.download.bean

import com.renvatec.sdk.nb_tools.download.core.RangeDownloader
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

data class DownloadTaskInfo(
    val url: String,
    val destinationPath: String,
    val supportBreakpointResume: Boolean,
    val enableMultiTaskDownload: Boolean,
    val tempFile: File,
    val destinationFile: File,
    val totalBytes: Long = 0,
    val downloadedBytes: AtomicLong = AtomicLong(0),
    val subTaskList: CopyOnWriteArrayList<RangeDownloader> = CopyOnWriteArrayList(),
    var status: Int = DownloadStatus.IDLE,
)
