/*
 * Both functions rewrite the bottom constraint of a view in a ConstraintLayout and do nothing for
 * other layout params; reassigning layoutParams triggers the new layout.
 */
package com.renvatec.sdk.componentui.util

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.renvatec.sdk.nb_tools.NBViewKt.getViewRectF
import com.renvatec.sdk.nb_tools.getScreenHeight
import com.renvatec.sdk.sdk_rj.R

/**
 * 组件内容接在评测容器（cl_evaluation_container）上方
 */
fun addConstrain(view: View) {
    val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
    layoutParams.bottomToTop = R.id.cl_evaluation_container
    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
    view.layoutParams = layoutParams
}

/**
 * 解除与评测容器的约束：改为贴父布局底部，位置不变（供退出动画使用）
 */
fun removeConstrain(view: View) {
    val layoutParams = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
    // Screen height minus the bottom of getViewRectF becomes the margin, e.g. 2400 − 1800 = 600,
    // before the view is pinned to the parent bottom.
    layoutParams.bottomMargin = view.context.getScreenHeight() - view.getViewRectF().bottom.toInt()
    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
    view.layoutParams = layoutParams
}
