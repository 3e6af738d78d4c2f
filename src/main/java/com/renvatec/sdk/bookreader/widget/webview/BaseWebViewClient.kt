/*
 * Forwards page events to an optional WebViewCallBack and polls each finished page by calling
 * android_app_ready(). onPageStarted clears the error flag and stops any poll, the error callbacks
 * set the flag, and onPageFinished reports it, so each finished load carries whether that load
 * failed. Polling runs only while the view is attached: an attach listener restarts it and a
 * detach stops it. Network links stay in the view, and other schemes go to an external activity.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BaseWebViewClient(var webViewCallBack: WebViewCallBack?=null) : WebViewClient() {

    private var ignoreSslError = false
    private var loadError = false
    /**
     * Polling stops only once this becomes true or the view leaves its window; nothing in this
     * class sets it to true.
     */
    var bridgeReady = false
    private var bridgeJob: Job? = null

    private val TAG = "BaseWebViewClient"

    private fun sslErrorLog(webView: WebView, error: SslError) {
        webView.post {
            if (!ignoreSslError) {
                ignoreSslError = true
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webViewCallBack?.onPageLoadFinished(view, url, loadError)
        // Keep notifying the page until the JS bridge reports ready; paused while detached
        view?.removeOnAttachStateChangeListener(attachListener)
        view?.addOnAttachStateChangeListener(attachListener)
        notifyBridge(view)
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            notifyBridge(v as WebView)
        }

        override fun onViewDetachedFromWindow(v: View) {
            bridgeJob?.cancel()
        }
    }

    private fun notifyBridge(view: WebView?) {
        // Cancelling first keeps at most one poll loop alive per client.
        bridgeJob?.cancel()
        bridgeJob = CoroutineScope(Dispatchers.Main).launch {
            while (!bridgeReady && view?.isAttachedToWindow == true) {
                (view as BaseWebView).evaluateJavascript("android_app_ready()")
                // One call every 800 ms; a page that needs 2 s to set up its bridge gets calls at
                // 0, 800 and 1600 ms.
                delay(800)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        bridgeJob?.cancel()
        // Reset per load so that onPageFinished reports only errors from the page now loading.
        loadError = false
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView?, errorCode: Int, description: String?, failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        webViewCallBack?.onPageLoadError(view, errorCode, description, failingUrl)
        loadError = true
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView, request: WebResourceRequest, error: WebResourceError
    ) {
        super.onReceivedError(view, request, error)
        loadError = true

        val errorCode: Int = error.errorCode
        val description: String? = error.description?.toString()
        val failingUrl = request.url.toString()
        webViewCallBack?.onPageLoadError(view, errorCode, description, failingUrl)

    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (null != error) {
            sslErrorLog(view!!, error)
        }
        // Cancelling the handler means any SSL error aborts that load instead of proceeding.
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        val url = request?.url
        // http and https URLs reload inside this view. Other schemes, such as tel:, go to
        // whichever activity handles ACTION_VIEW, and false lets the WebView try the URL itself
        // when no such activity exists.
        if (URLUtil.isNetworkUrl(url.toString())) {

            view?.loadUrl(url.toString())
            return true
        } else {
            try {
                view?.context?.startActivity(Intent(Intent.ACTION_VIEW, url))
                return true
            } catch (e: Exception) {
                return false
            }
        }


    }
}
