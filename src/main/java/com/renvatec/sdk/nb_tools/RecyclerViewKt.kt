/*
 * Drives a RecyclerView from code. It can click an item's view after pending layout, click the
 * first item once after the next layout, or smooth scroll so the target snaps to the start.
 */
package com.renvatec.sdk.nb_tools

import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.clickItem(index: Int) {
    post {
        if (index != -1) {
            // If the item at index has no laid-out holder, for example because it is off screen,
            // the lookup returns null and nothing is clicked.
            this.findViewHolderForAdapterPosition(index)?.itemView?.performClick()
        }
    }
}

fun RecyclerView.clickItemFirst() {
    // 布局完成后点击第一项
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed on the first layout change, so the first item is clicked only once.
            this@clickItemFirst.removeOnLayoutChangeListener(this)
            with(NBViewKt) {
                this@clickItemFirst.safePost {
                    this@clickItemFirst.clickItem(0)
                }
            }
        }
    })
}

fun RecyclerView.scrollToTarget(targetPosition: Int, smoothScroller: LinearSmoothScroller) {
    smoothScroller.targetPosition = targetPosition
    layoutManager?.startSmoothScroll(smoothScroller)
}

fun RecyclerView.smoothToTop(targetPosition: Int) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
    scrollToTarget(targetPosition, smoothScroller)
}
