package com.renvatec.sdk.nb_tools.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(private val maxRetry: Int = 2) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var retryNum = 0
        // Retries only failed, non-101 GET responses, closing each one before retrying. retryNum
        // is local, so each call counts its own retries.
        while (
            !response.isSuccessful
            && request.method == "GET"
            && retryNum < maxRetry
            && !response.forWebSocket()
        ) {
            retryNum++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}
