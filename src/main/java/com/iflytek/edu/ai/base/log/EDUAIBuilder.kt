/*
 * A mutable settings holder whose fields are public to Java and whose setters return the same
 * instance, so calls can be chained.
 */
package com.iflytek.edu.ai.base.log

import java.io.File

/**
 * Settings of [EDUAILogcat], made by [EDUAILogcat.newBuilder] and handed to [EDUAILogcat.initialize].
 * Log levels are bit masks: 1 error, 2 warn, 4 info, 8 debug, 16 verbose (31 = all, 0 = none).
 */
class EDUAIBuilder {
    @JvmField var logcatEnable: Boolean = true
    /**
     * The default of 1 sends only errors to logcat; a mask of 3 adds warnings.
     */
    @JvmField var logCatLogLevel: Int = 1
    /**
     * The default of 0 writes nothing to file, even when autoSaveLogToFile is on.
     */
    @JvmField var fileLogLevel: Int = 0
    @JvmField var logSavePath: File? = null
    /**
     * initialize deletes files in the save directory that are older than this many days.
     */
    @JvmField var deleteUnusedLogEntriesAfterDays: Int = 7
    /**
     * Must be true together with a nonzero fileLogLevel, and with a save path, before anything is
     * written to file.
     */
    @JvmField var autoSaveLogToFile: Boolean = false
    @JvmField var showStackTraceInfo: Boolean = false
    @JvmField var showFileTimeInfo: Boolean = false
    @JvmField var showFilePidInfo: Boolean = false
    @JvmField var showFileLogLevel: Boolean = false
    @JvmField var showFileLogTag: Boolean = false
    @JvmField var showFileStackTraceInfo: Boolean = false

    fun setLogcatEnable(enable: Boolean) = apply { logcatEnable = enable }
    fun logCatLogLevel(level: Int) = apply { logCatLogLevel = level }
    fun fileLogLevel(level: Int) = apply { fileLogLevel = level }
    fun logSavePath(path: File) = apply { logSavePath = path }
    fun deleteUnusedLogEntriesAfterDays(days: Int) = apply { deleteUnusedLogEntriesAfterDays = days }
    fun autoSaveLogToFile(save: Boolean) = apply { autoSaveLogToFile = save }
    fun showStackTraceInfo(show: Boolean) = apply { showStackTraceInfo = show }
    fun showFileTimeInfo(show: Boolean) = apply { showFileTimeInfo = show }
    fun showFilePidInfo(show: Boolean) = apply { showFilePidInfo = show }
    fun showFileLogLevel(show: Boolean) = apply { showFileLogLevel = show }
    fun showFileLogTag(show: Boolean) = apply { showFileLogTag = show }
    fun showFileStackTraceInfo(show: Boolean) = apply { showFileStackTraceInfo = show }
    /**
     * Returns this same object, not a copy, so changes made after initialize still reach the
     * logger.
     */
    fun build(): EDUAIBuilder = this
}
