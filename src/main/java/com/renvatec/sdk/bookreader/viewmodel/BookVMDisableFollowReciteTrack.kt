package com.renvatec.sdk.bookreader.viewmodel

/**
 * 禁用轨迹的跟读点读
 */
private suspend fun BookVM.disableFollowReciteTrack() {
    // `enableFollowReciteTrack` emits `true` on this same flow.
    _followReciteEnableFlow.emit(false)
}
