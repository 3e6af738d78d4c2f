package com.renvatec.sdk.nb_tools.lifecycle

import com.fort.andJni.JniLib1739339886
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope

class PageScope : CoroutineScope {

    /**
     * Reading job or coroutineContext before they are set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var job: CompletableJob
    override lateinit var coroutineContext: CoroutineContext
        private set

    init {
        // The native initializer sets up job and coroutineContext.
        JniLib1739339886.cV(this, 2838)
    }

    /**
     * Cancels job and any coroutines that are children of it.
     */
    fun cancelScope() {
        job.cancel()
    }

}
