/*
 * Walks a possibly null Context down its ContextWrapper base-context chain and returns the first
 * Activity found, or null when none exists.
 */
package com.renvatec.sdk.nb_tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context?.getActivity(): Activity? {
    if (this == null) return null
    var currentContext = this
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext
        }
        currentContext = (currentContext as ContextWrapper).baseContext
    }
    return null
}
