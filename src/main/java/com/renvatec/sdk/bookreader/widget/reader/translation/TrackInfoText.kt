package com.renvatec.sdk.bookreader.widget.reader.translation

import com.renvatec.sdk.bookreader.data.TrackInfo

private object TrackInfoText : (TrackInfo) -> CharSequence {

    override fun invoke(trackInfo: TrackInfo): CharSequence {
        // The track's text; a missing text reads as empty.
        return trackInfo.track_text ?: ""
    }
}
