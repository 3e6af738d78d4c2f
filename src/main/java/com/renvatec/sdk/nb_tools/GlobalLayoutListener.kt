/*
 * Runs a callback once at the next global layout pass, removing itself first so later layouts
 * never trigger it again.
 */
package com.renvatec.sdk.nb_tools

import android.view.View
import android.view.ViewTreeObserver

/**
 * 全局布局监听
 */
class GlobalLayoutListener(private val view: View, private val block: () -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        block()
    }
}
