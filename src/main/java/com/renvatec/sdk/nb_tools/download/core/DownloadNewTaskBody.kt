/*
 * Downloads a new task's subtasks in parallel on the IO dispatcher, while one coroutine sums byte
 * counts from the channel into the shared info and another reports progress each second.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun downloadNewTaskBody(
    taskList: List<SubtaskInfo>,
    task: DownloadTask,
    info: DownloadTaskInfo,
    progressChannel: Channel<Long>
) = coroutineScope {
    val progressJob = launch(Dispatchers.IO) {
        downloadProgress(progressChannel, info)
    }
    val notificationJob = launch {
        notificationLoop(this, task, info)
    }

    val jobs = taskList.map { subtask ->
        async(Dispatchers.IO) { downloadSubtaskPart(info, task, progressChannel, subtask) }
    }

    jobs.awaitAll()

    // Closing ends the consumer's loop, so the join returns only after every queued count is
    // added.
    progressChannel.close() // 确保关闭 Channel
    progressJob.join()

    task.updateProgress(info)
    task.downloadComplete(info)
    // Without this cancel the scope would never finish, since the loop runs while active.
    notificationJob.cancelAndJoin()
}
