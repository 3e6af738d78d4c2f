/*
 * Adds each byte delta received on the channel to the downloaded total, returning once the channel
 * is closed and drained.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import kotlinx.coroutines.channels.Channel

internal suspend fun downloadProgress(progressChannel: Channel<Long>, info: DownloadTaskInfo) {
    // 消费更新
    for (progress in progressChannel) {
        info.downloadedBytes.set(progress + info.downloadedBytes.get())
    }
}
