/*
 * Appends os, model and release headers to each outgoing request before passing it on. Their
 * values are "Android", Build.MODEL and Build.VERSION.RELEASE, and addHeader keeps any same-named
 * headers already present.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader(
                    "os",
                    "Android"
                )
                    .addHeader(
                    "model",
                    android.os.Build.MODEL
                    )
                .addHeader(
                    "release",
                    android.os.Build.VERSION.RELEASE
                    )
                .build()
        )
    }
}
