/*
 * Downloads one URL to a destination path in a coroutine on the IO dispatcher, writing first into
 * a temporary file next to the destination and renaming it on success. download() validates the
 * input, then prepareDownloadTask() sends a HEAD request to choose resume and multi-range support,
 * then downloadPart() either resumes the ranges stored in DownloadDao or replaces them with fresh
 * ones. The ranges run through downloadNewTaskBody, which reports back through updateProgress(),
 * downloadComplete() and onDownloadError(). The task info is shared state that later cleanup and
 * completion checks read, so it stays null until prepareDownloadTask() has run, and those steps do
 * nothing before then.
 */
package com.renvatec.sdk.nb_tools.download.core

import android.content.Context
import android.util.Log
import com.renvatec.sdk.nb_tools.download.bean.DownloadTaskInfo
import com.renvatec.sdk.nb_tools.download.database.DBDownload
import com.renvatec.sdk.nb_tools.download.database.DownloadDao
import com.renvatec.sdk.nb_tools.download.database.SubtaskInfo
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.HttpHelper
import com.renvatec.sdk.nb_tools.download.utils.getIsSupportBreakPoint
import com.renvatec.sdk.nb_tools.download.utils.getTotalSize
import com.renvatec.sdk.nb_tools.download.bean.DownloadStatus
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.file.NBFile.createDir
import com.renvatec.sdk.nb_tools.file.NBFile.createFile
import com.renvatec.sdk.nb_tools.file.NBFile.fileDelete
import com.renvatec.sdk.nb_tools.getUniqueTag
import com.renvatec.sdk.nb_tools.isUrl
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * 下载任务类
 * 负责处理单个文件的下载逻辑，包括断点续传、多线程下载和进度更新等功能
 */
class DownloadTask(
    context: Context,
    val url: String,
    private var scope: CoroutineScope,
    private var destinationPath: String,
    private var disableBreakPoint: Boolean,
    private var disableMultiTaskDownload: Boolean
) {
    // 下载监听器，用于通知下载状态
    private var listener: DownloadListener? = null
    // 下载任务信息对象，包含所有下载相关的数据
    private var downloadTaskInfo: DownloadTaskInfo? = null
    // 数据库操作类实例，用于管理下载任务的持久化
    internal var downloadDao: DownloadDao = DBDownload.getInstance(context).downloadDao
    // 协程任务互斥锁，用于确保操作的原子性
    private var mutex = Mutex()
    // 下载协程任务实例
    private var downloadJob: Job? = null
    // 同时下载的线程数
    private var coroutineNumber: Int = 0

    /**
     * Both limits are strict: a file must be larger than the limit, so a file of exactly 10 MB
     * does not get resume support.
     */
    companion object {
        // 日志标签
        private const val TAG = "OkDownload"
        // 开启多线程下载的最小文件尺寸：30M
        private const val MULTI_THREAD_MINIMUM_SIZE = 30L * 1024 * 1024
        // 开启断点续传的最小文件尺寸：10M
        private const val BREAKPOINT_MINIMUM_SIZE = 10L * 1024 * 1024
    }

    /**
     * 设置下载监听器
     * @param listener DownloadListener 下载监听器
     */
    fun setDownloadListener(listener: DownloadListener) {
        this.listener = listener
    }

    /**
     * 开始下载
     * 校验参数、准备任务信息后执行下载
     */
    fun download() {
        // The job counts as running while it is active or not yet completed, so a job that was
        // cancelled but is still unwinding also blocks a new start.
        if (checkIsDownloading()) {
            return
        }
        downloadJob = scope.launch(Dispatchers.IO) {
            // Validation runs inside the coroutine because it reports failures through the
            // suspending onDownloadError().
            if (!validateParameters()) {
                return@launch
            }
            val taskInfo = try {
                prepareDownloadTask()
            } catch (e: IOException) {
                onDownloadError(DownloadException(e.toString(), DownloadError.UNKNOWN_ERROR))
                return@launch
            } ?: run {
                onDownloadError(DownloadException("获取文件信息失败", DownloadError.UNKNOWN_ERROR))
                return@launch
            }
            downloadPart(taskInfo)
        }
    }

    /**
     * 暂停下载
     */
    fun pause() {
        // Pausing only cancels the job, so the temp file and the stored range records stay in
        // place for a later download() to resume.
        cancelAllTask()
    }

    /**
     * 取消下载，并清理临时文件和数据库记录
     */
    fun cancel() {
        cancelAllTask()
        // cancelAllTask() only requests cancellation, so cleanup of the temp file and database
        // rows runs as its own coroutine on scope.
        scope.launch(Dispatchers.IO) {
            cleanResource()
        }
    }

    /**
     * 准备下载任务，检查服务器并获取文件信息
     * @return DownloadTaskInfo? 下载任务信息，如果准备失败则返回null
     */
    @Throws(IOException::class)
    internal fun prepareDownloadTask(): DownloadTaskInfo? {
        var supportBreakpointResume = !disableBreakPoint // 是否支持断点续传
        var supportMultiTask = !disableMultiTaskDownload // 是否支持多线程下载
        log("prepare before: supportBreakpointResume = $supportBreakpointResume")
        log("prepare before: supportMultiTaskDownload = $supportMultiTask")
        
        var totalBytes = 0L
        // The HEAD request is skipped when both features are disabled; totalBytes then stays 0.
        if (supportBreakpointResume || supportMultiTask) {
            HttpHelper.requestHead(url).use { response ->
                if (!response.isSuccessful) {
                    // A failed HEAD makes download() stop and report a failure to the listener.
                    return null
                }
                val headers = response.headers
                totalBytes = headers.getTotalSize()
                // Each feature needs the caller to allow it, the server to report breakpoint
                // support and the size to pass its limit; a 20 MB file with range support gets
                // resume but not multi-range download.
                supportBreakpointResume =
                    supportBreakpointResume && (headers.getIsSupportBreakPoint() && totalBytes > BREAKPOINT_MINIMUM_SIZE)
                supportMultiTask =
                    supportMultiTask && (headers.getIsSupportBreakPoint() && totalBytes > MULTI_THREAD_MINIMUM_SIZE)
            }
        }

        val destinationFile = File(destinationPath)
        val fileParent = destinationFile.parentFile
        if (fileParent != null) {
            fileParent.createDir()
        }

        // The temp name comes from the URL, so a later download() of the same URL finds the same
        // file again and can resume it.
        val md5 = url.getUniqueTag()
        val tempFile = File(fileParent, "$md5.tmp")
        downloadTaskInfo = DownloadTaskInfo(
            url = url,
            destinationPath = destinationPath,
            supportBreakpointResume = supportBreakpointResume,
            enableMultiTaskDownload = supportMultiTask,
            tempFile = tempFile,
            destinationFile = destinationFile,
            totalBytes = totalBytes
        )
        return downloadTaskInfo
    }

    /**
     * 执行文件下载
     * @param taskInfo DownloadTaskInfo 下载任务信息
     */
    internal suspend fun downloadPart(taskInfo: DownloadTaskInfo) {
        val tempFile = taskInfo.tempFile
        val subTasks = downloadDao.queryByTaskUrl(url)
        // 根据条件设置下载线程数
        val downloadInTask = if (taskInfo.enableMultiTaskDownload && coroutineNumber > 0) coroutineNumber else 1
        coroutineNumber = downloadInTask
        log("taskNumber = $downloadInTask; subTasks.size = ${subTasks.size}; tempFile = ${tempFile.exists()}")
        // Resuming needs as many stored records as planned ranges plus an existing temp file;
        // otherwise the old state is wiped and the ranges are built again from scratch.
        if (subTasks.size == downloadInTask && tempFile.exists()) {
            log("下载任务已存在，无需重新下载")
            downloadExistTask(taskInfo, subTasks)
        } else {
            log("开始下载新任务")
            // This removes any leftover temp file and records for this URL before the new empty
            // temp file and range rows are created.
            cleanResource()
            // 创建临时文件
            tempFile.createFile()
            // 初始化下载子任务列表
            val newTaskList = initSubTasks(taskInfo)
            downloadNewTask(taskInfo, newTaskList)
        }
    }

    /**
     * 继续下载已存在的任务
     * 根据已记录的子任务恢复已下载字节数，只下载未完成的子任务
     */
    private suspend fun downloadExistTask(taskInfo: DownloadTaskInfo, subTasks: List<SubtaskInfo>) {
        // Progress is rebuilt from the stored positions: ranges 0..99 at position 40 and 100..199
        // at position 150 give 40 + 50 = 90 bytes already done.
        taskInfo.downloadedBytes.set(subTasks.sumOf { it.currentPosition - it.startPosition })
        // Only unfinished ranges are started again; finished ones are counted above but not
        // fetched.
        downloadNewTask(taskInfo, subTasks.filter { !it.taskComplete() })
    }

    private suspend fun downloadNewTask(taskInfo: DownloadTaskInfo, subTasks: List<SubtaskInfo>) {
        // 下载中
        taskInfo.status = 1002
        //创建多线程下载器列表，用于管理多个子任务的下载，确保多个子任务在同时下载
        taskInfo.subTaskList.clear()
        try {
            // Each range runs in RangeDownloader; progress comes back on its own channel and
            // completion is checked once every range has ended.
            downloadNewTaskBody(subTasks, this@DownloadTask, taskInfo, Channel())
        } catch (e: CancellationException) {
            // Cancellation from pause() or cancel() ends up here and is reported as
            // OPERATION_CANCELLED rather than as a general error.
            onDownloadError(
                DownloadException(
                    e.toString(),
                    DownloadError.OPERATION_CANCELLED
                )
            )
        } catch (e: DownloadException) {
            onDownloadError(e)
        } catch (e: Exception) {
            onDownloadError(DownloadException(e.toString(), DownloadError.UNKNOWN_ERROR))
        }
    }

    /**
     * 处理下载完成事件
     * 检查所有子任务是否都已完成，如果完成则重命名临时文件，否则下载失败
     * @param taskInfo DownloadTaskInfo 下载任务信息
     */
    internal suspend fun downloadComplete(taskInfo: DownloadTaskInfo) {
        // Either check is enough: if 100 of 100 bytes are counted, success follows even when a
        // range record is not marked complete.
        val sizeMatch = taskInfo.downloadedBytes.get() == taskInfo.totalBytes
        val isSubTaskComplete =
            sizeMatch || subTaskIsComplete()
        log("downloadComplete: 下载完成; sizeMatch = $sizeMatch; subTaskIsComplete = ${subTaskIsComplete()}")
        if (isSubTaskComplete) {
            onDownloadSuccess(taskInfo)
        } else {
            onDownloadFailure(taskInfo)
        }
    }

    /**
     * 处理下载成功事件
     * 重命名临时文件为最终文件，并通知下载成功
     * @param taskInfo DownloadTaskInfo 下载任务信息
     */
    private suspend fun onDownloadSuccess(taskInfo: DownloadTaskInfo) {
        try {
            // The existing destination is removed first so the rename is not blocked by an older
            // file at that path.
            taskInfo.destinationFile.fileDelete()
            val downloadRename = taskInfo.tempFile.renameTo(taskInfo.destinationFile)
            // renameTo reports failure by returning false rather than throwing, so both this
            // branch and the catch block report FILE_WRITE_ERROR.
            if (downloadRename) {
                // 下载完成
                taskInfo.status = 1001
                withContext(Dispatchers.Main) {
                    log("下载完成后重命名成功")
                    listener?.onDownloadSuccess(taskInfo.destinationFile)
                }
            } else {
                // 下载失败
                taskInfo.status = 1004
                onDownloadError(
                    DownloadException(
                        "下载完成后重命名失败",
                        DownloadError.FILE_WRITE_ERROR
                    )
                )
            }
        } catch (e: Exception) {
            // 重命名失败时更新状态为失败
            taskInfo.status = 1004
            onDownloadError(
                DownloadException(
                    "下载完成后重命名失败",
                    DownloadError.FILE_WRITE_ERROR
                )
            )
        } finally {
            // After a successful rename the temp path is already empty; this step mainly drops the
            // range records so the next download of this URL starts fresh.
            cleanResource()
            taskInfo.subTaskList.clear()
        }
    }

    /**
     * 处理下载失败事件
     * 清理资源并通知下载失败
     * @param taskInfo DownloadTaskInfo 下载任务信息
     */
    private suspend fun onDownloadFailure(taskInfo: DownloadTaskInfo) {
        val status = taskInfo.status
        // 已取消或已暂停
        if (status == 1003 || status == 1005) {
            onDownloadError(
                DownloadException(
                    "取消下载",
                    DownloadError.OPERATION_CANCELLED
                )
            )
            taskInfo.subTaskList.clear()
        } else {
            taskInfo.status = 1004
            onDownloadError(
                DownloadException(
                    "下载失败，下载文件大小和总大小不一致或者子任务下载失败",
                    DownloadError.FILE_WRITE_ERROR
                )
            )
            // Without resume support the partial file cannot be continued, so it and its records
            // are deleted; with resume support they are kept for the next attempt.
            if (!taskInfo.supportBreakpointResume) {
                log("不支持断点续传，清理无用资源")
                cleanResource()
            }
            taskInfo.subTaskList.clear()
        }
    }

    /**
     * 取消所有下载任务
     * 停止所有正在进行的下载子任务
     */
    private fun cancelAllTask() {
        downloadJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    /**
     * 检查所有子任务是否都已完成
     * @return Boolean 所有子任务是否都已完成
     */
    private fun subTaskIsComplete(): Boolean {
        // Returns false when no task has been prepared; an empty range list counts as complete
        // because all() is true on an empty list.
        return downloadTaskInfo?.subTaskList?.all { it != null && it.subTask.taskComplete() } ?: false
    }

    /**
     * 检查是否正在下载
     * 该方法用于判断当前下载任务是否正在进行中
     * @return Boolean 是否正在下载
     */
    internal fun checkIsDownloading(): Boolean =
        downloadJob?.let { it.isActive || !it.isCompleted } ?: false

    /**
     * 清理资源
     * 删除临时文件和清理数据库中的子任务记录
     */
    internal suspend fun cleanResource() {
        // The temp file and the database rows are only removed once prepareDownloadTask() has
        // created the task info.
        downloadTaskInfo?.tempFile?.fileDelete()
        // Records are deleted for every prepared task. Without task info nothing is removed.
        downloadTaskInfo?.let { deleteDbByUrl() }
    }

    /**
     * 根据URL从数据库中删除下载任务记录
     */
    private suspend fun deleteDbByUrl() {
        // Removes every range record stored for this URL, whichever download of it created them.
        downloadDao.deleteByUrl(url)
    }

    /**
     * 处理下载错误
     * 更新任务状态并通知监听器
     * @param exception DownloadException 下载异常
     */
    internal suspend fun onDownloadError(exception: DownloadException) {
        // Every reported error marks the task as failed (1004), including cancellations and
        // validation failures.
        mutex.lock()
        try {
            downloadTaskInfo?.status = 1004
            log(exception.message.toString(), exception)
            // NonCancellable lets the listener still be told about the error when the calling
            // coroutine has already been cancelled.
            withContext(NonCancellable + Dispatchers.Main) {
                listener?.onDownloadFailure(exception)
            }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * 用于记录日志信息
     * 统一处理日志输出，便于调试和问题追踪
     * @param message String 日志消息
     * @param throwable Exception? 日志异常
     */
    internal fun log(message: String, throwable: Exception? = null) =
        Log.e(TAG, "$message", throwable)

    /**
     * 验证下载任务参数的有效性
     * 检查URL格式和目标文件路径是否有效
     * @return Boolean 参数是否有效
     */
    internal suspend fun validateParameters(): Boolean {
        // The URL is checked before the destination path, so input where both are bad is reported
        // as INVALID_URL.
        if (url.isEmpty() || !url.isUrl) {
            onDownloadError(
                DownloadException(
                    "下载地址不能为空或格式错误",
                    DownloadError.INVALID_URL
                )
            )
            return false
        } else if (destinationPath.isEmpty()) {
            onDownloadError(
                DownloadException(
                    "目标文件路径不能为空",
                    DownloadError.INVALID_FILE_PATH
                )
            )
            return false
        }
        return true
    }

    /**
     * 更新下载进度
     * 通知监听器下载进度变化
     * @param taskInfo DownloadTaskInfo 下载任务信息
     */
    internal suspend fun updateProgress(taskInfo: DownloadTaskInfo) {
        // The listener is always called on the main thread with the byte counts read from the
        // shared task info.
        withContext(Dispatchers.Main) {
            val downloadedBytes = taskInfo.downloadedBytes.get()
            val totalBytes = taskInfo.totalBytes
            val downloadProgressPercent =
                (downloadedBytes.toDouble() / totalBytes.toDouble()) * 100f
            listener?.onDownloadProgress(downloadedBytes, totalBytes)
        }
    }

    /**
     * 初始化下载子任务列表
     * 根据配置创建多个下载子任务，支持断点续传
     * @param taskInfo DownloadTaskInfo 下载任务信息
     * @return List<SubtaskInfo> 子任务列表
     */
    private suspend fun initSubTasks(taskInfo: DownloadTaskInfo): List<SubtaskInfo> {
        val newTaskList = mutableListOf<SubtaskInfo>()
        // The total is split into equal ranges: 90 bytes over 3 ranges gives 0..29, 30..59 and
        // 60..89, and each range starts with its current position equal to its start.
        val chunkSize = taskInfo.totalBytes / coroutineNumber
        var startPosition = 0L
        repeat(coroutineNumber) { chunkNumber ->
            val endPosition = startPosition + chunkSize - 1
            newTaskList.add(SubtaskInfo(url, startPosition, startPosition, endPosition, DownloadStatus.IDLE))
            startPosition = endPosition + 1
        }
        // Each range row is stored before any download starts, and the id returned by the database
        // is kept on the range so later updates can target that row.
        newTaskList.forEach { it.id = downloadDao.insert(it) }
        return newTaskList
    }
}
