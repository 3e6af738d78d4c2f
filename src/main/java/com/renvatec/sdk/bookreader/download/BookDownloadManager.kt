/*
 * Queues book downloads by id and runs at most maxConcurrentRequests at once. downloadBook queues
 * a task and calls patchDownload, which takes one task, counts it, records it in activeTaskMap and
 * starts or resumes it. Each callback is wrapped so that a finish or an error frees the slot and
 * calls patchDownload again, which starts the next queued book. Paused tasks wait in
 * pendingTaskMap and resume when queued again.
 */
package com.renvatec.sdk.bookreader.download

import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.download.utils.SafeAtomicInteger
import kotlinx.coroutines.GlobalScope
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class BookDownloadManager private constructor() {

    companion object {
        @Volatile
        private var instance: BookDownloadManager? = null
        fun getInstance(): BookDownloadManager {
            return instance ?: synchronized(this) {
                instance ?: BookDownloadManager().also { instance = it }
            }
        }
    }
    private val downloadQueue = ConcurrentLinkedQueue<BookDownload>()
    private val currentActiveRequests = SafeAtomicInteger(0)
    private val activeTaskMap = ConcurrentHashMap<String, BookDownload>()
    private val pendingTaskMap = ConcurrentHashMap<String, BookDownload>()
    private var maxConcurrentRequests = 1

    /**
     * 添加下载任务
     */
    fun downloadBook(bookId: String, url: String, callback: DownloadCallback){
        // A book that is already running is ignored. Removing its queued copies first moves a
        // re-added book to the tail rather than queuing it twice.
        if (activeTaskMap.containsKey(bookId)) return
        downloadQueue.removeAll { it.bookId == bookId }
        val download = if (pendingTaskMap.containsKey(bookId)) {
            // A paused book reuses its existing BookDownload, so its first callback proxy stays in
            // effect and the callback given here goes unused.
            pendingTaskMap[bookId]!!
        } else {
            BookDownload(
                PdpSDKManager.application,
                url,
                bookId,
                GlobalScope,
                callback = callbackProxy(bookId, callback))
        }
        downloadQueue.add(download)
        patchDownload()
    }

    /**
     * 触发下载
     */
    @Synchronized
    private fun patchDownload() {
        // Each call starts at most one task. Later tasks start when a proxied finish or error
        // frees a slot.
        if (currentActiveRequests.get() >= maxConcurrentRequests) return
        val download = downloadQueue.poll() ?: return
        currentActiveRequests.incrementAndGet()
        activeTaskMap[download.bookId] = download
        // Membership in pendingTaskMap chooses between resuming and starting fresh, so a paused
        // book given to downloadBook again resumes.
        if (pendingTaskMap.containsKey(download.bookId)) {
            pendingTaskMap.remove(download.bookId)
            download.resumeDownload()
        } else {
            download.startDownload()
        }
    }


    /**
     * 暂停下载
     */
    fun pauseDownload(bookId: String) {
        downloadQueue.removeAll { it.bookId == bookId }
        activeTaskMap[bookId]?.let {
            pendingTaskMap[bookId] = it
            it.pauseDownload()
        }
        activeTaskMap.remove(bookId)
    }


    /**
     * 取消任务
     */
    fun cancelDownload(bookId: String) {
        downloadQueue.removeAll { it.bookId == bookId }
        pendingTaskMap.remove(bookId)?.cancelDownload()
        activeTaskMap[bookId]?.cancelDownload()
        activeTaskMap.remove(bookId)
    }

    /**
     * 取消全部任务
     */
    fun cancelAllDownload() {
        downloadQueue.clear()
        pendingTaskMap.values.forEach { it.cancelDownload() }
        pendingTaskMap.clear()
        activeTaskMap.values.forEach {
            it.cancelDownload()
        }
        activeTaskMap.clear()
        // All active tasks were cleared above, so the slot count returns to zero.
        currentActiveRequests.set(0)
    }

    /**
     * 对回调进行代理, 了解下载生命周期，自动调度任务
     */
    private fun callbackProxy(bookId: String, target: DownloadCallback): DownloadCallback {
        // Each book gets its own proxy. The slot count rises when patchDownload starts the task,
        // not when onDownloadStart arrives.
        return Proxy.newProxyInstance(target.javaClass.classLoader, arrayOf(DownloadCallback::class.java)) {
                _, method, os ->
            when (method.name) {
                "onDownloadFinish", "onDownloadError" -> {
                    activeTaskMap.remove(bookId)
                    currentActiveRequests.decrementAndGet()
                    patchDownload()
                }
            }
            // Every method, scheduling or not, is then forwarded to the caller's callback; a call
            // with no arguments passes an empty array.
            method.invoke(target, *(os ?: arrayOf()))
        } as DownloadCallback
    }

    /**
     * 设置同时下载的最大数量
     */
    fun setMaxDownloadNumber(maxDownload: Int) {
        // Applies from the next patchDownload check; running tasks keep going if the limit is
        // lowered.
        this.maxConcurrentRequests = maxDownload
    }
}
