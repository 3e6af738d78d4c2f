/*
 * Contract for recite overlays on a track container, set up by initReciteTips: per-track tips and
 * a success Lottie animation, each shown and hidden.
 */
package com.renvatec.sdk.bookreader.delegate.track

import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer

interface IReciteTrackTips {
    fun initReciteTips(container: TrackInfoContainer)

    fun bringSelectLayerToFront()

    fun showReciteTips(track: TrackInfo)

    fun hideReciteTips()

    fun showReciteSuccessLottie(track: TrackInfo)

    fun hideReciteSuccessLottie()
}
