/*
 * Chains the flicker: when the show fade ends the hide fade starts, and the hide fade's end
 * listener decides whether another cycle follows.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.animation.Animator

class ShowTipsEndListener(private val tagDraw:TrackTagDrawImpl) :Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        tagDraw.trackHideTipsAnim.start()
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
