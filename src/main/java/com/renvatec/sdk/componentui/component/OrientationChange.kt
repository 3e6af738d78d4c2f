/*
 * Emits the current landscape flag at once, then re-reads the configuration after every layout
 * change of the view; distinctUntilChanged drops repeats so only real switches pass, and
 * cancelling collection removes the listener.
 */
package com.renvatec.sdk.componentui.component

import android.content.res.Configuration
import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 视图所在界面的横竖屏：先发当前的，之后每次改变再发（true 为横屏）。阅读页自己处理旋转，旋转后视图重新布局
 */
fun View.orientationChange(): Flow<Boolean> = callbackFlow {
    fun isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    trySend(isLandscape())
    val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> trySend(isLandscape()) }
    addOnLayoutChangeListener(listener)
    awaitClose { removeOnLayoutChangeListener(listener) }
}.distinctUntilChanged()
