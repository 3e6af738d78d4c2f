/*
 * Runs one activity-result request per launch call. Each call registers the contract directly with
 * the registry, launches at once, and unregisters after the first result arrives. Both launch
 * overloads go through the same path.
 */
package com.renvatec.sdk.nb_tools.launcher.api

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

class LauncherImpl<I, O>(
    private val registry: ActivityResultRegistry,
    private val contract: ActivityResultContract<I, O>
) : Launcher<I, O> {

    private var launcher: ActivityResultLauncher<I>? = null

    override fun launch(
        input: I,
        options: ActivityOptionsCompat?,
        callback: ActivityResultCallback<O>,
    ) {
        // The key depends only on this instance's hashCode, so every launch from one instance
        // registers under the same key.
        val key: String = "com.renvatec.sdk" + "#activity-result-launcher#" + hashCode()

        launcher = registry.register(key, contract) {
            callback.onActivityResult(it)
            // The caller's callback runs before unregistering, so it always sees the result.
            onResult()
        }
        launcher?.launch(input, options)
    }

    private fun onResult() {
        // Only the most recently registered launcher is unregistered.
        launcher?.unregister()
    }

    override fun launch(
        input: I,
        callback: ActivityResultCallback<O>,
    ) {
        // Same path, with no launch options.
        launch(input, null, callback)
    }
}
