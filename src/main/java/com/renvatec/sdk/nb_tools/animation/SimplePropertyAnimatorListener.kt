/*
 * Implements every ViewPropertyAnimatorListener callback with an empty body, so a subclass
 * overrides only start, end or cancel as needed.
 */
package com.renvatec.sdk.nb_tools.animation

import android.view.View

import androidx.core.view.ViewPropertyAnimatorListener

/**
 * @des
 * 属性动画监听
 * @packgename com.renvatec.sdk.nb_tools.animation
 */
open class SimplePropertyAnimatorListener : ViewPropertyAnimatorListener {
    override fun onAnimationStart(view: View) {}
    override fun onAnimationEnd(view: View) {}
    override fun onAnimationCancel(view: View) {}
}
