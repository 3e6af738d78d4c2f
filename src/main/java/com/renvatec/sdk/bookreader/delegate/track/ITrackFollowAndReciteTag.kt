/*
 * Contract for a score tag on a track container: shown, hidden and updated from a possibly null
 * track.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

interface ITrackFollowAndReciteTag {

    fun initTag(container: TrackInfoContainer)

    fun showScoreTag()

    fun hideScoreTag()

    fun updateScoreTag(it: TrackInfo?)
}
