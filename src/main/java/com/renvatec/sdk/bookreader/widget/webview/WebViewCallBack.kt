/*
 * Empty default hooks for both web clients, so a subclass overrides only the prompt or page-load
 * events it needs.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.webkit.WebView

open class WebViewCallBack {
    open fun onJsPrompt(message: String, result: MethodCallBack) {}

    open fun onPageLoadError(
        view: WebView?, errorCode: Int, description: String?, failingUrl: String?
    ) {
    }

    open fun onPageLoadFinished(view: WebView?, url: String?, loadError: Boolean) {

    }
}
