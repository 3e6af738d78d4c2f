package com.renvatec.sdk.bookreader.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView base of the reader's pages; runs page scripts without a result callback.
 */
open class BaseWebView(context: Context, attributeSet: AttributeSet? = null) : WebView(context, attributeSet) {

    fun evaluateJavascript(script: String) {
        evaluateJavascript(script, null)
    }
}
