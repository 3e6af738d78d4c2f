/*
 * Looks up the platform's status_bar_height dimension by name in the android package and converts
 * it to pixels for this context's display.
 */
package com.renvatec.sdk.nb_tools.immersionbar

import android.annotation.SuppressLint
import android.content.Context

/**
 * 沉浸式状态栏相关的尺寸
 */
object ImmersionBar {

    /**
     * 系统状态栏高度（px），取不到时为 0
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 for a missing resource, which is the only case that skips
        // getDimensionPixelSize.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
