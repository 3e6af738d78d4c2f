/*
 * Holds the WebView setup shared by the reader's web views; ScrollConflictWebView applies it from
 * its init block, before any page can load. It makes the view transparent with no scroll bars or
 * overscroll glow and swallows long presses. It also pins text at 100% with zoom off and enables
 * JavaScript and DOM storage, with the user agent taken from NBNetwork.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.renvatec.sdk.nb_tools.network.NBNetwork

object WebSettingUtils {

    fun getWebViewCachePath(context: Context): String {
        return context.filesDir.absolutePath + "/webCache"
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun defaultSettings(context: Context, webView: WebView) {
        // The call is static, so it turns off remote debugging for every WebView in the process,
        // not just this one.
        WebView.setWebContentsDebuggingEnabled(false)
        // Drops these named JavaScript interfaces if present, so page scripts cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        // Consuming every long click stops a long press from starting text selection or a context
        // menu.
        webView.setOnLongClickListener { return@setOnLongClickListener true }

        // Color 0 is fully transparent; together with the transparent resource and zero alpha, the
        // page shows whatever lies behind the view.
        webView.setBackgroundColor(
            0
        )
        webView.setBackgroundResource(
            android.R.color.transparent
        )
        webView.background.alpha = 0
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        //webView 的配置
        val settings = webView.settings
        // 支持多窗口
        settings.setSupportMultipleWindows(true)
        // 不支持缩放
        settings.setSupportZoom(false)
        // 设置字体显示正常比例
        settings.textZoom = 100
        // 禁止访问文件
        settings.allowFileAccess = false
        // 缩放至屏幕大小
        settings.loadWithOverviewMode = true
        // 字符编码
        settings.defaultTextEncodingName = "utf-8"
        // DOM Storage
        settings.domStorageEnabled = true
        // 不显示缩放工具
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        // Web requests carry the same user agent string that NBNetwork reports.
        settings.userAgentString = NBNetwork.getUserAgent()

        // 启用地理定位
        settings.setGeolocationEnabled(true)

        settings.javaScriptCanOpenWindowsAutomatically = true

        // 图片自动加载
        settings.loadsImagesAutomatically = true
        settings.blockNetworkImage = false


        settings.defaultTextEncodingName = "utf-8"
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.databaseEnabled = true

        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings.savePassword = false
        settings.pluginState = WebSettings.PluginState.ON
        // LOAD_DEFAULT uses cached resources while they are valid and goes to the network
        // otherwise.
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // 支持js
        settings.javaScriptEnabled = true

    }


}
