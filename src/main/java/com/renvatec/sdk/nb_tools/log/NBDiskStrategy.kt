/*
 * Formats each log call into one comma-separated line and hands it to a LogStrategy, which by
 * default is a DiskLogStrategy backed by WriteHandler on its own HandlerThread. A line holds epoch
 * milliseconds, the formatted time, the level name, the combined tag and the message with line
 * separators replaced, then a line separator. Builder fills every unset part before construction,
 * so the init block's non-null assertions hold for instances made through build(). WriteHandler
 * appends lines to one file per day named log_yyyyMMdd.txt, and on construction removes files in
 * the folder past the age limit.
 */
package com.renvatec.sdk.nb_tools.log

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.orhanobut.logger.DiskLogStrategy
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogStrategy
import com.orhanobut.logger.Logger

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NBDiskStrategy private constructor(builder: Builder) : FormatStrategy {

    companion object {
        private val NEW_LINE: String = System.lineSeparator()
        private const val NEW_LINE_REPLACEMENT = " <br> "
        /** 分割符  */
        private const val SEPARATOR = ","

        fun newBuilder(): Builder {
            return Builder()
        }

        /**
         * Maps a Logger priority to its name; any other value becomes UNKNOWN.
         */
        private fun logLevel(value: Int): String {
            return when (value) {
                    Logger.VERBOSE -> "VERBOSE"
                    Logger.DEBUG -> "DEBUG"
                    Logger.INFO -> "INFO"
                    Logger.WARN -> "WARN"
                    Logger.ERROR -> "ERROR"
                    Logger.ASSERT -> "ASSERT"
                    else -> "UNKNOWN"
                }
        }
    }

    private lateinit var date: Date
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var logStrategy: LogStrategy
    private var tag: String? = null

    init {
        date = builder.date!!
        dateFormat = builder.dateFormat!!
        logStrategy = builder.logStrategy!!
        tag = builder.tag
    }

    override fun log(priority: Int, onceOnlyTag: String?, message: String) {
        val tag = formatTag(onceOnlyTag)
        // The shared Date is set once per call and feeds both time columns, so they come from the
        // same instant.
        date.time = System.currentTimeMillis()

        val builder = StringBuilder()

        // machine-readable date/time
        builder.append(date.time.toString())

        // human-readable date/time
        builder.append(SEPARATOR)
        builder.append(dateFormat.format(date))

        // level
        builder.append(SEPARATOR)
        builder.append(logLevel(priority))

        // tag
        builder.append(SEPARATOR)
        builder.append(tag)

        // message
        if (message.contains(NEW_LINE)) {
            // a new line would break the CSV format, so we replace it here
            builder.append(SEPARATOR)
            // With a \n separator, a message a\nb is written as a <br> b, keeping the whole entry
            // on one line.
            builder.append(message.replace(NEW_LINE.toRegex(), NEW_LINE_REPLACEMENT))
        } else {
            builder.append(SEPARATOR)
            builder.append(message)
        }

        // new line
        builder.append(NEW_LINE)

        logStrategy.log(priority, tag, builder.toString())
    }

    private fun formatTag(tag: String?): String? {
        // With builder tag T, a call tag A gives T-A, while a null, empty or equal call tag gives
        // just T.
        return if (!tag.isNullOrEmpty() && this.tag != tag) {
            this.tag + "-" + tag
        } else {
            this.tag
        }
    }
    class Builder {
        var date: Date? = null
        var dateFormat: SimpleDateFormat? = null
        var logStrategy: LogStrategy? = null
        var tag: String? = "PRETTY_LOGGER"

        companion object {
            private const val MAX_BYTES = 500 * 1024
        }

        fun date(value: Date?) : Builder {
            date = value
            return this
        }

        fun dateFormat(value: SimpleDateFormat?) : Builder {
            dateFormat = value
            return this
        }

        fun logStrategy(value: LogStrategy?) : Builder {
            logStrategy = value
            return this
        }

        fun tag(tag: String?) : Builder {
            this.tag = tag
            return this
        }

        var folder: File? = null

        fun folder(dir: File?) : Builder {
            folder = dir
            return this
        }

        /**
         * Fills unset fields in place, so calling build() again on the same Builder reuses the
         * objects created here, including the handler thread.
         */
        fun build(): NBDiskStrategy {
            if (date == null) {
                date = Date()
            }
            if (dateFormat == null) {
                dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK)
            }
            if (logStrategy == null) {
                val ht = HandlerThread("NBBook.FileLogger").apply { start() }
                // folder is read only here, so it must be set before build(); it has no effect
                // when a custom logStrategy was supplied.
                val thread = WriteHandler(ht.looper, folder)
                logStrategy = DiskLogStrategy(thread)
            }
            return NBDiskStrategy(this)
        }

    }

    class WriteHandler(looper: Looper, folder: File?) : Handler(looper) {
        var folder: File? = folder
        var date: Date = Date()
        var format: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

        init {
            // delete log files older than 4.5 days
            if (folder != null && folder!!.exists()) {
                folder?.listFiles()?.forEach {
                    // Age is judged by last-modified time against the moment of construction, so
                    // cleanup happens once per handler, not on each write.
                    if (it.lastModified() < System.currentTimeMillis() - 108 * 3600 * 1000L) {
                        it.delete()
                    }
                }
            }
        }

        /**
         * This is where the log file is created. The log file name is based on
         * the current date. It rolls over at the midnight and a new file is created.
         *
         * @return the log file to which the logs should be written
         */
        private val logFile: File
            get() {
                // Checked on every message, so a folder removed while the app runs is recreated
                // before the next write.
                if (folder != null && !folder!!.exists()) {
                    val created = folder!!.mkdirs()
                    if (!created) {
                        throw IllegalStateException("folder create fail:$folder")
                    }
                }
                date.time = System.currentTimeMillis()
                val newFileName: String = format.format(date)
                // With a null folder the name resolves against the process working directory.
                return File(folder, String.format(Locale.US, "log_%s.txt", newFileName))
            }

        override fun handleMessage(msg: Message) {
            try {
                // Opened in append mode and closed after each message, so each line is flushed
                // before the next is handled.
                FileWriter(logFile, true).use { writeLog(it,
                    msg.obj as String
                ) }
            } catch (e: Exception) {
                e.printStackTrace()
                // Failures are logged rather than rethrown, so one failed write does not stop the
                // handler thread.
                Logger.t("Logger").e("handleMessage-> 日志输出异常 e = $e")
            }
        }

        @Throws(IOException::class)
        private fun writeLog(fileWriter: FileWriter, content: String) {
            fileWriter.append(content)
        }

    }
}
