/*
 * Only onResult must be implemented, and the defaults funnel into it: success() gives code 0,
 * fail(description) gives code 100000 and commandFailUnSolve gives code 200001.
 */
package com.renvatec.sdk.bookreader.widget.webview

interface MethodCallBack {
    fun success() {
        onResult(0, "")
    }

    fun commandFailUnSolve(commandName: String) {
        fail(200001, "${commandName}未实现")
    }

    fun fail(code: Int, description: String?) {
        onResult(code, description)
    }

    fun fail(description: String?) {
        fail(100000, description)
    }

    fun onResult(code: Int, description: Any?)
}
