/*
 * Plain enum of three states with no fields or behaviour.
 */
package com.renvatec.sdk.bookreader.download

/**
 * 书本资源的下载状态
 */
enum class DownloadStatus {
    PENDING,
    COMPLETED,
    FAILURE
}
