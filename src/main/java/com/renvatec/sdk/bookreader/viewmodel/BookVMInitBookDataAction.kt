/*
 * Collects "init_info" events from FlowBus through a collector bound to the given view model.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.nb_tools.FlowBus

internal class BookVMInitBookDataAction(private val vm: BookVM) {

    suspend fun collect() {
        FlowBus.collectEvent("init_info", BookVMInitBookDataCollector(vm))
    }

}
