/*
 * Keeps a small string-to-string cache in a ConcurrentHashMap and mirrors it to one file under
 * filesDir through memory-mapped writes. init loads the file on another thread and only then sets
 * cacheMap, so until then reads return empty results and writes are dropped. Each put, remove or
 * clear changes the map at once and queues a task that rewrites the whole file. A single-thread
 * scheduler runs queued tasks in batches 100 ms after scheduling. File handles are opened and
 * closed around every load and write, guarded by fileOpened.
 */
package com.iflytek.edu.ai.datareport.utils

import android.content.Context

import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils

import java.io.File
import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.StandardCharsets
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 基于内存映射文件的轻量级键值缓存。
 * 支持最大条目数限制。
 */
internal object MmapPrefsCache {
    private const val FILE_NAME = "ai_cache_rp_mmap_prefs"
    /**
     * Caps both the number of cached entries and the length of the pending write queue.
     */
    private const val MAX_ENTRIES = 60
    private const val KEY_SAMPLE_COUNT = 6
    private const val MIN_FLUSH_COUNT = 6
    private var randomAccessFile: RandomAccessFile? = null
    private var fileChannel: FileChannel? = null
    private var mappedBuffer: MappedByteBuffer? = null
    private lateinit var mLocalFile: File
    private var cacheMap: ConcurrentHashMap<String, String>? = null

    private val sequenceId = AtomicLong(0)
    private val pendingTasks = ConcurrentLinkedQueue<Pair<Long, () -> Unit>>()
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private val flushScheduled = AtomicBoolean(false)
    private var fileOpened = AtomicBoolean(false)

    /**
     * On first use the file is created empty, so loadCache sees a length of 0 and returns an empty
     * map.
     */
    private class InitCacheTask(
        private val context: Context,
        private val onInit: () -> Unit
    ) : EDUAIBaseUtils.Companion.EDUAITryMethod() {
        override fun tryCore() {
            val file = File(context.filesDir, FILE_NAME)
            if (!file.exists()) file.createNewFile()
            mLocalFile = file
            openFile()

            // 读取文件数据
            EDUAIThreadManager.directThreadRun(object : IEDUAIThreadRunnable() {
                override fun run() {
                    cacheMap = loadCache()
                    closeFiles()
                    onInit()
                }
            })
        }
    }

    /**
     * 初始化内存映射文件并将持久化数据加载到内存中。
     * 必须在使用任何其他方法之前调用此方法。
     *
     * @param context 应用程序上下文，用于访问内部存储目录。
     * @param onInit 缓存成功加载并准备好使用后执行的回调。
     */
    fun init(context: Context, onInit: () -> Unit) {
        EDUAIBaseUtils.tryMethod(InitCacheTask(context, onInit))
    }

    /**
     * 向缓存中插入或更新键值对。
     * 如果缓存已满，会先删除条目直到低于上限。
     * 每次修改后自动将映射数据重新持久化到磁盘。
     *
     * @param key 要插入或更新的键。
     * @param value 要存储的值。
     */
    @Synchronized
    fun put(key: String, value: String) {
        cacheMap?.let { map ->
            synchronized(map) {
                // Each pass evicts whichever key the map iterates first. Replacing an existing key
                // at 60 entries still evicts one, so the map can end at 59.
                while (map.size >= MAX_ENTRIES) {
                    val oldestKey = map.keys.first()
                    map.remove(oldestKey)
                }
                map[key] = value
            }
            // The task captures the live map, so it writes whatever the map holds when it runs,
            // and a later task supersedes an earlier one.
            enqueueTask { persistMap(map) }
        }
    }

    /**
     * 通过键检索值。
     *
     * @param key 要查找的键。
     * @return 与该键关联的值，如果未找到则返回空字符串。
     */
    fun get(key: String): String {
        return cacheMap?.get(key) ?: ""
    }

    fun remove(key: String) {
        cacheMap?.let { map ->
            synchronized(map) {
                map.remove(key)
            }
            enqueueTask { persistMap(map) }
        }
    }

    /**
     * 从缓存和持久化文件中删除所有条目。
     */
    fun clear() {
        cacheMap?.clear()
        enqueueTask {
            persistMap(ConcurrentHashMap())
        }
    }

    /**
     * 从缓存中采样最多 [KEY_SAMPLE_COUNT] 个键。
     *
     * @return 键列表，如果缓存为空则返回空列表。
     */
    fun sampleKeys(): List<String> {
        return cacheMap?.keys?.take(KEY_SAMPLE_COUNT) ?: emptyList()
    }

    /**
     * 如果缓存中的条目数为 [MIN_FLUSH_COUNT] 或更多，则返回 true，否则返回 false。
     */
    fun hasEnoughEntries(): Boolean {
        return (cacheMap?.size ?: 0) >= MIN_FLUSH_COUNT
    }

    /**
     * 将映射数据持久化到磁盘。
     * 文件被截断、重新映射并写入整个映射的内容。
     *
     * @param map 要序列化和持久化的映射。
     */
    private fun persistMap(map: ConcurrentHashMap<String, String>) {
        try {
            openFile()
            // Loading splits each line at the first '=', so a value may contain '=' but a key may
            // not, and a newline splits an entry. For example, "a=b=c" reloads as key "a" with
            // value "b=c".
            val data = map.entries.map { "${it.key}=${it.value}" }.joinToString("\n")
            val bytes = data.toByteArray(StandardCharsets.UTF_8)

            fileChannel?.truncate(0)
            // Mapping past the truncated length grows the file to exactly the encoded byte count,
            // and force flushes those bytes before the handles close.
            mappedBuffer = fileChannel?.map(
                FileChannel.MapMode.READ_WRITE,
                0,
                bytes.size.toLong()
            )
            mappedBuffer?.apply {
                clear()
                put(bytes, 0, bytes.size)
                force()
            }
        } catch (e: Throwable) {
            // A failed write drops all queued writes, resets the sequence counter and empties the
            // in-memory cache.
            pendingTasks.clear()
            sequenceId.set(0)
            cacheMap?.clear()
        } finally {
            closeFiles()
        }
    }

    /**
     * 打开映射文件以进行读写操作。
     * 如果文件已经打开则无操作。
     */
    private fun openFile() {
        if (fileOpened.get()) return
        try {
            randomAccessFile = RandomAccessFile(mLocalFile, "rw")
            fileChannel = randomAccessFile!!.channel
            fileOpened.set(true)
        } catch (e: Throwable) {
            closeFiles()
        }
    }

    /**
     * 关闭文件资源并重置打开状态。
     */
    private fun closeFiles() {
        try {
            randomAccessFile?.close()
        } catch (e: Throwable) {
        }
        randomAccessFile = null

        try {
            fileChannel?.close()
        } catch (e: Throwable) {
        }
        fileChannel = null
        fileOpened.set(false)
    }

    /**
     * 将下一个任务加入队列并触发执行。
     * 当队列达到 [MAX_ENTRIES] 时，最旧的任务将被删除以防止队列无限增长。
     */
    private fun enqueueTask(task: () -> Unit) {
        synchronized(pendingTasks) {
            // 如果队列大小达到阈值，丢弃最旧的任务
            if (pendingTasks.size >= MAX_ENTRIES) {
                pendingTasks.remove()
            }
            pendingTasks.offer(sequenceId.incrementAndGet() to task)
        }
        scheduleFlush()
    }

    /**
     * 安排后台刷新。
     * 刷新在固定延迟后异步执行，批量处理挂起的任务。
     */
    private fun scheduleFlush() {
        // Only the caller that flips the flag schedules a run. Other callers rely on that pending
        // run to pick up their tasks.
        if (flushScheduled.compareAndSet(false, true)) {
            scheduler.schedule(Runnable {
                try {
                    drainTasks()
                } finally {
                    // The flag is cleared before the queue is rechecked, so a task queued during
                    // draining is caught either here or by its own scheduleFlush call.
                    flushScheduled.set(false)
                    // 处理刷新期间可能到达的任何新任务
                    if (pendingTasks.isNotEmpty()) {
                        scheduleFlush()
                    }
                }
            }, 100, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * 耗尽并按顺序执行所有挂起的任务。
     * 单个任务失败不会影响其他任务。
     */
    private fun drainTasks() {
        // Tasks run in queue order on the scheduler's single thread. A failing task is ignored and
        // draining continues.
        var task = pendingTasks.poll()
        while (task != null) {
            try {
                task.second()
            } catch (e: Throwable) {
            }
            task = pendingTasks.poll()
        }
    }

    /**
     * 从磁盘文件加载持久化数据到内存映射中。
     * 解析 "key=value" 行并跳过格式错误的条目。
     * 如果解析失败，待处理任务、序列计数器和内存映射都会被清除。
     *
     * @return 从磁盘恢复的条目映射，如果文件为空或加载失败则返回空映射。
     */
    private fun loadCache(): ConcurrentHashMap<String, String> {
        val map = ConcurrentHashMap<String, String>()
        try {
            openFile()
            val length = fileChannel?.size() ?: 0L
            if (length <= 0) return map
            val bytes = ByteArray(length.toInt())
            mappedBuffer = fileChannel?.map(FileChannel.MapMode.READ_ONLY, 0, length)
            mappedBuffer?.apply {
                val position = 0
                this.position(position)
                get(bytes, position, bytes.size)
            }

            // Lines without '=', including empty ones, are skipped.
            String(bytes, StandardCharsets.UTF_8).split("\n").forEach { line ->
                line.split("=", limit = 2).takeIf { it.size == 2 }?.let {
                    map[it[0]] = it[1]
                }
            }
        } catch (e: Throwable) {
            pendingTasks.clear()
            sequenceId.set(0)
            cacheMap?.clear()
        } finally {
            closeFiles()
        }
        return map
    }
}
