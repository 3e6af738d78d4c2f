/*
 * Reports whether the active network has internet capability. It also registers a default-network
 * callback that reports changes on the main thread and returns a NetworkObserver for unregistering
 * it.
 */
package com.renvatec.sdk.nb_tools.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.renvatec.sdk.nb_tools.ToolsCore
import com.renvatec.sdk.nb_tools.uiThread

object NetworkUtil {

    /**
     * 当前是否有可用网络
     */
    @JvmStatic
    fun isNetworkConnected(context: Context = ToolsCore.application): Boolean {
        // A missing service or no active network gives false. Only the internet capability is
        // checked, not whether the network is validated.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * 监听网络可用状态变化，回调在主线程，参数为当前是否有网络
     */
    fun onConnectivityChange(context: Context, block: (Boolean) -> Unit): NetworkObserver {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                uiThread { block(true) }
            }

            override fun onLost(network: Network) {
                // onLost checks the state again instead of passing false, because another network
                // may still be active after this one is lost.
                uiThread { block(isNetworkConnected(context)) }
            }
        }
        // The callback follows the system default network and stays registered until
        // removeCallbacks is called on the returned observer.
        manager.registerDefaultNetworkCallback(callback)
        return NetworkObserver(manager, callback)
    }
}
