/*
 * Stores each key as valueCount plain files named key.0, key.1 and so on in one directory, and
 * uses file modification times as the recency order. open wipes the directory when the stored app
 * version or value count differs. get touches the files and returns open streams. An Editor writes
 * .tmp files that commit renames into place before trimming, and close trims as well. Trimming
 * deletes single files, oldest first, until the total length fits maxSize.
 */
package com.renvatec.sdk.nb_tools.lruCache

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * 磁盘 LRU 缓存：每个 key 对应目录下的 valueCount 个文件（key.0、key.1 ...），
 * 编辑时先写入 .tmp 文件，commit 后替换；总大小超过 maxSize 时按最近使用时间淘汰。
 * appVersion 变化时清空旧缓存。
 */
class DiskLruCache private constructor(
    private val directory: File,
    private val valueCount: Int,
    private val maxSize: Long
) : Closeable {

    companion object {
        private const val VERSION_FILE = "version"

        @JvmStatic
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): DiskLruCache {
            require(maxSize > 0) { "maxSize <= 0" }
            require(valueCount > 0) { "valueCount <= 0" }
            if (!directory.isDirectory && !directory.mkdirs()) {
                throw IOException("failed to create $directory")
            }
            val versionFile = File(directory, VERSION_FILE)
            // The marker records both values, for example "3,2" for appVersion 3 and valueCount 2,
            // so changing either one wipes the cache.
            val version = "$appVersion,$valueCount"
            if (!versionFile.exists() || versionFile.readText() != version) {
                // Deletes each entry in the directory, including the old marker. If listFiles
                // returns null, nothing is deleted.
                directory.listFiles()?.forEach { it.delete() }
                versionFile.writeText(version)
            }
            return DiskLruCache(directory, valueCount, maxSize)
        }
    }

    private fun valueFile(key: String, index: Int) = File(directory, "$key.$index")

    @Synchronized
    @Throws(IOException::class)
    operator fun get(key: String): Snapshot? {
        val files = (0 until valueCount).map { valueFile(key, it) }
        // A key counts as present only when all valueCount files exist; a key with any file
        // missing returns null.
        if (files.any { !it.exists() }) return null
        val now = System.currentTimeMillis()
        // Touching each file's modification time makes the key the most recently used for
        // trimToSize.
        files.forEach { it.setLastModified(now) }
        // The Snapshot owns the opened streams, and the caller must close it.
        return Snapshot(files.map { FileInputStream(it) })
    }

    @Synchronized
    fun edit(key: String): Editor? = Editor(key)

    @Synchronized
    @Throws(IOException::class)
    fun remove(key: String): Boolean {
        var removed = false
        for (i in 0 until valueCount) {
            // delete runs for every index even after an earlier one succeeds, and the result is
            // true if any file was removed.
            removed = valueFile(key, i).delete() || removed
        }
        return removed
    }

    @Synchronized
    private fun trimToSize() {
        // Only value files are counted; the version marker and in-progress .tmp files are
        // excluded. A null listing skips trimming.
        val files = directory.listFiles { f -> f.name != VERSION_FILE && !f.name.endsWith(".tmp") } ?: return
        var size = files.sumOf { it.length() }
        // Example: with maxSize 100 and files of 60 and 70 bytes, oldest first, the total is 130.
        // The 60-byte file is deleted, leaving 70. Because files go one at a time, a key can lose
        // some values and then read as absent in get.
        for (file in files.sortedBy { it.lastModified() }) {
            if (size <= maxSize) break
            size -= file.length()
            file.delete()
        }
    }

    override fun close() {
        trimToSize()
    }

    inner class Editor internal constructor(private val key: String) {

        private fun tmpFile(index: Int) = File(directory, "$key.$index.tmp")

        @Throws(IOException::class)
        fun newOutputStream(index: Int): OutputStream = FileOutputStream(tmpFile(index))

        @Throws(IOException::class)
        fun commit() {
            // Renames happen under the cache lock. An index with no .tmp file keeps its previous
            // value file.
            synchronized(this@DiskLruCache) {
                for (i in 0 until valueCount) {
                    val tmp = tmpFile(i)
                    if (tmp.exists()) {
                        val dest = valueFile(key, i)
                        dest.delete()
                        // dest is deleted first so the rename can take its place. A failed rename
                        // throws after earlier indexes have already been moved.
                        if (!tmp.renameTo(dest)) throw IOException("failed to commit $dest")
                    }
                }
            }
            trimToSize()
        }

        fun abort() {
            // Deletes only the .tmp files, so values committed earlier stay.
            for (i in 0 until valueCount) tmpFile(i).delete()
        }
    }

    class Snapshot internal constructor(private val streams: List<InputStream>) : Closeable {

        /**
         * Streams are in value order, and index must be below valueCount.
         */
        fun getInputStream(index: Int): InputStream = streams[index]

        override fun close() {
            // Each close runs inside runCatching, so one failure does not stop the rest from
            // closing.
            streams.forEach { runCatching { it.close() } }
        }
    }
}
