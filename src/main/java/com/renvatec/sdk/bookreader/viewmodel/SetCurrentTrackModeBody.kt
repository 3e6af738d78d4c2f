package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.data.TrackMode

private suspend fun BookVM.setCurrentTrackModeBody(mode: TrackMode) {
    // Changing mode stops any playing track and video before the switch.
    setCurrentPlayTrack(null)
    setCurrentPlayVideo(null)

    lastTrackMode = currentTrackMode
    _currentTrackModeFlow.emit(mode)
    updatePageTurningState()
}
