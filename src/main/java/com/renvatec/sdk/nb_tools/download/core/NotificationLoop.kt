/*
 * Pushes the task's progress every second until the given scope is cancelled; the first report
 * comes one second after start.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun notificationLoop(scope: CoroutineScope, task: DownloadTask, info: DownloadTaskInfo) {
    while (scope.isActive) {
        delay(1000L)
        task.updateProgress(info)
    }
}
