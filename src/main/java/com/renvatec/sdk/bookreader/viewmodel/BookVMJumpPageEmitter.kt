/*
 * Emits the target page index, paired with its smooth-scroll flag, into the view model's
 * page-turning flow.
 */
package com.renvatec.sdk.bookreader.viewmodel

internal class BookVMJumpPageEmitter(
    private val vm: BookVM,
    private val index: Int,
    private val smoothScroll: Boolean,
) {

    suspend fun emit() {
        vm._requirePageTurningFlow.emit(index to smoothScroll)
    }

}
