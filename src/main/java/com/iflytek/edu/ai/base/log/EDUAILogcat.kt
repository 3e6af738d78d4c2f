/*
 * Routes each log call to a proxy when one is set, and otherwise to logcat and optionally to a
 * per-day file. Levels are single bits tested against the builder's masks, so each destination
 * filters on its own. initialize stores the builder, fills in a cache-directory default for the
 * save path and deletes stale files. Before initialize, the default settings apply, with no file
 * path.
 */
package com.iflytek.edu.ai.base.log

import android.content.Context
import android.os.Process
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The SDK's log: to logcat and, when the builder says so, to a daily file under its save path;
 * a proxy set by [setLogProxy] receives every line instead.
 */
object EDUAILogcat {
    private const val ERROR = 1
    private const val WARN = 2
    private const val INFO = 4
    private const val DEBUG = 8
    /**
     * One day in milliseconds, 86,400,000.
     */
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Until initialize replaces it, this default sends only errors to logcat and writes no file.
     */
    private var config = EDUAIBuilder()
    private var logProxy: IEDUAILogInterface? = null

    @JvmStatic
    fun newBuilder(): EDUAIBuilder = EDUAIBuilder()

    @JvmStatic
    fun initialize(context: Context, builder: EDUAIBuilder) {
        config = builder
        val dir = builder.logSavePath ?: File(context.cacheDir, "ebg_ai_llm_platform")
        builder.logSavePath = dir
        // With the default of 7 days, files last modified more than 604,800,000 ms ago are
        // removed.
        val oldest = System.currentTimeMillis() - builder.deleteUnusedLogEntriesAfterDays * DAY_MILLIS
        // listFiles gives null for a missing directory, so nothing is deleted in that case; only
        // regular files are considered.
        dir.listFiles()?.filter { it.isFile && it.lastModified() < oldest }?.forEach { it.delete() }
    }

    @JvmStatic
    fun setLogProxy(proxy: IEDUAILogInterface?) {
        logProxy = proxy
    }

    @JvmStatic
    fun d(tag: String?, content: Any?) = log(DEBUG, "D", tag, content)

    @JvmStatic
    fun i(tag: String?, content: Any?) = log(INFO, "I", tag, content)

    @JvmStatic
    fun w(tag: String?, content: Any?) = log(WARN, "W", tag, content)

    @JvmStatic
    fun e(tag: String?, content: Any?) = log(ERROR, "E", tag, content)

    private fun log(level: Int, name: String, tag: String?, content: Any?) {
        // A null content becomes the text null.
        val text = content.toString()
        val proxy = logProxy
        // A proxy takes every level and bypasses the masks, logcat and the file.
        if (proxy != null) {
            when (level) {
                DEBUG -> proxy.d(tag, text)
                INFO -> proxy.i(tag, text)
                WARN -> proxy.w(tag, text)
                else -> proxy.e(tag, text)
            }
            return
        }
        // Example: logCatLogLevel 3 and WARN 2 give 2, so the line is printed; with a mask of 1
        // the result is 0 and the line is dropped.
        if (config.logcatEnable && config.logCatLogLevel and level != 0) {
            Log.println(priority(level), tag, text)
        }
        val dir = config.logSavePath
        // File output needs the auto-save flag, a matching mask bit and a save directory.
        if (config.autoSaveLogToFile && config.fileLogLevel and level != 0 && dir != null) {
            val now = Date()
            val line = StringBuilder()
            // Each optional prefix has its own flag and comes in a fixed order: time, pid, level
            // letter, tag.
            if (config.showFileTimeInfo) line.append(SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)).append(' ')
            if (config.showFilePidInfo) line.append(Process.myPid()).append(' ')
            if (config.showFileLogLevel) line.append(name).append(' ')
            if (config.showFileLogTag) line.append(tag).append(": ")
            line.append(text).append('\n')
            // Failures of mkdirs or of the append are caught here and do not reach the caller.
            runCatching {
                dir.mkdirs()
                // One file per day, named yyyyMMdd.log in the device's default time zone; each
                // line opens, appends to and closes the file.
                File(dir, SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log").appendText(line.toString())
            }
        }
    }

    /**
     * Any level other than debug, info and warn maps to ERROR.
     */
    private fun priority(level: Int): Int = when (level) {
        DEBUG -> Log.DEBUG
        INFO -> Log.INFO
        WARN -> Log.WARN
        else -> Log.ERROR
    }
}
