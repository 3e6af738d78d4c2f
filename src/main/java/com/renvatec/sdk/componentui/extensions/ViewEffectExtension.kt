/*
 * Adds press feedback to a view when SDK animation is enabled: it scales down on touch and back on
 * release or cancel.
 */
package com.renvatec.sdk.componentui.extensions

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

import androidx.core.view.ViewCompat

import com.renvatec.sdk.init.manager.PdpSDKManager

@SuppressLint("ClickableViewAccessibility")
fun View.clickScaleEffect(scale: Float = 0.8f, duration: Long = 100L) {
    // When disabled, returns before touching clickability or listeners.
    if (!PdpSDKManager.config.isEnableAnimation) return

    isClickable = true
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ViewCompat.animate(v).setDuration(duration).scaleX(scale).scaleY(scale).start()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                ViewCompat.animate(v).setDuration(duration).scaleX(1F).scaleY(1F).start()
            }
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        false
    }
}
