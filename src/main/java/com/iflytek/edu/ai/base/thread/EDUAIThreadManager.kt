/*
 * Dispatches tasks three ways: a shared pool of 2 core and up to 10 threads, a shared
 * single-thread scheduled executor that runs tasks one at a time in order, and the main looper.
 * Both executors are built lazily under the object's lock, rebuilt after shutdown, and reused by
 * later calls.
 */
package com.iflytek.edu.ai.base.thread

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object EDUAIThreadManager {

    private val MAIN_HANDLER: Handler = Handler(Looper.getMainLooper())

    private var mExecutor: ThreadPoolExecutor? = null

    private var mSingleExecutor: ScheduledThreadPoolExecutor? = null

    private const val NAME_PREFIX: String = "EDUAIThreadManager"

    private fun createExecutor(
        corePoolSize: Int,
        maximumPoolSize: Int,
        keepAliveTime: Long,
        namePrefix: String
    ) {
        // 其中corePoolSize代表核心线程数；maximumPoolSize代表总线程数
        // keepAliveTime代表非核心线程的保持活跃时间
        mExecutor = ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            keepAliveTime,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            EDUAICustomThreadFactory(namePrefix),
            object : ThreadPoolExecutor.DiscardOldestPolicy() {
                // Replaces the discard-oldest behavior: nothing is dropped or retried; an
                // IEDUAIThreadRunnable gets its own hook, and any other task is only logged.
                override fun rejectedExecution(run: Runnable, executor: ThreadPoolExecutor) {
                    if (run is IEDUAIThreadRunnable) {
                        run.rejectedExecution(run, executor)
                    } else {
                        Log.w(NAME_PREFIX, "rejectedExecution: $run")
                    }
                }
            })
    }

    private fun getOptimizedThreadPool(
        namePrefix: String = NAME_PREFIX, corePoolSize: Int = 2,
        maximumPoolSize: Int = 10, keepAliveTime: Long = 10
    ): ThreadPoolExecutor {
        synchronized(this) {
            // The name prefix only counts when the pool is built or rebuilt; a live pool keeps its
            // threads' old names.
            if (mExecutor == null || mExecutor!!.isShutdown || mExecutor!!.isTerminated) {
                createExecutor(corePoolSize, maximumPoolSize, keepAliveTime, namePrefix)
            } else if (mExecutor!!.corePoolSize != corePoolSize || mExecutor!!.maximumPoolSize != maximumPoolSize || mExecutor!!.getKeepAliveTime(
                    TimeUnit.SECONDS
                ) != keepAliveTime
            ) {
                // Differing sizes retune the live pool in place, so tasks already queued stay.
                mExecutor!!.corePoolSize = corePoolSize
                mExecutor!!.maximumPoolSize = maximumPoolSize
                mExecutor!!.setKeepAliveTime(keepAliveTime, TimeUnit.SECONDS)
            }
            return mExecutor!!
        }
    }

    private fun getSingleThreadPool(tag: String): ScheduledThreadPoolExecutor {
        synchronized(this) {
            // The tag names the thread only on creation; later tags are ignored.
            if (mSingleExecutor == null || mSingleExecutor!!.isShutdown || mSingleExecutor!!.isTerminated) {
                mSingleExecutor = ScheduledThreadPoolExecutor(1, EDUAICustomThreadFactory(tag))
            }
            return mSingleExecutor!!
        }
    }

    fun directThreadRun(run: IEDUAIThreadRunnable) {
        val executor = getOptimizedThreadPool(NAME_PREFIX)
        executor.execute { run.run() }
    }

    fun directThreadRun(tag: String, run: IEDUAIThreadRunnable) {
        val executor = getOptimizedThreadPool(tag)
        executor.execute { run.run() }
    }

    fun directSingleThreadRun(tag: String, run: IEDUAIThreadRunnable) {
        val executor = getSingleThreadPool(tag)
        executor.execute { run.run() }
    }

    fun uiRun(runnable: IEDUAIThreadRunnable) {
        // On the main thread the task runs at once, before uiRun returns; elsewhere it is posted
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            MAIN_HANDLER.post { runnable.run() }
        }
    }

}
