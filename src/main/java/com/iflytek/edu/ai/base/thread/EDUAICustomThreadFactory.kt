/*
 * Builds the worker threads for the pools in EDUAIThreadManager: each is a daemon at normal
 * priority in the group of the thread that built the factory, named prefix-thread-1,
 * prefix-thread-2 and so on.
 */
package com.iflytek.edu.ai.base.thread

import java.util.concurrent.ThreadFactory

class EDUAICustomThreadFactory(namePrefix: String) : ThreadFactory {

    private var mThreadNumber = 1

    private var mNamePrefix: String = namePrefix

    private val threadGroup: ThreadGroup = Thread.currentThread()
        .getThreadGroup()

    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(
            threadGroup,
            runnable,
            "$mNamePrefix-thread-${mThreadNumber++}"
        )
        // 设置该线程为后台（守护）线程
        thread.isDaemon = true
        // 设置线程默认优先级：5
        thread.priority = Thread.NORM_PRIORITY
        return thread
    }
}
