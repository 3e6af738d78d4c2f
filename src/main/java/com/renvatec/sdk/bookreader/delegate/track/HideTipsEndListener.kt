/*
 * Counts each finished hide fade. Once the count reaches targetFlickerCount it zeroes the target
 * so tags stop drawing; otherwise it restarts the show fade for another flicker.
 */
package com.renvatec.sdk.bookreader.delegate.track

import android.animation.Animator

class HideTipsEndListener(private val tagDraw: TrackTagDrawImpl) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        tagDraw.tempFlickerCount ++
        if(tagDraw.tempFlickerCount >= tagDraw.targetFlickerCount){
            tagDraw.targetFlickerCount = 0
        }else{
            tagDraw.trackShowTipsAnim.start()
        }
    }

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
