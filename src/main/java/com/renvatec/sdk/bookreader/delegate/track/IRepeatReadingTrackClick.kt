/*
 * Contract for repeat-reading clicks in a track container, with a refresh of track flags.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

interface IRepeatReadingTrackClick {

    fun initRepeatReadingTrackClick(container: TrackInfoContainer)

    fun updateTrackFlagState()
}
