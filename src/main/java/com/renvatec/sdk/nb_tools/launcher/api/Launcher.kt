/*
 * Declares a launcher that starts an activity for an input and delivers its result to a callback,
 * with optional options.
 */
package com.renvatec.sdk.nb_tools.launcher.api

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityOptionsCompat

interface Launcher<I, O> {

    fun launch(input: I, options: ActivityOptionsCompat? = null, callback: ActivityResultCallback<O>)

    fun launch(input: I, callback: ActivityResultCallback<O>)
}
