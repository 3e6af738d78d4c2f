/*
 * Lazily builds one shared OkHttpClient and one Retrofit on the first create call, then reuses
 * them for every service interface. The base URL is read only when Retrofit is first built, so
 * changes to NBNetwork.nbHost after that are not picked up.
 */
package com.renvatec.sdk.nb_tools.network

import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.network.interceptor.HeaderInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.HttpsCheckInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.PreloadInterceptor
import com.renvatec.sdk.nb_tools.network.interceptor.RetryInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * SDK 共用的 Retrofit：以 NBNetwork.nbHost 为 baseUrl，带公共头、缓存、重试与 https 检查
 */
object NBRetrofitCenter {

    private val okHttpClient: OkHttpClient by lazy {
        // Application interceptors run in the order added: header, then preload, then retry. The
        // network interceptor runs after them and sees each request actually sent on a connection,
        // including redirects.
        OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(PreloadInterceptor())
            .addInterceptor(RetryInterceptor())
            .addNetworkInterceptor(HttpsCheckInterceptor())
            .build()
    }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(NBNetwork.nbHost.trimEnd('/') + "/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(NBMoshi.moshi))
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
