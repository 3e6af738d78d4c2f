package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.TrackInfo

private suspend fun BookVM.showTrackEvaluationResultBody(trackInfo: TrackInfo) {
    // This only signals which track's score was tapped; nothing is evaluated here.
    _scoreTrackClickFlow.emit(trackInfo)
}
