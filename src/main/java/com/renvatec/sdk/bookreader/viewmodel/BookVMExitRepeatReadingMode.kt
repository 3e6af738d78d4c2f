package com.renvatec.sdk.bookreader.viewmodel

/**
 * 退出段落复读模式
 */
private suspend fun BookVM.exitRepeatReadingMode() {
    // Emitting null rather than a track is what ends repeat reading mode.
    _repeatReadScopeTrackFlow.emit(null)
}
