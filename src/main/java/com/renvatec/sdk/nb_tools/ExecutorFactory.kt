/*
 * Each executor is built lazily on first use and then shared process-wide; nothing here shuts them
 * down.
 */
package com.renvatec.sdk.nb_tools

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 数据库写操作使用单线程保证顺序，其它后台任务使用共享线程池
 */
object ExecutorFactory {

    val dbWritableExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

    val backgroundExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }
}
