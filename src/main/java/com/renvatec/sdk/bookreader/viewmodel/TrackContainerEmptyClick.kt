package com.renvatec.sdk.bookreader.viewmodel

/**
 * Always emits true, so each emission marks one click rather than carrying state.
 */
internal suspend fun BookVM.trackContainerEmptyClick(){
    _trackContainerEmptyClickFlow.emit(true)
}
