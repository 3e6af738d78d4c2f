/*
 * When the show fade is cancelled, zeroing targetFlickerCount and invalidating makes
 * drawTrackVideoTag skip every tag on the next frame.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.animation.Animator

class ShowTipsCancelListener(private val tagDraw: TrackTagDrawImpl) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {
        tagDraw.targetFlickerCount = 0
        tagDraw.view.invalidate()
    }

    override fun onAnimationRepeat(animator: Animator) {}

}
