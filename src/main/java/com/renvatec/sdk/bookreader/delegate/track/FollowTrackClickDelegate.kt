/*
 * Fades in each follow-track element view that is gone inside a container given earlier through
 * setFollowContainer. Calling showAllFollowTrack before that throws, since the container is
 * lateinit.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.view.View
import com.renvatec.sdk.bookreader.widget.reader.TrackFollowElementView
import com.renvatec.sdk.bookreader.widget.reader.TrackInfoContainer
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.animation.AnimationHelper

class FollowTrackClickDelegate : IFollowTrackClick {
    private lateinit var container: TrackInfoContainer

    override fun showAllFollowTrack() {
        val count = container.childCount
        for (index in 0 until count) {
            val view = container.getChildAt(index)
            // Only gone children of this type fade in; visible or invisible ones and other views
            // stay as they are.
            if (view is TrackFollowElementView && view.visibility == View.GONE) {
                val duration = PdpSDKManager.config.animationDuration
                AnimationHelper.alphaIn(view, duration)
            }
        }
    }

    override fun setFollowContainer(container: TrackInfoContainer) {
        this.container = container
    }


}
