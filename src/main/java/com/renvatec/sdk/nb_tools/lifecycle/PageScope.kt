/*
 * A coroutine scope on the main dispatcher backed by a SupervisorJob, so one failing child does
 * not cancel its siblings.
 */
package com.renvatec.sdk.nb_tools.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope

class PageScope : CoroutineScope {

    private lateinit var job: CompletableJob
    override lateinit var coroutineContext: CoroutineContext
        private set

    init {
        job = SupervisorJob()
        coroutineContext = job + Dispatchers.Main
    }

    fun cancelScope() {
        // Cancels every running child; coroutines started afterwards are cancelled at once.
        job.cancel()
    }

}
