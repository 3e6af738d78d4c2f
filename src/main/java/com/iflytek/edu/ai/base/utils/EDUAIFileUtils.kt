/*
 * Groups file-system helpers for creating, deleting, renaming, sizing and validating files and
 * folders, plus chunked readers and an appending writer for audio data. The asynchronous read and
 * write hand their work to EDUAIThreadManager and report through IEDUAIFileOperateCallback. They
 * use 10002 for bad arguments and 10003 for I/O failures; a refused task is 10001 in write but
 * 10003 in read. Most other helpers run on the caller's thread and wrap risky calls in
 * EDUAIBaseUtils.tryMethod, whose tryCore, catchCore and finallyCore overrides hold the work, the
 * logging and the cleanup. The object keeps no state besides TAG, so calls may be made in any
 * order.
 */
package com.iflytek.edu.ai.base.utils

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.iflytek.edu.ai.base.bean.OnReadBytesListener
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Locale
import java.util.concurrent.ThreadPoolExecutor
import kotlin.math.pow

/**
 * @description  文件功能类
 */
object EDUAIFileUtils {

    const val TAG = "EduAIAudioFileUtils"


    /**
     * Result channel for the asynchronous read and write. read calls onProgress once per chunk,
     * passing its delay as time, then onComplete or onError; write calls only onComplete or
     * onError.
     */
    interface IEDUAIFileOperateCallback<T> {

        /**
         * 完成
         */
        fun onComplete(result: T)

        /**
         * 错误
         */
        fun onError(code: Int, message: String)

        /**
         * 读或写的进度
         * @param buffer 字节数组
         * @param time 间隔时间
         */
        fun onProgress(buffer: ByteArray?, time: Long)
    }

    /**
     * Polled by read after each chunk is read and again before onComplete; returning true stops
     * the loop without delivering the chunk just read.
     */
    interface IEDUAICancelRead {
        fun isCancelled(): Boolean
    }

    /**
     * 创建文件
     *
     * @param path  文件路径
     * @param fileName  文件名称
     * @return          返回创建是否成功，true：成功  false：失败
     */
    @JvmStatic
    fun createFile(path: String, fileName: String): Boolean {
        // Parent folders are not created here; when createNewFile throws, for example because path
        // does not exist, isSuccess is never set and stays false.
        val file = File(path + File.separator + fileName)
        var isSuccess = false
        // An existing file counts as failure, so the result alone does not tell "already there"
        // from "could not create".
        if (file.exists()) {
            Log.e(TAG, "createFile: file is exists")
            return false
        }
        EDUAIBaseUtils.tryMethod(object: EDUAIBaseUtils.Companion.EDUAITryMethod() {

            override fun tryCore() {
                isSuccess = file.createNewFile()
            }

            override fun catchCore(t: Throwable) {
                Log.e(TAG, "createFile: ${t.message}")
            }
        })
        return isSuccess
    }

    /**
     * 创建文件夹
     *
     * @param path  文件夹路径
     * @return      返回文件夹是否创建成功，true：成功  false：失败
     */
    @JvmStatic
    fun createFolder(path: String?): Boolean {
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "createFolder: path is null")
            return false
        }
        val dir = File(path)
        // mkdirs returns false when the folder already exists, so false does not always mean the
        // folder is missing.
        return dir.mkdirs()
    }

    /**
     * 删除文件
     *
     * @param path      文件路径
     * @param fileName  文件名称
     * @return          是否删除成功，true：成功  false：失败
     */
    @JvmStatic
    fun delete(path: String, fileName: String): Boolean {
        val file = File(path + File.separator + fileName)
        var isSuccess = false
        // A missing file gives false here, whereas deleteFile returns true in that case.
        if (file.exists()) {
            isSuccess = file.delete()
        }
        Log.d(TAG, "delete: path=$path,fileName=$fileName,isSuccess=$isSuccess")
        return isSuccess
    }


    /**
     * Streams the file at path to callback in chunks of up to splitSize bytes on a worker from
     * EDUAIThreadManager, sleeping delay ms between chunks to pace delivery. Example: splitSize
     * 3200 on an 8000-byte file gives onProgress with 3200, 3200 and 1600 bytes, then
     * onComplete(true). The existence check runs on the caller's thread, so a missing path reports
     * onError(10003) before this method returns.
     */
    @JvmStatic
    fun read(path: String?, splitSize: Int, delay: Long = 0, cancelRead: IEDUAICancelRead, callback: IEDUAIFileOperateCallback<Boolean>) {
        if (!isExist(path)) {
            Log.e(TAG,"read:路径不存在")
            callback.onError(10003,"path is not exits")
            return
        }
        EDUAIThreadManager.directThreadRun(object: IEDUAIThreadRunnable() {

            // Called instead of run when the executor refuses the task, so the caller still gets a
            // terminal onError.
            override fun rejectedExecution(r: Runnable, executor: ThreadPoolExecutor) {
                Log.e(TAG, "read:rejectedExecution")
                callback.onError(10003, "rejectedExecution")
            }
            override fun run() {

                // Declared outside tryCore so finallyCore can close it whether reading ended at
                // end of file, by cancel or by an exception.
                var input: BufferedInputStream? = null
                EDUAIBaseUtils.tryMethod(object: EDUAIBaseUtils.Companion.EDUAITryMethod() {

                    override fun tryCore() {
                        //创建BufferedInputStream对象
                        input = BufferedInputStream(FileInputStream(path))
                        //创建缓存容器
                        val bytes = ByteArray(splitSize)
                        // count takes the number of bytes read, or -1 at end of file; the elvis to
                        // -1 also ends the loop if input were null.
                        var count = 0

                        //检索字节，如果已到达文件末尾，则返回-1
                        while (input?.read(bytes).also { count = it ?: -1 } != -1) {

                            // Cancellation is checked after the read, so the chunk read in that
                            // pass is dropped rather than delivered.
                            if (cancelRead.isCancelled()) {
                                break
                            }

                            // A fresh array of exactly count bytes is needed because bytes is
                            // reused by the next read, and the last chunk is usually shorter than
                            // splitSize.
                            val byteArray = ByteArray(count)
                            System.arraycopy(bytes, 0, byteArray, 0, count)
                            callback.onProgress(byteArray, delay)

                            // With delay 0 chunks are sent back to back; otherwise the worker
                            // thread sleeps between them.
                            if (delay > 0) {
                                Thread.sleep(delay)
                            }
                        }
                        // true when the loop reached end of file, false when it stopped for
                        // cancellation; the flag is polled again, so a cancel arriving right after
                        // the last chunk still yields false.
                        callback.onComplete(!cancelRead.isCancelled())
                    }

                    override fun catchCore(t: Throwable) {
                        super.catchCore(t)
                        // A null exception message is sent as an empty string.
                        callback.onError(10003, t.message ?: "")
                    }

                    // The close runs in its own tryMethod, separate from the reading work, after
                    // success, cancel or error.
                    override fun finallyCore() {
                        super.finallyCore()
                        EDUAIBaseUtils.tryMethod(object: EDUAIBaseUtils.Companion.EDUAITryMethod() {

                            override fun tryCore() {
                                input?.close()
                            }

                        })
                    }

                })
            }
        })
    }

    /**
     * 写文件
     *
     * @param path      文件路径
     * @param bytes     byte数组
     * @param callback  回调
     */
    @JvmStatic
    fun write(path: String, bytes: ByteArray?, callback: IEDUAIFileOperateCallback<Boolean>) {
        // Null, empty path or empty bytes fail fast with 10002 on the caller's thread, without
        // touching the disk.
        if (TextUtils.isEmpty(path) || bytes == null || bytes.size == 0) {
            Log.e(TAG, "write:path or bytes is null")
            callback.onError(10002, "path or bytes is null")
            return
        }

        EDUAIThreadManager.directThreadRun(object: IEDUAIThreadRunnable() {
            override fun run() {
                // Both handles live outside tryCore so finallyCore can close them; the channel is
                // closed before the stream that owns it.
                var fileOut: FileOutputStream? = null
                var outC: FileChannel? = null
                EDUAIBaseUtils.tryMethod(object: EDUAIBaseUtils.Companion.EDUAITryMethod() {

                    override fun tryCore() {
                        // There is no overwrite mode: an existing file is always appended to, and
                        // only a missing one is created first, with its parent folders.
                        var isAppend = false
                        val file = File(path)
                        if (file.exists()) {
                            isAppend = true
                        } else {
                            val parent = file.parentFile
                            if (parent != null && !parent.exists()) {
                                parent.mkdirs()
                            }
                            Log.d(TAG, "write: create $path")
                            // The return leaves only tryCore, so onComplete is skipped and
                            // onError(10003) is the single report.
                            if (!file.createNewFile()) {
                                Log.e(TAG, "write:$path create file error")
                                callback.onError(10003,"create file error")
                                return
                            }
                        }
                        // Example: writing 640 bytes twice to a new path creates the file on the
                        // first call and appends on the second, giving 1280 bytes.
                        fileOut = FileOutputStream(path, isAppend)
                        outC = fileOut?.channel
                        outC?.let {
                            val buffer = ByteBuffer.wrap(bytes)
                            it.write(buffer)
                        }
                        // force(true) pushes content and metadata to the storage device before
                        // onComplete is called.
                        outC?.force(true)
                        callback.onComplete(true)
                    }

                    // Every exception, including one from the channel write, is reported with the
                    // same message as a creation failure.
                    override fun catchCore(t: Throwable) {
                        Log.e(TAG, "write: error ${t.message}")
                        callback.onError(10003,"create file error")
                    }

                    override fun finallyCore() {
                        EDUAIBaseUtils.tryMethod(object: EDUAIBaseUtils.Companion.EDUAITryMethod() {

                            override fun tryCore() {
                                outC?.close()
                            }
                        })
                        EDUAIBaseUtils.tryMethod(object: EDUAIBaseUtils.Companion.EDUAITryMethod() {

                            override fun tryCore() {
                                fileOut?.close()
                            }
                        })
                    }
                })
            }

            override fun rejectedExecution(r: Runnable, executor: ThreadPoolExecutor) {
                callback.onError(10001, "rejectedExecution")
            }

        })
    }

    /**
     * 重命名文件
     *
     * @param oldPath   旧文件路径
     * @param newPath   新文件路径
     * @return          是否修改成功，true：成功  false：失败
     */
    @JvmStatic
    fun renameTo(oldPath: String, newPath: String): Boolean {
        // TextUtils.equals compares content; identical paths give false without touching the disk,
        // otherwise the result is File.renameTo's.
        if (TextUtils.equals(oldPath, newPath)) {
            Log.e(TAG, "renameTo: oldPath is equals newPath")
            return false
        }

        val oldFile = File(oldPath)
        val newFile = File(newPath)
        return oldFile.renameTo(newFile)
    }

    /**
     * 获取文件大小
     *
     * @param path  文件路径
     * @return      文件大小
     */
    @JvmStatic
    fun getSize(path: String?): Long {
        // Returns 0 both for a missing file and an empty one; getFileSize behaves the same without
        // the error log.
        if (!isExist(path)) {
            Log.e(TAG, "getSize: path is null")
            return 0
        }
        val file = File(path)
        return file.length()
    }

    /**
     * 获取文件大小，文件不存在时返回0
     *
     * @param path  文件路径
     * @return      文件大小
     */
    @JvmStatic
    fun getFileSize(path: String?): Long {
        // verifyFile relies on this 0 to reject missing and empty files alike.
        if (!isExist(path)) {
            return 0
        }
        return File(path).length()
    }

    /**
     * 判断文件是否存在
     *
     * @param path  文件路径
     * @return      文件是否存在，true：存在   false：不存在
     */
    @JvmStatic
    fun isExist(path: String?): Boolean {
        // Null and empty paths count as missing; the path-based helpers here rely on this to
        // reject null.
        if (path.isNullOrEmpty()) {
            Log.e(TAG, "isExist: path is null")
            return false
        }
        val file = File(path)
        return file.exists()
    }

    @JvmStatic
    fun deleteFile(allPath: String?): Boolean {
        var isSuccess = false
        // A null, empty or missing path returns true, treating "nothing to delete" as success;
        // false comes only from File.delete, which also fails on a non-empty folder.
        if (!isExist(allPath)) {
            return true
        }
        val file = File(allPath)
        if (file.exists()) {
            isSuccess = file.delete()
        }
        return isSuccess
    }

    /**
     * 获取磁盘缓存目录
     *
     * @param context       上下文
     * @param uniqueName    目录名称
     * @return              返回磁盘缓存目录，null：失败
     */
    @JvmStatic
    fun getDiskCacheDir(context: Context, uniqueName: String): File? {

        var cachePath: String? = null
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod(){
            override fun tryCore() {
                // External cache is preferred when storage is mounted or built in;
                // externalCacheDir can still be null, so the internal cacheDir is the fallback in
                // both branches.
                cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                    || !Environment.isExternalStorageRemovable()) {
                    val externalCacheDir = context.externalCacheDir
                    if (externalCacheDir != null) {
                        externalCacheDir.getPath()
                    } else {
                        context.cacheDir.path
                    }
                } else {
                    context.cacheDir.path
                }
            }

            override fun catchCore(t: Throwable) {
                Log.e(TAG,"getDiskCacheDir: ${t.message}")
            }
        })


        // Null when the storage queries threw before cachePath was set.
        if (TextUtils.isEmpty(cachePath)) {
            return null
        }

        val file = File(cachePath + File.separator + uniqueName)
        // mkdir creates only the uniqueName level; its result is not checked, and the File is
        // returned either way.
        if (!file.exists() && !file.isDirectory) {
            file.mkdir()
        }

        return file
    }

    /**
     * 获取一个文件夹大小
     * @param file File
     * @return Double
     */
    @JvmStatic
    fun getDirSize(file: File): Double {
        //判断文件是否存在
        var dirSize = 0.0
        // Returns megabytes as a Double, summing file sizes recursively; a missing file or a
        // folder whose listFiles is null adds 0. Example: a folder with files of 1048576 and
        // 524288 bytes gives 1.0 + 0.5 = 1.5.
        if (file.exists()) {
            //如果是目录则递归计算其内容的总大小
            if (file.isDirectory) {
                file.listFiles()?.forEach {
                    dirSize += getDirSize(it)
                }
            } else {
                //如果是文件则直接返回其大小,以“兆”为单位
                dirSize = file.length().toDouble() / 1024.0 / 1024.0
            }
        }
        return dirSize
    }

    /**
     * 格式化文件大小
     * @param path 文件路径
     * @return String
     */
    @JvmStatic
    fun getFormatSize(path: String?): String? {
        // Stays null when the path is missing or the size lookup throws, so callers must handle
        // null.
        var fileSizeString: String? = null

        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            override fun catchCore(t: Throwable) {
                Log.e(TAG, "getFormatSize: ${t.message}")
            }

            override fun tryCore() {
                if (!isExist(path)) {
                    Log.e(TAG, "getFormatSize: path is null")
                    return
                }
                val file = File(path)
                val fileS = file.length()
                fileSizeString = formatFileSize(fileS)
            }
        })

        return fileSizeString
    }

    /**
     * 格式化文件大小
     *
     * @param size  文件大小
     * @return      文件大小
     */
    private fun formatFileSize(size: Long): String {
        // Zero and negative sizes return "0" with no unit.
        if (size <= 0) {
            return "0"
        }
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // digitGroups is the floor of log base 1024 of size and picks the unit. Example: 1536
        // gives log10(1536)/log10(1024) ≈ 1.058, so 1, and the output is 1536/1024 = "1.5 KB";
        // 1023 gives 0 and "1023.0 B".
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()

        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f %s", size / 1024.0.pow(digitGroups.toDouble()), units[digitGroups])
    }

    /**
     * 写入文件（isAppend为true时追加），没有文件自动创建
     */
    @JvmStatic
    fun writeFile(
        text: String,
        fileStr: String?,
        isAppend: Boolean
    ) {
        // Synchronous, unlike write: runs on the caller's thread with no callback, so failures
        // show only in the log.
        var f: FileOutputStream? = null
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            override fun catchCore(t: Throwable) {
                Log.e(TAG, "writeFile: ${t.message}")
            }

            override fun finallyCore() {
                super.finallyCore()
                EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
                    override fun tryCore() {
                        f?.close()
                    }
                })
            }

            override fun tryCore() {
                val file = File(fileStr)
                val parent = file.parentFile
                // Parent folders and the file are created first so FileOutputStream can open it;
                // isAppend false truncates existing content, true adds after it.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs()
                }
                if (!file.exists()) {
                    file.createNewFile()
                }
                f = FileOutputStream(fileStr, isAppend)
                // toByteArray encodes the text as UTF-8, Kotlin's default.
                f?.write(text.toByteArray())
            }

        })
    }


    /**
     * 获取文件的后缀名
     *
     * @param path  文件路径
     * @return      后缀名
     */
    fun getFileSuffix(path: String): String {
        //文件名
        val fileName = File(path).name
        //按照“.”分割，最后面的为后缀名
        return if (fileName.lastIndexOf(".") == -1) {
            ""
        } else fileName.substring(fileName.lastIndexOf(".") + 1)

    }

    /**
     * 验证用户传过来的文件是否合法
     *
     * @param path          文件路径
     * @param transFormat   文件格式
     * @return              是否合法，true：合法   false：不合法
     */
    fun verifyFile(path: String, transFormat: String): Boolean {
        //判断文件路径是否合法
        if (path.isEmpty() || path.isBlank()) {
            // Checks run in order: non-blank path, existence, a readable regular file of 1 byte up
            // to 50 MiB, a pcm or speex suffix, then transFormat matching it; the first failure
            // logs and returns false. isBlank already covers empty paths.
            Log.d(TAG, "文件路径不能为空")
            return false
        }
        //以指定的路径获取到文件
        val file = File(path)


        //判断当前文件是否存在
        if (!file.exists()) {
            Log.d(TAG, "当前文件不存在")
            return false
        }
        /**
         * 判断文件属性
         * 1. 是否是一个文件
         * 2. 是否可读
         * 3. 判断文件大小是否合法，当前只支持50M，大于50M或为空的判断为不合法文件
         */
        if (!file.isFile
            || !file.canRead()
            || getFileSize(path) > 50 * 1024 * 1024
            || getFileSize(path) <= 0
        ) {
            // The limit is 50 * 1024 * 1024 = 52428800 bytes; a file of exactly that size passes,
            // one byte more fails.
            Log.d(TAG, "当前文件不合法")
            return false
        }

        //判断文件后缀名是否合法，达到通过后缀名区分文件类型的目的
        val fileSuffix = getFileSuffix(path)
        Log.d(TAG, "当前文件后缀" + fileSuffix.lowercase(Locale.getDefault()))
        // The suffix is lowercased before comparing, so rec.PCM is accepted by this check.
        if (fileSuffix.lowercase(Locale.getDefault()) != "pcm" && fileSuffix.lowercase(Locale.getDefault()) != "speex") {
            Log.d(TAG, "当前仅支持pcm或者speex后缀的文件")
            return false
        }
        //判断用户传输的文件格式和后缀是否相同
        if (transFormat != fileSuffix.lowercase(Locale.getDefault())) {
            // transFormat is not lowercased, so "PCM" never matches even for rec.PCM; it must be
            // "pcm" or "speex" in lower case.
            Log.d(TAG, "当前传输格式和文件不符")
            return false
        }
        return true
    }

    /**
     * Recursively deletes the contents of dir, then dir itself. Results of the single delete calls
     * are ignored, so true means the listing succeeded, not that everything was removed; null,
     * missing, file or unlistable arguments return false.
     */
    @JvmStatic
    fun deleteDirection(dir: File?) : Boolean {
        if (dir == null || !dir.exists() || dir.isFile) {
            Log.e(TAG, "deleteDirection: dir is null or not exists")
            return false
        }

        val files = dir.listFiles() ?: return false
        files.forEach {
            if (it.isFile) {
                it.delete()
            } else if (it.isDirectory) {
                deleteDirection(it)
            }
        }
        dir.delete()
        return true
    }

    @JvmStatic
    fun deleteDirection(path: String?): Boolean {
        // isExist rejects null and empty paths before the File is built; subfolders below are
        // handed to the File overload.
        if (!isExist(path)) {
            Log.e(TAG, "deleteDirection: path is null")
            return false
        }

        val dir = File(path)

        if (!dir.exists() || dir.isFile) {
            Log.e(TAG, "deleteDirection: dir is not exists or is file")
            return false
        }

        val files = dir.listFiles() ?: return false

        files.forEach {
            if (it.isFile) {
                it.delete()
            } else if (it.isDirectory) {
                deleteDirection(it)
            }
        }
        dir.delete()
        return true
    }

    /**
     * 同步读取
     */
    internal fun readFileBytesSync(localTransmission: Int, path: String, delay: Long, listener: OnReadBytesListener) {
        // Runs on the caller's thread and blocks it for the whole file plus delay per chunk;
        // chunks of localTransmission bytes are copied out as in read, and use closes the stream
        // after onComplete.
        if (!isExist(path)) {
            Log.e(TAG, "路径不存在")
            listener.onError(FileNotFoundException("路径不存在!"))
            return
        }
        // Holds the failure so the listener is notified after use has closed the stream.
        var hasError: Exception? = null
        try {
            //获取输入流
            BufferedInputStream(FileInputStream(path)).use { stream ->
                val bytes = ByteArray(localTransmission)
                var count = 0
                //检索字节，如果已到达文件末尾，则返回-1
                while (stream.read(bytes).also { count = it } != -1) {
                    val byteArray = ByteArray(count)
                    System.arraycopy(bytes, 0, byteArray, 0, count)
                    // Exceptions thrown by the listener itself, including from onComplete, also
                    // land in the catch and reach onError.
                    listener.onProgress(byteArray, delay)
                    if (delay > 0) {
                        Thread.sleep(delay)
                    }
                }
                Log.i(TAG, "listener.onComplete")
                listener.onComplete()
            }
        } catch (e: Exception) {
            hasError = e
        }

        if (hasError != null) {
            // An interrupt during sleep ends reading silently: neither onComplete nor onError is
            // called, so callers must treat the interruption as their own signal.
            if (hasError !is InterruptedException) {
                listener.onError(hasError)
            }
        }
    }

}
