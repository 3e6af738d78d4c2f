/*
 * Emits the restart flag into the view model's restart-evaluation flow.
 */
package com.renvatec.sdk.bookreader.viewmodel

internal class BookVMRestartEvaluationEmitter(
    private val vm: BookVM,
    private val isRestart: Boolean,
) {

    suspend fun emit() {
        vm._restartEvaluationFlow.emit(isRestart)
    }

}
