/*
 * Adds space pixels below each item of the RecyclerView, the last item included, because
 * getItemOffsets sets only the bottom edge.
 */
package com.renvatec.sdk.widgets.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表每一项下方留出 [space] 像素的间距
 */
class BottomSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
