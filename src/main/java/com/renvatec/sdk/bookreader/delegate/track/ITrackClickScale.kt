/*
 * Contract for showing a track element with a scale animation, exposing the current scale and the
 * rectangle after scaling.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.graphics.RectF
import com.renvatec.sdk.bookreader.widget.reader.TrackElementView

interface ITrackClickScale {
    var currentScaleValue: Float

    val afterScaleRect: RectF

    fun initTrackClickScaleDelegate(intoTrack: TrackElementView)

    fun showTrackAndScaleAnimation()

    fun hideTrack()
}
