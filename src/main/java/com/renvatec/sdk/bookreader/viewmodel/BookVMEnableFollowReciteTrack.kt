package com.renvatec.sdk.bookreader.viewmodel

/**
 * 允许轨迹的跟读点读
 */
private suspend fun BookVM.enableFollowReciteTrack() {
    // `disableFollowReciteTrack` emits `false` on this same flow.
    _followReciteEnableFlow.emit(true)
}
