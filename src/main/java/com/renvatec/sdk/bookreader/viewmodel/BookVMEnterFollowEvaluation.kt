package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.TrackInfo

/**
 * 触发跟读点读
 */
private suspend fun BookVM.enterFollowEvaluation(trackInfo: TrackInfo) {
    // The track info is forwarded unchanged to collectors of the click flow.
    _followTrackClickFlow.emit(trackInfo)
}
