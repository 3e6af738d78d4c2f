package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.TrackInfo

/**
 * Passing null stops track playback and leaves any video cleared too.
 */
private suspend fun BookVM.setCurrentPlayTrackBody(trackInfo: TrackInfo?) {
    // A track and a video never play together: clear the video first.
    innerSetCurrentPlayVideo(null)
    innerSetCurrentPlayTrack(trackInfo)
}
