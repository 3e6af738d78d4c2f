/*
 * Shows application-context toasts on the main thread. It can switch their text to a typeface
 * loaded from assets, finding the toast's TextView by walking its view.
 */
package com.renvatec.sdk.nb_tools

import android.content.Context

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.forEach

/**
 * Toast 使用的 assets 字体路径，为空时使用系统字体
 */
var toastTypeFace: String? = null

private fun appContext(): Context = ToolsCore.application

/**
 * 显示Toast
 */
fun showToast(content: CharSequence) {
    uiThread {
        // Content of up to 15 characters uses LENGTH_SHORT, and 16 or more characters uses
        // LENGTH_LONG.
        Toast.makeText(appContext(), content, if (content.length <= 15) Toast.LENGTH_SHORT else Toast.LENGTH_LONG)
            .apply {
                toastTypeFace?.takeUnless { it.isEmpty() }
                    ?.apply {
                        getToastTextView()?.typeface = Typeface.createFromAsset(appContext().assets, this)
                    }
            }.show()
    }
}

private fun Toast.getToastTextView(): TextView? {
    var textView: TextView? = null
    // Among the direct children, the last TextView found is returned. A toast with no view yields
    // null, so no typeface is applied.
    if (view is ViewGroup) {
        (view as ViewGroup).forEach {
            if (it is TextView) {
                textView = it
            }
        }
    } else if (view?.findViewById<TextView>(android.R.id.message) != null) {
        textView = view?.findViewById(android.R.id.message)
    }
    return textView
}
