/*
 * Gives empty bodies for all three Animation.AnimationListener callbacks, so subclasses override
 * only the ones they need.
 */
package com.renvatec.sdk.nb_tools.animation

import android.view.animation.Animation

/**
 * 动画监听
 */
open class SimpleAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
