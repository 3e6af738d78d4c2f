/*
 * Pairs a registered network callback with its ConnectivityManager so the caller can unregister it
 * later.
 */
package com.renvatec.sdk.nb_tools.network

import android.net.ConnectivityManager

/**
 * 网络状态监听的句柄，removeCallbacks 后不再回调
 */
class NetworkObserver(
    private val connectivityManager: ConnectivityManager,
    private val callback: ConnectivityManager.NetworkCallback
) {
    fun removeCallbacks() {
        try {
            // unregisterNetworkCallback throws IllegalArgumentException for a callback that is not
            // registered, so repeated calls are harmless.
            connectivityManager.unregisterNetworkCallback(callback)
        } catch (e: IllegalArgumentException) {
            // 已经注销过
        }
    }
}
