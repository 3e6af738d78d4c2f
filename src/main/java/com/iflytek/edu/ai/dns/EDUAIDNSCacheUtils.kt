/*
 * Keeps a small in-memory map from domain to a JSON-serialized DNS bean and mirrors it to a file
 * in the app's files directory as "key=value" lines, written through a memory-mapped channel. init
 * creates the file and then, on another thread, loads it into the map and calls the callback.
 * Reads are served only from the map. Each put, remove or clear changes the map first and then
 * queues a full rewrite of the file, which a single-thread scheduler runs about 100 ms later. The
 * file, its channel and the open flag are shared state, opened and closed around every read or
 * write.
 */
package com.iflytek.edu.ai.dns

import android.content.Context
import com.iflytek.edu.ai.base.dns.bean.EDUAIDNSBean
import com.iflytek.edu.ai.base.log.EDUAILogcat
import com.iflytek.edu.ai.base.thread.EDUAIThreadManager
import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable
import com.iflytek.edu.ai.base.utils.EDUAIBaseUtils
import com.iflytek.edu.ai.base.utils.EDUAIGsonUtils
import java.io.File
import java.io.IOException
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
 * @Description: dns预解析缓存读写
 */
internal object EDUAIDNSCacheUtils {
    //region 定义变量
    /**
     * 写入队列最大容量
     */
    const val QUEUE_MAX_SIZE = 10

    /**
     * 文件名称
     */
    const val FILE_NAME = "ai_cache_dns_mmap_prefs"

    /**
     * TAG for Logging
     */
    const val TAG = "EDUAIDNSCacheUtils"

    /**
     * 本地DNS缓存文件
     */
    private lateinit var mLocalFile: File

    /**
     * dns预解析缓存
     */
    private var mCache: ConcurrentHashMap<String, String>? = null

    /**
     * 读写文件流
     */
    private var mFileChannel: FileChannel? = null

    /**
     * 内存映射
     */
    private var mMappedByteBuffer: MappedByteBuffer? = null

    /**
     * 读写文件流
     */
    private var mRandomAccessFile: RandomAccessFile? = null

    /**
     * 文件是否已打开
     */
    private val mIsOpen = AtomicBoolean(false)

    /**
     * 写入队列（序列号 -> 执行方法）
     */
    private val mWriteQueue = ConcurrentLinkedQueue<Pair<Long, () -> Unit>>()

    /**
     * 写入序列号
     */
    private val mSequenceNumber = AtomicLong(0)

    /**
     * 延时写入调度器
     */
    private val mScheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    /**
     * 写入标识
     */
    private val mIsWriting = AtomicBoolean(false)
    //endregion



    //region 公共
    /**
     *
     * 功    能：init - 初始化
     *
     * 参    数：context, onInit
     */
    fun init(context: Context, onInit: () -> Unit) {
        EDUAIBaseUtils.tryMethod(object : EDUAIBaseUtils.Companion.EDUAITryMethod() {
            @Throws(IOException::class)
            override fun tryCore() {
                // 创建缓存文件
                val filePath = File(context.filesDir, FILE_NAME)
                if (!filePath.exists()) {
                    filePath.createNewFile()
                }
                mLocalFile = filePath
                // Opens the file ahead of readCache; readCache's own open returns early while
                // mIsOpen is set, and its finally block closes the file.
                open()

                // 读取缓存文件
                EDUAIThreadManager.directThreadRun(object : IEDUAIThreadRunnable() {
                    override fun run() {
                        // The map is only assigned once the whole file has been parsed. Until then
                        // mCache is null, so put and remove do nothing and getDNSBean returns an
                        // empty bean.
                        mCache = readCache()
                        close()
                        // Runs on the worker thread, after mCache has been assigned.
                        onInit()
                    }
                })
            }
        })
    }

    /**
     *
     * 功    能：putDNSBean
     *
     * 参    数：dnsBean
     */
    @Synchronized
    fun putDNSBean(dnsBean: EDUAIDNSBean) {
        val domain = dnsBean.domain
        try {
            // Rejects anything that is not a dotted quad, and any address starting with "192.168".
            if (validateIp(dnsBean.ip)) {
                val value = EDUAIGsonUtils.toJson(dnsBean)
                if (domain.isNotEmpty() && value.isNotEmpty()) {
                    mCache?.let { cache ->
                        synchronized(cache) {
                            // With 10 entries stored, putting a domain that already exists still
                            // evicts one key first, leaving 9. The evicted key is the first one
                            // the map's iterator yields, which follows the hash layout rather than
                            // insertion order.
                            while (cache.size >= QUEUE_MAX_SIZE) {
                                cache.remove(cache.keys.first())
                            }
                            cache[domain] = value
                        }
                        // The lambda captures the live map, so the file gets the map's contents at
                        // the time the write runs, not at the time it was queued.
                        enqueueWrite { writeCache(cache) }
                    }
                } else EDUAILogcat.e(TAG, "put: key or value is empty")
            } else EDUAILogcat.e(TAG, "put: domain:${dnsBean.domain} ip:${dnsBean.ip} is the abnormal address")
        } catch (e: Exception) {
            EDUAILogcat.e(TAG, "put: ${e.message}")
        }
    }

    /**
     *
     * 功    能：getDNSBean
     *
     * 参    数：key
     */
    fun getDNSBean(key: String): EDUAIDNSBean {
        // Only the in-memory map is consulted; a missing key or a null map both give "".
        var value = mCache?.get(key) ?: "" // 缓存中获取
        if (value.isEmpty()) {
            EDUAILogcat.i(TAG, "get $key: value is empty")
            return EDUAIDNSBean()
        }
        val dnsBean = EDUAIGsonUtils.jsonToBean(value, EDUAIDNSBean::class.java)
        // The timestamp is treated as an expiry time in milliseconds. An entry whose timestamp
        // equals the current time counts as expired, so with timestamp 1000 and now 1000 the entry
        // is dropped.
        if (dnsBean.timestamp <= System.currentTimeMillis()) {
            // The removal also queues a rewrite of the file.
            remove(key)
            EDUAILogcat.w(TAG, "getIP: ip is expired")
            return EDUAIDNSBean()
        }

        return dnsBean
    }


    /**
     *
     * 功    能：remove
     *
     * 参    数：key
     */
    fun remove(key: String) {
        mCache?.let { cache ->
            synchronized(cache) {
                cache.remove(key)
            }
            enqueueWrite { writeCache(cache) }
        }
    }

    /**
     *
     * 功    能：clear
     *
     * 参    数：
     */
    fun clear() {
        // Clears the map outside its synchronized block. The queued write uses a fresh empty map,
        // so the file is emptied even when mCache is null.
        mCache?.clear()
        // 写入空内容，用于清理缓存文件
        enqueueWrite { writeCache(ConcurrentHashMap()) }
    }
    //endregion


    //region 非公共
    /**
     *
     * 功    能：validateIp- IP校验
     *
     * 参    数：ip
     */
    private fun validateIp(ip: String): Boolean {
        val regex = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$"
        return ip.matches(regex.toRegex()) && !ip.startsWith("192.168")
    }

    /**
     *
     * 功    能：readCache - 初始化读
     *
     * 参    数：
     */
    private fun readCache(): ConcurrentHashMap<String, String> {
        val res = ConcurrentHashMap<String, String>()
        try {
            open()
            mFileChannel?.let {
                val size = it.size()
                // An empty file yields an empty map without being mapped.
                if (size <= 0) {
                    return@let
                }
                val byteArray = ByteArray(size.toInt())
                mMappedByteBuffer = it.map(FileChannel.MapMode.READ_WRITE, 0, size)
                mMappedByteBuffer?.apply {
                    position(0)
                    get(byteArray, 0, byteArray.size)
                }
                // Each line is split only at its first '=', so a JSON value containing '=' stays
                // whole. For example, "a.com={...}" gives the key "a.com". Lines without '=' are
                // skipped.
                String(byteArray, StandardCharsets.UTF_8).split("\n").forEach { line ->
                    val parts = line.split("=", limit = 2)
                    if (parts.size == 2) {
                        res[parts[0]] = parts[1]
                    }
                }
            }
        } catch (e: Throwable) {
            // Drops pending writes and resets the counter. res is still returned, holding the
            // lines parsed before the failure.
            mWriteQueue.clear()
            mSequenceNumber.set(0)
            mCache?.clear()
        } finally {
            close()
        }
        return res
    }

    /**
     *
     * 功    能：writeCache - 写缓存
     *
     * 参    数：cache
     */
    private fun writeCache(cache: ConcurrentHashMap<String, String>) {
        try {
            open()
            val contentBytes = cache.map { (key, value) ->
                "$key=$value"
            }.joinToString("\n").toByteArray(StandardCharsets.UTF_8)

            // 1. 预先清除旧数据
            mFileChannel?.truncate(0)
            // 2. 将 ByteBuffer 映射到内存
            mMappedByteBuffer = mFileChannel?.map(FileChannel.MapMode.READ_WRITE, 0, contentBytes.size.toLong())
            mMappedByteBuffer?.apply {
                clear()
                put(contentBytes, 0, contentBytes.size)
                // Flushes the mapped bytes to storage before the channel is closed.
                force() // 3. 强制刷新数据到磁盘
            }
        } catch (e: Throwable) {
            // A failed write also empties the in-memory map, so later gets miss until new entries
            // are put.
            mWriteQueue.clear()
            mSequenceNumber.set(0)
            mCache?.clear()
        } finally {
            close()
        }
    }

    /**
     *
     * 功    能：enqueueWrite - 队列添加数据
     *
     * 参    数：function
     */
    private fun enqueueWrite(function: () -> Unit) {
        // The queue holds at most 10 tasks, and the oldest is dropped. Every task rewrites the
        // whole current map, so any later queued task still writes the latest state. The sequence
        // number is attached to each task, but processQueue ignores it.
        synchronized(mWriteQueue) {
            if (mWriteQueue.size >= QUEUE_MAX_SIZE) {
                mWriteQueue.remove()
            }
            mWriteQueue.offer(mSequenceNumber.incrementAndGet() to function)
        }
        triggerWrite()
    }

    /**
     *
     * 功    能：triggerWrite - 写入任务
     *
     * 参    数：
     */
    private fun triggerWrite() {
        // Only one run is scheduled at a time. Calls made while a run is pending just leave their
        // task in the queue for that run to drain.
        if (mIsWriting.compareAndSet(false, true)) {
            // 写入队列
            mScheduler.schedule({
                try {
                    processQueue()
                } finally {
                    // The flag is cleared before the queue is checked, so tasks queued after the
                    // drain but before the reset still get a new run.
                    mIsWriting.set(false)
                    if (mWriteQueue.isNotEmpty()) {
                        triggerWrite()
                    }
                }
            }, 100, TimeUnit.MILLISECONDS)
        }
    }

    /**
     *
     * 功    能：processQueue - 队列写入
     *
     * 参    数：
     */
    private fun processQueue() {
        // Tasks run one after another on the single scheduler thread. Each task's exceptions are
        // swallowed, so one failed write does not stop the rest.
        var item = mWriteQueue.poll()
        while (item != null) {
            try {
                item.second()
            } catch (e: Throwable) {
            }
            item = mWriteQueue.poll()
        }
    }

    /**
     *
     * 功    能：open
     *
     * 参    数：
     */
    private fun open() {
        // Calling open again while the file is open does nothing.
        if (mIsOpen.get()) return

        try {
            // Mode "rw" creates the file if it does not exist.
            mRandomAccessFile = RandomAccessFile(mLocalFile, "rw")
            mFileChannel = mRandomAccessFile?.channel
            mIsOpen.set(true)
        } catch (ex: Throwable) {
            // A failed open releases whatever was opened and leaves mIsOpen false.
            close()
        }
    }

    /**
     *
     * 功    能：close
     *
     * 参    数：
     */
    private fun close() {
        // Closing the RandomAccessFile also closes its channel, so the channel close below has no
        // further effect.
        try {
            mRandomAccessFile?.close()
        } catch (ex: Throwable) {
        }
        mRandomAccessFile = null

        try {
            mFileChannel?.close()
        } catch (ex: Throwable) {
        }
        mFileChannel = null

        // Clearing the flag lets the next open create a new file and channel.
        mIsOpen.set(false)
    }
    //endregion
}
