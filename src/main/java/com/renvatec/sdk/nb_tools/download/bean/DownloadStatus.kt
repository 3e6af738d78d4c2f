/*
 * Integer codes for a download's states, from IDLE through CANCELED.
 */
package com.renvatec.sdk.nb_tools.download.bean

object DownloadStatus {

    const val IDLE = 1000
    const val COMPLETED = 1001
    const val DOWNLOADING = 1002
    const val PAUSED = 1003
    const val FAILED = 1004
    const val CANCELED = 1005
}
