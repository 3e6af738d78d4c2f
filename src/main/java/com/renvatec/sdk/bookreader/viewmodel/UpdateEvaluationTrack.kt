package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.TrackInfo

/**
 * Passes trackInfo through unchanged; any filtering is left to the flow's collectors.
 */
internal suspend fun BookVM.updateEvaluationTrack(trackInfo: TrackInfo){
    _updateEvaluationTrackFlow.emit(trackInfo)
}
