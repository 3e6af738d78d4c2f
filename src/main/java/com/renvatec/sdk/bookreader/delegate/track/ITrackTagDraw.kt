/*
 * Internal contract, set up with a click-read photo view, for drawing a track video tag onto a
 * canvas and starting a typed hint flicker.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.graphics.Canvas
import com.renvatec.sdk.bookreader.data.TrackTagFlickerType
import com.renvatec.sdk.bookreader.widget.ClickReadPhotoView

internal interface ITrackTagDraw {
    fun initPlayTagDraw(intoView: ClickReadPhotoView)

    fun drawTrackVideoTag(canvas: Canvas)

    fun startTrackHintFlicker(type: TrackTagFlickerType)
}
