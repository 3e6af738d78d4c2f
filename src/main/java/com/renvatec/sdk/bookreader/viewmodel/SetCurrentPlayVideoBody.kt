package com.renvatec.sdk.bookreader.viewmodel

import com.renvatec.sdk.bookreader.data.VideoInfo

/**
 * Passing null clears both the video and the track playback state.
 */
private suspend fun BookVM.setCurrentPlayVideoBody(videoInfo: VideoInfo?) {
    // A video and a track never play together: clear the track first.
    innerSetCurrentPlayTrack(null)
    innerSetCurrentPlayVideo(videoInfo)
}
