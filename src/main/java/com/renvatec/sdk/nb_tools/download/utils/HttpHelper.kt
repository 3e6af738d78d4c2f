/*
 * Holds one shared OkHttpClient, built on first use with fixed timeouts, a pool of up to 32 idle
 * connections kept for 5 minutes, and HTTP/1.1 only. It also offers a blocking HEAD request
 * helper.
 */
package com.renvatec.sdk.nb_tools.download.utils

import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

object HttpHelper {

    val okHttpClient: OkHttpClient by lazy {

        val builder = OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES))
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .apply { addSslSocketFactory(this) }

        builder.build()
    }

    /**
     * 在 OkHttpClient Builder 中添加 SSL 支持，目前不做额外配置
     * */
    fun addSslSocketFactory(builder: OkHttpClient.Builder) {
    }

    /**
     * Runs synchronously on the calling thread; the caller owns the returned response and must
     * close it, and network failures surface as IOException.
     */
    @Throws(IOException::class)
    fun requestHead(url: String): Response {
        val request = Request.Builder()
            .url(url)
            .head()
            .build()
        return okHttpClient.newCall(request).execute()
    }

}
