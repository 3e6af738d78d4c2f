/*
 * Contract for fading in follow tracks in a container supplied first.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

interface IFollowTrackClick {
    fun setFollowContainer(container: TrackInfoContainer)

    fun showAllFollowTrack()
}
