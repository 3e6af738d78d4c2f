/*
 * Uses the JavaScript prompt() call as a request channel to the app. The prompt's default value
 * goes to WebViewCallBack.onJsPrompt, and the handler's answer comes back as the value prompt()
 * returns. Alerts and confirms keep the platform behaviour.
 */
package com.renvatec.sdk.bookreader.widget.webview

import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import org.json.JSONObject

class BaseWebChromeClient(var webViewCallBack: WebViewCallBack?=null) : WebChromeClient() {

    private val TAG: String =
        "BaseWebChromeClient"

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        callback.invoke(origin, true, false);

    }


    override fun onJsAlert(
        view: WebView?, url: String?, message: String?, result: JsResult?
    ): Boolean {
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView?, url: String?, message: String?, result: JsResult?
    ): Boolean {
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView, url: String, message: String?, defaultValue: String?, result: JsPromptResult
    ): Boolean {
        // Returning true below means the platform shows no dialog, and the prompt stays pending
        // until a method here confirms or cancels result.
        webViewCallBack?.onJsPrompt(defaultValue ?: "", object : MethodCallBack {

            // Every failure path cancels the prompt, so on the page prompt() returns null and no
            // error code reaches it.
            override fun commandFailUnSolve(commandName: String) {
                result.cancel()
            }

            override fun fail(code: Int, description: String?) {
                result.cancel()
            }

            override fun fail(description: String?) {
                result.cancel()
            }

            // A success reaches the page as JSON text, which the page must parse; success(), for
            // example, gives {"code":0,"description":""}.
            override fun onResult(code: Int, description: Any?) {
                result.confirm(
                    JSONObject().put("code", code).put("description", description).toString()
                )
            }
        })
        return true
    }

}
