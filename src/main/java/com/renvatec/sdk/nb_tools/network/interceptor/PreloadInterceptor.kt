/*
 * Caches Retrofit call results on disk according to the LoadInfo argument of the service method,
 * found through the request's Invocation tag. CacheReader answers from the cache alone, and
 * CacheWriter stores successful responses. CacheWithRequestFailure stores successes but answers
 * from the cache when the network response fails or throws. Only GET and POST are read from or
 * written to the cache, under a key built from the LoadInfo id and, for POST, the body's hash
 * code.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.network.cache.CacheHelper
import com.renvatec.sdk.nb_tools.network.cache.CacheReader
import com.renvatec.sdk.nb_tools.network.cache.CacheWithRequestFailure
import com.renvatec.sdk.nb_tools.network.cache.CacheWriter
import com.renvatec.sdk.nb_tools.network.cache.LoadInfo
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Invocation

class PreloadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests without an Invocation tag, such as those not made through Retrofit, pass
        // through unchanged.
        val loadInfoArguments = getRetrofitArguments(request) ?: return chain.proceed(request)
        // The first LoadInfo among the arguments wins; if there is none the result is null and the
        // else branch runs.
        val loadInfo = loadInfoArguments.find { it is LoadInfo } as? LoadInfo
        return when {
            // Never touches the network: a miss yields a synthetic 504.
            loadInfo is CacheReader -> getCacheResponse(
                loadInfo,
                request,
                chain,
            )
            loadInfo is CacheWriter -> {
                chain.proceed(request).also { response ->
                    if (response.isSuccessful && isMethodGetAndPost(request)) {
                        NBLog.d(TAG, "${request.url} 缓存写入")
                        saveNetworkResponse(loadInfo, request, response)
                    }
                }
            }
            loadInfo is CacheWithRequestFailure -> {
                try {
                    chain.proceed(request).run {
                        if (isSuccessful) {
                            if (isMethodGetAndPost(request)) {
                                saveNetworkResponse(loadInfo, request, this)
                            }
                            this
                        } else {
                            getCacheResponse(
                                loadInfo,
                                request,
                                chain,
                            )
                        }
                    }
                } catch (exception: Exception) {
                    // Network exceptions are caught here and replaced by the cached response or
                    // the 504.
                    getCacheResponse(
                        loadInfo,
                        request,
                        chain,
                    )
                }
            }
            else -> {
                chain.proceed(request)
            }
        }
    }

    @Throws(IOException::class)
    private fun getCacheResponse(
        loadInfo: LoadInfo,
        request: Request,
        chain: Interceptor.Chain,
    ): Response {
        val data = CacheHelper().getCacheData(getKey(loadInfo, request))
        val body = if (data.isNullOrEmpty()) {
            null
        } else {
            ResponseBody.create(null, data)
        }
        // Methods other than GET and POST always get the 504, even when data is stored under their
        // key.
        if (body == null || !isMethodGetAndPost(request)) {
            NBLog.d(TAG, "${request.url} 缓存未命中; method = ${request.method}")
            // Mirrors OkHttp's only-if-cached miss: code 504 with an empty body, and
            // sentRequestAtMillis of -1 because nothing was sent.
            return Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(504)
                .message("Unsatisfiable Request (only-if-cached)")
                .body(ResponseBody.create(null, ByteArray(0)))
                .sentRequestAtMillis(-1L)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()
        }

        NBLog.d(TAG, "${request.url} 缓存命中; method = ${request.method}")
        return cacheResponse(chain, body)
    }

    private fun cacheResponse(chain: Interceptor.Chain, body: ResponseBody): Response {
        return Response.Builder()
            .request(chain.request())
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("cache data")
            .body(body)
            .sentRequestAtMillis(-1L)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build()
    }

    private fun getKey(loadInfo: LoadInfo, request: Request): String {
        // For example, id "home" with GET gives "home0". POST appends request.body.hashCode()
        // instead of 0, so two POSTs share an entry only when their body objects hash equally.
        return "${loadInfo.id}${if (isMethodPost(request)) request.body.hashCode() else 0}"
    }

    private fun isMethodGetAndPost(request: Request): Boolean {
        return request.method == "GET" || request.method == "POST"
    }

    private fun isMethodPost(request: Request): Boolean {
        return request.method == "POST"
    }

    private fun saveNetworkResponse(
        loadInfo: LoadInfo,
        request: Request,
        response: Response
    ) {
        val body = response.body ?: return
        val result = body.source().run {
            // Pulls the whole body into the source's buffer, then reads a clone, so the body
            // returned to the caller stays unread.
            this.request(Long.MAX_VALUE)
            // Decoded with Charset.defaultCharset() and stored as UTF-8 bytes by toByteArray(),
            // the charset getCacheData decodes with.
            buffer().clone().readString(Charset.defaultCharset())
        }
        CacheHelper().saveCacheData(
            getKey(loadInfo, request),
            result.toByteArray()
        )
    }

    private fun getRetrofitArguments(request: Request): List<*>? {
        return request.tag(Invocation::class.java)?.arguments()
    }

    companion object {
        private const val TAG = "PreloadInterceptor"
    }
}
