/*
 * Checks connectivity in three ways: asking ConnectivityManager whether the active network reports
 * connected, running a system ping command, and sending an HTTP GET with one-second timeouts. The
 * context overload of isNetAvailableSync combines the first two, trusting a connected status and
 * falling back to ping when the status is negative or the context is null. Each check logs or
 * swallows its errors and reports false instead of throwing. The ping and HTTP checks block the
 * calling thread.
 */
package com.iflytek.edu.ai.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

class EDUAINetUtils {

    companion object {
        const val TAG = "EDUAINetUtils"

        /**
         * 检查网络状态是否可用
         */
            @SuppressLint("MissingPermission")
            @JvmStatic
            fun isNetworkAvailableStatus(context: Context?): Boolean {
                if (context == null) {
                    return false
                }
                try {
                    val connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // activeNetworkInfo is null when no network is active, which yields false; a
                    // missing permission or any other throwable is logged by message and also
                    // gives false.
                    val networkInfo = connectivityManager.activeNetworkInfo
                    return networkInfo?.isConnected ?: false
                } catch (e: Throwable) {
                    e.message?.let {
                        Log.e(TAG, it)
                    }
                    return false
                }
            }

        /**
         * ping 一下百度 ， 看看互联网连通吗？
         * @return true 可连通互联网 ， false 表示不可连通互联网
         */
        @JvmStatic
        private fun isNetworkOnline(ping: String): Boolean {
            var result = false

            val runtime = Runtime.getRuntime()
            var process: Process? = null
            try {
                // Sends three echo requests to ping, or to a fixed default host when ping is
                // empty; ping exits with 0 when any reply arrives, so partial loss still counts as
                // online, while no replies or an unknown host give a nonzero code.
                val e = runtime.exec(
                    "ping -c 3 "
                            + if (TextUtils.isEmpty(ping)) "www.baidu.com" else ping
                )
                process = e
                val ret = e.waitFor()
                result = ret == 0
            } catch (e: Throwable) {
                e.message?.let {
                    Log.e(TAG, it)
                }
            } finally {
                // destroy runs in finally, so the child process is released even when waitFor
                // throws.
                process?.destroy()
            }

            return result
        }

        @JvmStatic
        fun isNetAvailableSync(url: String?): Boolean {
            if (url.isNullOrBlank()) {
                Log.e(TAG, "isNetAvailable url is null or blank")
                return false
            }
            var result = false
            var httpURLConnection: HttpURLConnection? = null
            try {
                val url = URL(url)
                httpURLConnection = url.openConnection() as HttpURLConnection
                // Each timeout bounds its own phase, so an unreachable host gives up after about a
                // second on connect.
                httpURLConnection.connectTimeout = 1000
                httpURLConnection.readTimeout = 1000
                httpURLConnection.requestMethod = "GET"
                httpURLConnection.connect()

                val responseCode = httpURLConnection.responseCode
                // Only 200 counts as reachable; codes such as 204 or 404 leave the result false.
                if (responseCode == 200) {
                    // 网络正常
                    result = true
                }
            } catch (e: Throwable) {
                // 网络异常，连接超时，或者请求异常
            } finally {
                try {
                    // Disconnect runs in finally and its own errors are ignored, so the method
                    // always returns result.
                    httpURLConnection?.disconnect()
                } catch (e: Throwable) {
                }
            }
            return result
        }

        /**
         * 检测网络是否畅通
         * @param context
         * @return true 表示网络畅通，false表示网络不通
         */
        @JvmStatic
        fun isNetAvailableSync(context: Context?, url: String): Boolean {
            return if (context == null) {
                // A null context skips the status check and goes straight to ping, where an empty
                // url means the default host.
                EDUAINetUtils.isNetworkOnline(url)
            } else if (EDUAINetUtils.isNetworkAvailableStatus(context.applicationContext)) {
                true
            } else {
                //再次检测，防止误判
                isNetworkOnline(url)
            }
        }
    }

}
