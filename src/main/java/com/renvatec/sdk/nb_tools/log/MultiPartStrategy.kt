/*
 * Writes log text to day-stamped part files in the SDK log folder, on one background HandlerThread
 * owned by a lazily built singleton. Each message WriteHandler handles is appended to the file
 * getLogFile picks. A message whose what equals UPLOAD_FLAG opens the next numbered part for today
 * and records it in UploadLogControl. Any other message reuses the recorded target unless there is
 * none or its date is not today. File names follow yyyyMMdd_N.txt, and findMaxIndexFile and
 * isNewDay both parse that shape back.
 */
package com.renvatec.sdk.nb_tools.log

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.file.NBFile
import com.orhanobut.logger.DiskLogStrategy

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MultiPartStrategy: DiskLogStrategy {
    companion object {
        private val TAG = "MultiPartStrategy"
        /**
         * Sentinel compared with Message.what in handleMessage; a match starts a new part file
         * instead of appending to the current one.
         */
        const val UPLOAD_FLAG = -1

        private val instance by lazy {
            // start() must run before looper is read, since a HandlerThread that has not started
            // gives no looper.
            val ht = HandlerThread(TAG).apply { start() }
            val thread = WriteHandler(ht.looper)
            MultiPartStrategy(thread)
        }

        fun newInstance():MultiPartStrategy = instance
    }

    private constructor(handler: Handler) : super(handler)

    class WriteHandler(looper: Looper) : Handler(looper) {
        // Resolved once, when the singleton is first built, from whatever ToolsCore.application
        // holds at that moment.
        private var logFolder: File? = NBFile.getSDKLogFile(ToolsCore.application)
        var date: Date = Date()
        var format: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

        override fun handleMessage(msg: Message) {
            try {
                val content = msg.obj as String
                FileWriter(getLogFile(msg?.what == UPLOAD_FLAG), true).use {
                    it.append(content)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                NBLog.e(TAG, "handleMessage-> 日志输出异常 e = $e")
            }
        }

        /**
         * This is where the log file is created. The log file name is based on
         * the current date. It rolls over at the midnight and a new file is created.
         *
         * @return the log file to which the logs should be written
         */
        private fun getLogFile(isUpload: Boolean): File {
            val folder = logFolder
            if (folder != null && !folder.exists()) {
                val created = logFolder?.mkdirs()
                if (created != true) {
                    throw IllegalStateException("logFolder create fail:" + logFolder)
                }
            }
            date.time = System.currentTimeMillis()
            val newFileName: String = format.format(date)
            return if (isUpload) {
                // One past the highest existing index: with _0 and _1 on disk this creates _2 and
                // makes it the target.
                val index = findMaxIndexFile(newFileName, logFolder!!) + 1
                File(logFolder, String.format(Locale.US, "%s_%s.txt", newFileName, index))
                    .also {
                        UploadLogControl.instance.setTarget(it, true)
                    }
            } else {
                val lastSaveFile = UploadLogControl.instance.getTarget()
                if (lastSaveFile == null || isNewDay(lastSaveFile)) {
                    // Reuses the highest index rather than adding one, so after a restart writes
                    // continue in the latest part; with no matching file the index is 0.
                    val index = findMaxIndexFile(newFileName, logFolder!!)
                    File(logFolder, String.format(Locale.US, "%s_%s.txt", newFileName, index))
                        .also {
                            UploadLogControl.instance.setTarget(it, false)
                        }
                } else {
                    lastSaveFile
                }
            }
        }

        private fun findMaxIndexFile(dateStr: String, dir: File): Int {
            var max = 0
            dir.list { _, name ->
                name.contains(dateStr)
            }!!.forEach {
                // Drops the 4-character extension and takes the piece after the first underscore,
                // so yyyyMMdd_3.txt gives 3.
                val value = it.substring(0, it.length - 4).split("_").toTypedArray()[1].toInt()
                if (max < value) {
                    max = value
                }
            }
            return max
        }

        private fun isNewDay(file: File): Boolean {
            date.setTime(System.currentTimeMillis())
            val format = format.format(date).toInt()
            // Compares today as an integer with the leading date piece of the file name, so any
            // change of day, forward or back, counts as new.
            if (format != file.name.substring(0, file.name.length - 4)
                    .split("_")
                    .toTypedArray()[0]
                    .toInt()) {
                return true
            }
            return false
        }
    }
}
