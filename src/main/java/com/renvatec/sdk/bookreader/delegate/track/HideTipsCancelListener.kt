/*
 * Zeroes targetFlickerCount when the hide fade is cancelled and invalidates the view, so the next
 * draw skips all tags.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.animation.Animator

class HideTipsCancelListener(private val tagDraw: TrackTagDrawImpl) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {
        tagDraw.targetFlickerCount = 0
        tagDraw.view.invalidate()
    }

    override fun onAnimationRepeat(animator: Animator) {}
}
