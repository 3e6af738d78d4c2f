/*
 * Smooth scroller that ends with the target view centred in the visible box, whatever the snap
 * preference.
 */
package com.renvatec.sdk.nb_tools.recyclerview

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

open class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        // This is the gap between midpoints: box 0..1000 and view 100..300 give 500 - 200 = 300.
        return (boxEnd + boxStart) / 2 - (viewEnd + viewStart) / 2
    }
}
