package com.renvatec.sdk.nb_tools

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Null passes the nullable cast; a non-null value of another type throws ClassCastException.
 */
public fun View.getLifeCycleScope(): LifecycleCoroutineScope? = findViewTreeLifecycleOwner()?.lifecycleScope

/** Collects this flow in a new coroutine of [coroutineScope], passing that coroutine's scope to [action]. */
public inline fun <T> Flow<T>.launchAndCollectIn(
    coroutineScope: CoroutineScope,
    noinline action: suspend (CoroutineScope, T) -> Unit
): Job = coroutineScope.launch {
    // action gets the launched coroutine's scope, so anything it launches there is cancelled with
    // the returned Job.
    this@launchAndCollectIn.collect { action(this, it) }
}

public fun View.launchOnIO(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    delayTime: Long = 0L,
    block: suspend () -> Unit
) {
    getLifeCycleScope()?.launchOnIO(dispatcher, delayTime, block)
}

/** Runs [block] on [dispatcher], waiting [delayTime] ms first when it is positive. */
public inline fun CoroutineScope.launchOnIO(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    delayTime: Long = 0L,
    noinline block: suspend () -> Unit
) {
    // The Job is dropped, so only cancelling the receiver scope stops this coroutine.
    launch(dispatcher) {
        if (delayTime > 0L) {
            delay(delayTime)
        }
        block()
    }
}

public fun View.launchOnUI(
    delayTime: Long = 0L,
    block: suspend () -> Unit
) {
    getLifeCycleScope()?.launchOnUI(delayTime, block)
}

/** Runs [block] on the main dispatcher, waiting [delayTime] ms first when it is positive. */
public inline fun CoroutineScope.launchOnUI(
    delayTime: Long = 0L,
    noinline block: suspend () -> Unit
) {
    launch(Dispatchers.Main) {
        // Zero or negative delays start block without waiting.
        if (delayTime > 0L) {
            delay(delayTime)
        }
        block()
    }
}
