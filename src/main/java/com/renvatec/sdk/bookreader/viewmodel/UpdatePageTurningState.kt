package com.renvatec.sdk.bookreader.viewmodel

/**
 * Only ever enables page turning; this function never emits false.
 */
internal suspend fun BookVM.updatePageTurningState(){
    _allowPageTurningFlow.emit(true)
}
