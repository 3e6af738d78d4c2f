/*
 * A BaseWebView that applies the WebSettingUtils defaults when constructed and sends every touch
 * event straight to its own onTouchEvent, so events skip the usual dispatch to listeners and
 * children.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import kotlin.jvm.JvmOverloads

/**
 * <pre>
 *     desc   : 解决上下滑动WebView时 与Scrollview 等滑动View冲突问题
 * </pre>
 */
class ScrollConflictWebView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : BaseWebView(context, attributeSet) {
    init {
        WebSettingUtils.defaultSettings(context, this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return onTouchEvent(ev)
    }

    var shouldInterceptTouchEventCallback: (() -> Boolean)? = null

}
