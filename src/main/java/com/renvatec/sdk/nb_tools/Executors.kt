/*
 * Top-level helpers that hand work to ExecutorFactory's executors or to the main thread through
 * MainExecutor. The background variants catch Exception and print its stack trace, so a failing
 * task does not propagate into the executor.
 */
package com.renvatec.sdk.nb_tools

import android.os.Looper

fun ioThread(f: () -> Unit) {
    ExecutorFactory.dbWritableExecutor.execute {
        try {
            f.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun ioThread(runnable: Runnable) {
    ExecutorFactory.dbWritableExecutor.execute {
        try {
            runnable.run()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}


fun uiThread(f: () -> Unit) {
    // On the main thread the block runs synchronously, before uiThread returns. On any other
    // thread it is queued on mainHandler.
    if (isMainThread()) {
        f.invoke()
    } else {
        MainExecutor.mainHandler.post {
            f.invoke()
        }
    }
}

/**
 * 延时执行
 * 注意：delay<=0立即执行
 */
fun uiThreadDelay(delay: Long, f: () -> Unit) {
    if (delay <= 0) {
        uiThread(f)
    } else {
        // A positive delay always posts the block, even when the caller is already on the main
        // thread.
        MainExecutor.mainHandler.postDelayed({
            f.invoke()
        }, delay)
    }
}

fun uiThread(runnable: Runnable) {
    if (isMainThread()) {
        runnable.run()
    } else {
        MainExecutor.mainHandler.post(runnable)
    }
}

fun background(f: () -> Unit) {
    ExecutorFactory.backgroundExecutor.execute {
        try {
            f.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun isMainThread(): Boolean {
    val la = Looper.getMainLooper()
    return la.thread.id == Thread.currentThread().id
}
