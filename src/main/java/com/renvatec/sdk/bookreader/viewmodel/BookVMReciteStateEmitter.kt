/*
 * Forwards one ReciteState value into the view model's recite-state flow each time emit is called.
 */
package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.constant.ReciteState

internal class BookVMReciteStateEmitter(
    private val vm: BookVM,
    private val reciteState: ReciteState,
) {

    suspend fun emit() {
        vm._reciteStateFlow.emit(reciteState)
    }

}
