/*
 * Builds a range downloader for one subtask from the task's DAO and the shared progress channel,
 * registers it in the info's subtask list, then suspends until its download returns.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import kotlinx.coroutines.channels.Channel

internal suspend fun downloadSubtaskPart(
    info: DownloadTaskInfo,
    task: DownloadTask,
    progressChannel: Channel<Long>,
    subtask: SubtaskInfo
) {
    val line =
        RangeDownloader(
            info,
            task.downloadDao,
            progressChannel,
            subtask
        )
    info.subTaskList.add(line)
    line.download()
}
