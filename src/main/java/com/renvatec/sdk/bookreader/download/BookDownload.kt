/*
 * Downloads a book for an Android reader: first its json description, then the media that json
 * lists, reporting start, progress, finish and errors to a DownloadCallback on the main
 * dispatcher. startDownload fetches the json, and download() chooses between two modes: an
 * incremental fetch of single files named by the md5 of their url, or a full fetch of up to four
 * zip packages that are unpacked into the book's resource directory. Each entry in resourceList
 * carries a status that success and failure events update before calling checkCompleted.
 * checkCompleted ends the run once no entry is pending, or once the run was paused or cancelled.
 * The isFailed and isFinished flags let the error and finish reports fire once per run;
 * startDownload clears both, while resumeDownload clears only isFailed.
 */
package com.renvatec.sdk.bookreader.download

import android.content.Context
import android.util.Log
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.Resource
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.download.core.DownloadListener
import com.renvatec.sdk.nb_tools.download.core.DownloadManager
import com.renvatec.sdk.nb_tools.download.core.InternalDownloadListener
import com.renvatec.sdk.nb_tools.download.error.DownloadError
import com.renvatec.sdk.nb_tools.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.ratio
import com.renvatec.sdk.nb_tools.file.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.file.NBFile.fileDelete
import com.renvatec.sdk.nb_tools.md5
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class BookDownload(
    context: Context,
    downloadUrl: String,
    bookId: String,
    scope: CoroutineScope,
    callback: DownloadCallback
) {
    private lateinit var context: Context
    private lateinit var downloadUrl: String
    lateinit var bookId: String
        private set
    private lateinit var scope: CoroutineScope
    private lateinit var callback: DownloadCallback
    private lateinit var hiqMap: HashMap<String, String>
    private lateinit var bookShowMap: HashMap<String, String>
    private lateinit var trackMap: HashMap<String, String>
    private lateinit var videoMap: HashMap<String, String>
    /**
     * Null until download() builds one from the parsed json; each incremental or full run replaces
     * it with a new manager.
     */
    private var downloadManager: DownloadManager? = null
    private var lastCallbackTime = 0L
    /**
     * Set by start, resume, pause and cancel; while it is not STATUS_NORMAL, failing tasks are not
     * marked FAILURE and checkCompleted ends the run even with entries still pending.
     */
    private var downloadStatus = STATUS_NORMAL
    /**
     * Guard so at most one onDownloadError is sent per run; doOnError and checkCompleted share it.
     */
    private var isFailed = false
    /**
     * Guard so the book status update and the finish callbacks happen once per run.
     */
    private var isFinished = false

    /**
     * Tasks of the current run, replaced by addResourceList and read by the listeners and
     * checkCompleted.
     */
    private lateinit var resourceList: List<ResourceTask>
    /**
     * Latest task failure; when a run ends unsuccessfully its error is reported, and
     * INTERNAL_ERROR is used if there is none.
     */
    private var exception: DownloadException? = null

    companion object {
        private const val TAG = "bookDownload"
        private const val INCREMENTAL_DOWNLOAD_NUMBER = 100
        private const val HIQ = "hiq"
        private const val BOOK_SHOW = "bookshow"
        private const val TRACK = "track"
        private const val VIDEO = "video"
        private const val STATUS_NORMAL = 0
        private const val STATUS_PAUSE = 1
        private const val STATUS_CANCEL = 2
    }

    init {
        this.context = context
        this.downloadUrl = downloadUrl
        this.bookId = bookId
        this.scope = scope
        this.callback = callback
        hiqMap = HashMap()
        bookShowMap = HashMap()
        trackMap = HashMap()
        videoMap = HashMap()
        resourceList = emptyList()
    }


    /**
     * 开始下载图书
     */
    fun startDownload() {
        // The book's json comes first; its resource lists decide what is fetched next.
        downloadStatus = STATUS_NORMAL
        isFailed = false
        isFinished = false
        scope.launch(Dispatchers.Main) { callback.onDownloadStart(bookId) }
        // The json is saved to the book's json file with multi-task and break-point download
        // turned off, as for incremental files but not for full packages.
        OkDownload.Builder(context)
            .url(downloadUrl)
            .scope(scope)
            .destinationPath(BookDirHelper.getJsonFile(bookId).absolutePath)
            .disableMultiTaskDownload(true)
            .disableBreakPoint(true)
            .build()
            .apply {
                setDownloadListener(object : DownloadListener {
                    override fun onDownloadSuccess(file: File) {
                        // Any parse exception becomes null, so both a malformed file and json that
                        // parses to null end in INTERNAL_ERROR.
                        val magicBook = try {
                            NBMoshi.fromJson<MagicBook>(file.readText())
                        } catch (e: Exception) {
                            null
                        }
                        if (magicBook == null) {
                            doOnError("book json unreadable: $downloadUrl", DownloadError.INTERNAL_ERROR)
                        } else {
                            download(magicBook)
                        }
                    }

                    override fun onDownloadFailure(error: DownloadException) {
                        doOnError("book json failed: ${error.error}", error.error)
                    }
                })
            }
            .download()
    }

    /**
     * 恢复下载
     */
    fun resumeDownload() {
        // Tasks kept by the manager go on; without them the download starts over.
        downloadStatus = STATUS_NORMAL
        isFailed = false
        downloadManager?.resumeTask() ?: startDownload()

    }

    /**
     * 暂停下载
     */
    fun pauseDownload() {
        // The next checkCompleted call then ends the run, and unless every entry is COMPLETED it
        // reports an error, which resumeDownload later allows again by resetting isFailed.
        downloadStatus = STATUS_PAUSE
        downloadManager?.pauseTask()
    }

    /**
     * 取消下载
     */
    fun cancelDownload() {
        // As with pause, later failures are not marked FAILURE, and the next checkCompleted ends
        // the run.
        downloadStatus = STATUS_CANCEL
        downloadManager?.cancelTask()
    }

    /**
     * Maps an archive entry name to the md5 file name recorded by getResourceInfo: the first path
     * segment picks the map and the second is the key. For example, "track/p1.mp3" with
     * trackMap["p1.mp3"] = "ab12" gives "ab12", while "cover.png", an unknown prefix or a missing
     * key return the input. Trailing empty segments are dropped and segments after the second are
     * ignored.
     */
    private fun getUrlByName(entryName: String): String {
        val url = entryName.split("/".toRegex())
            .dropLastWhile { it.isEmpty() }
        if (url.size > 1){
            when(url[0]){
                HIQ -> {
                    hiqMap[url[1]]?.let { return it}
                    return entryName
                }
                BOOK_SHOW -> {
                    bookShowMap[url[1]]?.let { return it}
                    return entryName
                }
                TRACK -> {
                    trackMap[url[1]]?.let { return it }
                    return entryName
                }
                VIDEO -> {
                    videoMap[url[1]]?.let { return it }
                    return entryName
                }
            }
        }
         return entryName
    }

    /**
     * Clears and refills the four name maps on every call, even for a null book. It returns only
     * resources whose md5-named file is missing from the book's resource directory; videos are
     * keyed by video_id as text.
     */
    private fun checkDiffDownload(magicBook: MagicBook?,bookId: String): List<ResourceTask> {
        hiqMap.clear()
        bookShowMap.clear()
        trackMap.clear()
        videoMap.clear()
        val bookDir = BookDirHelper.getBookResourceDir(bookId)
        val resultList = arrayListOf<ResourceTask>()
        magicBook?.bookaudio?.let {
            for (bookAudio in it) {
                getResourceInfo(bookAudio.mp3name,bookAudio.mp3url,bookDir,resultList,hiqMap)
            }
        }
        magicBook?.bookpage?.let {
            for (bookPage in it) {
                getResourceInfo(bookPage.page_name,bookPage.page_url,bookDir,resultList,bookShowMap)
                bookPage.track_info?.let {
                    for (trackInfo in it) {
                        getResourceInfo(trackInfo.track_name,trackInfo.track_url,bookDir,resultList,trackMap)
                    }
                }
                bookPage.video_info?.let {
                    for (videoInfo in it) {
                        getResourceInfo(videoInfo.video_id.toString(),videoInfo.video_url,bookDir,resultList,videoMap)
                    }
                }
            }
        }
        return resultList
    }

    /**
     * Each missing file becomes its own task on a new manager that does not set
     * maxConcurrentRequests.
     */
    private fun incrementalDownload(diffList: List<ResourceTask>) {
        addResourceList(diffList)
        downloadManager = DownloadManager()
        for (resourceTask in resourceList) {
            val builder = OkDownload.Builder(context)
                .url(resourceTask.url)
                .scope(scope)
                .destinationPath(resourceTask.path)
                .disableMultiTaskDownload(true)
                .disableBreakPoint(true)
                .build()
            downloadManager?.addTask(builder)
        }
        downloadManager?.addOnDownloadListener(object : InternalDownloadListener {
            override fun onDownloadProgress(
                url: String,
                downloadBytes: Long,
            ) {
                // Incremental progress counts finished files (onDownloadSuccess), not bytes.
                log("$url: $downloadBytes")
            }

            override fun onDownloadSuccess(url: String, file: File) {
                resourceList.find { it.url == url }?.status = DownloadStatus.COMPLETED
                // FAILURE counts as settled here, so progress measures finished attempts; for
                // example, 3 settled out of 10 passes 3 and 10 to ratio.
                val completedCount = resourceList.count { it.status != DownloadStatus.PENDING }
                val ratio= completedCount.toLong().ratio(resourceList.size.toLong())
                scope.launch (Dispatchers.Main){
                    callback.onDownloadProgress(bookId,ratio)
                }
                checkCompleted()
            }

            override fun onDownloadFailure(url: String, error: DownloadException) {
                // After pause or cancel a failing task stays PENDING instead of FAILURE, and
                // checkCompleted still ends the run because of the status check.
                if (downloadStatus == STATUS_NORMAL) {
                    resourceList.find { it.url == url }?.status = DownloadStatus.FAILURE
                }
                exception = error
                checkCompleted()
            }
        })

    }

    /**
     * Packages are fetched at most four at a time, and the json file sizes summed into totalBytes
     * are the base for byte progress.
     */
    private fun fullDownload(magicBook: MagicBook) {
        addResourceList(getDownloadResource(magicBook))
        downloadManager = DownloadManager().apply {
            maxConcurrentRequests = 4
        }
        val totalBytes = resourceList.sumOf { it.fileSize }

        // Holds a running byte count that both the loop below and the progress listener update.
        val downloadedBytes = Ref.LongRef()
        for (resourceTask in resourceList) {
            // Zero-size entries are neither downloaded nor unpacked in this loop, and count as
            // complete.
            if (0L == resourceTask.fileSize) {
                resourceTask.status = DownloadStatus.COMPLETED
                continue
            }
            val localFile = File(resourceTask.path)
            // A package already on disk at the size the json gives is unpacked without a new
            // request, and its bytes count as downloaded from the start. For example, with
            // packages of 400 and 600 bytes and the first present, the count starts at 400 of
            // 1000.
            if (localFile.exists() && localFile.length() == resourceTask.fileSize) {
                downloadedBytes.element += resourceTask.fileSize
                zipFile(localFile) { isSuccess ->
                    resourceTask.status = getStatus(isSuccess)
                    checkCompleted()
                }
                continue
            }
            // Unlike the json and incremental tasks, these package tasks leave multi-task and
            // break-point download on.
            val builder = OkDownload.Builder(context)
                .url(resourceTask.url)
                .scope(scope)
                .destinationPath(resourceTask.path)
                .build()
            downloadManager?.addTask(builder)
        }

        downloadManager?.addOnDownloadListener(object : InternalDownloadListener {
            override fun onDownloadProgress(
                url: String,
                downloadBytes: Long,
            ) {
                // With no sizes in the json nothing is reported, so progress is never computed
                // against a zero total. Each call sets the entry back to PENDING and adds
                // downloadBytes to the count; for example, 400 already present plus calls of 100
                // and 200 gives 700 of 1000.
                if (totalBytes != 0L) {
                    resourceList.find { it.url == url }?.status = DownloadStatus.PENDING
                    downloadedBytes.element += downloadBytes
                    val progress = downloadedBytes.element.ratio(totalBytes)
                    updateProgress(progress)
                }
            }

            // The entry takes its status from the unzip result, and checkCompleted runs after
            // the unzip.
            override fun onDownloadSuccess(url: String, file: File) {
                zipFile(file) { isSuccess ->
                    resourceList.find { it.url == url }?.status = getStatus(isSuccess)
                    checkCompleted()
                }
            }

            override fun onDownloadFailure(url: String, error: DownloadException) {
                // Same pause and cancel rule as in the incremental listener.
                if (downloadStatus == STATUS_NORMAL) {
                    resourceList.find { it.url == url }?.status = DownloadStatus.FAILURE
                }
                exception = error
                checkCompleted()
            }
        })
    }

    /**
     * Unpacks on the IO dispatcher into the book's resource directory, passing entry names through
     * getUrlByName, and then hands the unzip result to the callback. The zip is deleted whether or
     * not unpacking succeeded, so a failed package is fetched again on the next full download.
     */
    private fun zipFile(file: File, callback: ((Boolean) -> Unit)? = null) {
        scope.launch(Dispatchers.IO) {
            val bookDir = BookDirHelper.getBookResourceDir(bookId)
            val unzipResult = NBFile.unzip(FileInputStream(file), bookDir) { entryName ->
                getUrlByName(entryName)
            }
            file.fileDelete()
            callback?.invoke(unzipResult)
        }
    }

    private fun addResourceList(resourceList: List<ResourceTask>?) {
        // A null list becomes empty, which checkCompleted treats as all done.
        this.resourceList = resourceList ?: emptyList()
    }

    private fun updateProgress(progress: Int) {
        scope.launch(Dispatchers.Main) {
            callback.onDownloadProgress(bookId, progress)
        }
    }

    /**
     * The json url file is written on the calling thread, while the database download state is set
     * to 1 on the IO dispatcher.
     */
    private fun updateBookStatus(bookId: String) {
        // The book counts as downloaded (RoomBookInfo.isDownloaded) with the json url it came from.
        BookDirHelper.writeJsonUrlToFile(bookId, downloadUrl)
        scope.launch(Dispatchers.IO) {
            NBMagicBookDB.getBookInfoDao(context).updateDownloadState(bookId, 1)
        }
    }

    /**
     * The message is always logged, but the error callback is sent only if this run has not
     * already reported one.
     */
    private fun doOnError(message: String, downloadError: DownloadError) {
        log(message)
        if (isFailed) return
        isFailed = true
        scope.launch(Dispatchers.Main) {
            callback.onDownloadError(bookId, downloadError)
        }
    }

    private fun download(magicBook: MagicBook) {
        // A book downloaded before only fetches the files it lacks; otherwise the resource packages
        // are fetched whole. The diff also fills the name maps used when unpacking.
        val diffList = checkDiffDownload(magicBook, bookId)
        // A non-empty resource directory counts as an earlier download; a null from list(), as for
        // a missing directory, counts as none.
        val downloadedBefore = BookDirHelper.getBookResourceDir(bookId).list()?.isNotEmpty() == true
        if (downloadedBefore) incrementalDownload(diffList) else fullDownload(magicBook)
        // Needed for runs with nothing to fetch: an empty diff list, or only zero-size packages,
        // finishes here because no task event will follow.
        checkCompleted()

    }

    /**
     * Each package is saved in the book's zip directory under the name NBFile.getFileName takes
     * from its url, and its json filesize is kept for progress and for the on-disk check.
     */
    private fun getDownloadResource(magicBook: MagicBook): List<ResourceTask> {
        fun getPatchTask(file: File, resource: Resource): ResourceTask {
            val url = resource.url ?: ""
            return ResourceTask(url, File(file, NBFile.getFileName(url)).absolutePath, resource.filesize)
        }
        // One package each for the tracks, videos, units and page images; a missing one is skipped.
        val zipDir = BookDirHelper.getBookResourceZipDir(bookId)
        val resource = magicBook.resource ?: return emptyList()
        return listOfNotNull(resource.track, resource.video, resource.unit, resource.show)
            .filter { !it.url.isNullOrEmpty() }
            .map { getPatchTask(zipDir, it) }

    }

    private fun getResourceInfo(oldName:String?,downloadUrl : String?,bookDir: File, resultList: MutableList<ResourceTask>, map: HashMap<String, String>) {
        // A resource is stored under the md5 of its url (BookDirHelper.getCacheFile); the map turns
        // its name inside the packages into that file name. Only files not yet there are fetched.
        // A resource without a name or url has nothing to fetch.
        if (oldName == null || downloadUrl.isNullOrEmpty()) return
        val fileName = downloadUrl.md5()
        map[oldName] = fileName
        val file = File(bookDir, fileName)
        // Files already present are still mapped, so their entries can also be renamed when
        // packages are unpacked.
        if (!file.exists()) resultList.add(ResourceTask(downloadUrl, file.absolutePath))
    }

    private fun getStatus(result: Boolean): DownloadStatus {
        return if (result) DownloadStatus.COMPLETED else DownloadStatus.FAILURE
    }

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

    /**
     * Synchronized because unzip callbacks on the IO dispatcher can run it at the same time as
     * task listeners. For example, three COMPLETED packages and one FAILURE end in onDownloadError
     * with the stored exception's error, while an empty list passes both all() checks and
     * finishes.
     */
    @Synchronized
    private fun checkCompleted() {
        val allComplete = resourceList.all { it.status != DownloadStatus.PENDING }
        if (allComplete || downloadStatus == STATUS_PAUSE || downloadStatus == STATUS_CANCEL) {
            val allSuccess = resourceList.all { it.status == DownloadStatus.COMPLETED }
            if (allSuccess) {
                // Finish is reported once: updateBookStatus runs first, then progress 100 and
                // onDownloadFinish are posted in that order on Main.
                if (isFinished) return
                isFinished = true
                updateBookStatus(bookId)
                scope.launch(Dispatchers.Main) {
                    callback.onDownloadProgress(bookId, 100)
                    callback.onDownloadFinish(bookId)
                }
            } else {
                if (!isFailed) {
                    isFailed = true
                    scope.launch(Dispatchers.Main) {
                        callback.onDownloadError(bookId, exception?.error?: DownloadError.INTERNAL_ERROR)
                    }
                }
            }
        }
    }


}
