/*
 * Cancels a download by having the task release its resources.
 */
package com.renvatec.sdk.nb_tools.download.core

internal suspend fun cancelDownloadTask(task: DownloadTask) {
    task.cleanResource()
}
