/*
 * Process-wide queue that runs DownloadTask objects, keeping at most maxConcurrentRequests of them
 * in flight. addTask appends to a waiting deque, and patchDownload starts the head task when a
 * slot is free. Each started task is tracked by URL and given a DownloadManagerDownloadListener,
 * whose success or failure callback frees the slot, forwards the result to the single
 * InternalDownloadListener and starts the next waiting task. pauseTask parks running tasks and
 * blocks additions, resumeTask puts them back at the front of the deque, and cancelTask empties
 * every collection.
 */
package com.renvatec.sdk.nb_tools.download.core

import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.book.BookConfigManager
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.SafeAtomicInteger
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 核心任务管理类
 */
internal class DownloadManager {

    /**
     * 等待处理的下载任务
     */
    private var downloadQueue = ConcurrentLinkedDeque<DownloadTask>()

    /**
     * 正在处理中的下载任务
     */
    private var currentTaskMap = ConcurrentHashMap<String, DownloadTask>()

    /**
     * 暂停的任务
     */
    private var pendingTasks = ConcurrentLinkedQueue<DownloadTask>()

    /**
     * 当前活跃的连接数
     */
    private var currentActiveRequests = SafeAtomicInteger()

    /**
     * 并发请求数
     */
    var maxConcurrentRequests = 2

    /**
     * 下载总大小
     */
    private var downloadSizeMap = ConcurrentHashMap<String, Long>()

    /**
     * 任务下载监听器
     */
    private var listener: InternalDownloadListener? = null

    /**
     * 当前是否处于已暂停 true已暂停
     */
    private var isPause: Boolean = false

    companion object {

        @Volatile
        private var instance: DownloadManager? = null

        fun getInstance(): DownloadManager {
            // Double-checked: the outer null test skips locking once the instance exists, and the
            // inner test stops two threads that both saw null from each creating one.
            return instance ?: synchronized(this) {
                instance ?: DownloadManager().also { instance = it }
            }
        }
    }

    /**
     * 书本解压后的目录
     */
    fun getCacheFile(bookId: String): File? = BookConfigManager.INSTANCE.getCacheFile(bookId)

    /**
     * 下载书本压缩包到书本目录，结果直接交给 listener，不经过任务队列
     */
    fun download(bookId: String, url: String, listener: DownloadListener) {
        // The archive goes to <basePath>/<bookId>.zip, so book "b1" is saved as b1.zip, and the
        // listener is attached before download() is called.
        OkDownload.Builder(ToolsCore.application)
            .url(url)
            .destinationPath(File(BookConfigManager.INSTANCE.getBasePath(), "$bookId.zip").absolutePath)
            .build()
            .apply { setDownloadListener(listener) }
            .download()
    }

    /**
     * 添加监听器
     */
    fun addOnDownloadListener(listener: InternalDownloadListener) {
        // Only one listener is kept, so a later call replaces the earlier one, and every queued
        // task reports to it.
        this.listener = listener
    }

    /**
     * 添加下载任务到队列
     */
    fun addTask(task: DownloadTask) {
        // 已暂停或任务已在队列中时不执行后续操作
        if (isPause || downloadQueue.contains(task)) return
        // A duplicate is judged with contains on the waiting deque only, so a task that is already
        // running can be added again.
        downloadQueue.addLast(task)
        // This starts at most one task; if every slot is busy, the task waits until a running one
        // finishes.
        patchDownload()
    }

    /**
     * 取消任务
     * 停止所有任务
     */
    fun cancelTask() {
        // 标记为非暂停状态
        isPause = false
        // 清空队列
        downloadQueue.clear()
        // Paused tasks are cancelled as well, because they sit outside both the deque and the
        // running map.
        pendingTasks.forEach { it.cancel() }
        pendingTasks.clear()
        // 停止所有正在执行的任务
        currentTaskMap.values.forEach { it.cancel() }
        currentTaskMap.clear()

    }

    /**
     * 暂停任务
     * 暂停之后 暂停任务将会放入等待队列中
     */
    fun pauseTask() {
        // From here until resumeTask or cancelTask, addTask drops every new task.
        isPause = true
        currentTaskMap.values.forEach {
            // Each task is saved in pendingTasks before pause() is called, so resumeTask can
            // requeue it.
            pendingTasks.add(it)
            it.pause()
        }
        currentTaskMap.clear()
    }

    /**
     * 恢复任务
     */
    fun resumeTask() {
        isPause = false
        pendingTasks.forEach {
            // Calling addFirst once per task reverses their order: paused A then B end up as B, A
            // at the head, ahead of tasks that were already waiting.
            downloadQueue.addFirst(it)
        }
        pendingTasks.clear()
        // 执行并发动作
        repeat(maxConcurrentRequests) {
            // Each patchDownload call starts at most one task, so it runs once per slot; with 2
            // slots and 3 waiting tasks, up to two of them start.
            patchDownload()
        }
    }

    /**
     * 下载任务
     */
    private fun download(task: DownloadTask) {
        // The matching decrement happens in DownloadManagerDownloadListener on success or failure.
        // Tasks are keyed by URL, so two tasks with the same URL share one map entry.
        currentActiveRequests.incrementAndGet()
        currentTaskMap[task.url] = task
        task.setDownloadListener(DownloadManagerDownloadListener(this, task.url))
        task.download()
    }

    /**
     * 批量对队列任务输出到执行队列中
     */
    private fun patchDownload() {
        // With maxConcurrentRequests 2 and 2 active requests, nothing starts; pop() takes the head
        // of the deque.
        if (downloadQueue.isNotEmpty() && currentActiveRequests.get() < maxConcurrentRequests) {
            download(downloadQueue.pop())
        }
    }

    /**
     * 任务下载监听
     */
    class DownloadManagerDownloadListener(
        private val downloadManager: DownloadManager,
        private val url: String
    ) : DownloadListener {

        /**
         * Progress is not passed on to the InternalDownloadListener.
         */
        override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
        }

        override fun onDownloadSuccess(file: File) {
            // Both outcomes free the slot and drop the URL entry before notifying, then start the
            // next waiting task so the deque keeps draining.
            downloadManager.currentActiveRequests.decrementAndGet()
            downloadManager.currentTaskMap.remove(url)
            downloadManager.listener?.onDownloadSuccess(url, file)
            downloadManager.patchDownload()
        }

        override fun onDownloadFailure(error: DownloadException) {
            downloadManager.currentActiveRequests.decrementAndGet()
            downloadManager.currentTaskMap.remove(url)
            downloadManager.listener?.onDownloadFailure(url, error)
            downloadManager.patchDownload()
        }
    }
}
