/*
 * Logs each HTTP exchange that passes through it as an OkHttp interceptor. First it strips
 * Accept-Encoding and logs the request. Then it forwards the request and logs the status, elapsed
 * time and body text. The response body can be read only once, so it is read into bytes and a new
 * response carrying the same bytes is returned. That lets code further along still read the body.
 */
package com.iflytek.edu.ai.network.okhttp

import com.iflytek.edu.ai.base.log.EDUAILogcat
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class LoggingInterceptor : Interceptor {
    companion object {
        const val LOG_TAG = "EDUAIRequestInterceptor"
    }

    /**
     * Writes the body of a rebuilt copy of the request into an Okio buffer and decodes it as
     * UTF-8. A write failure yields a fixed error text instead of throwing.
     */
    private fun requestBodyToString(originalRequest: Request): String {
        val request: Request = originalRequest.newBuilder().build()
        val buffer = Buffer()
        return try {
            request.body?.writeTo(buffer)
            val content: String = buffer.readUtf8()
            buffer.clear()
            buffer.close()
            content
        } catch (ex: IOException) {
            "something error,when show requestBody"
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // Without Accept-Encoding the server is not asked for a compressed body, so the bytes read
        // below can be decoded directly as text.
        request = request.newBuilder().removeHeader("Accept-Encoding").build()

        val startTime = System.currentTimeMillis()
        val msg = StringBuilder()
        msg.append("\n").append("Request URL: " + request.url)
        msg.append("\n").append("Request Method: " + request.method)
        msg.append("\n").append("Request Headers: " + request.headers)

        // GET requests log a null body without touching request.body. Other methods without a body
        // log no body line at all.
        if (request.method == "GET") {
            msg.append("Request Body: null")
            msg.append("\n")
        } else if (request.body != null) {
            msg.append("Request Body: " + requestBodyToString(request))
            msg.append("\n")
        }
        EDUAILogcat.d(LOG_TAG, msg.toString())
        msg.clear()

        val response = chain.proceed(request)

        val endTime = System.currentTimeMillis()
        msg.append("\n").append("Response Code: ${response.code}")
        // Milliseconds are converted to seconds, so 1234 ms is logged as 1.234s.
        msg.append("\n").append("Response Time Taken: ${(endTime - startTime) * 1.0 / 1000}s")

        val responseBody = response.body
        if (responseBody != null) {
            val mediaType = responseBody.contentType()
            // bytes() consumes the body, so a fresh body is built from bytes before returning.
            val bytes = responseBody.bytes()
            val content = String(bytes, mediaType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)
            // Only very long bodies are cut. A 6000-character body logs its first 1000 characters,
            // while a 5000-character body is logged in full.
            if (content.length > 5000) {
                msg.append("\n").append("Response Body: ${content.substring(0, 1000)}")
            } else {
                msg.append("\n").append("Response Body: ${content}")
            }
            EDUAILogcat.d(LOG_TAG, msg.toString())
            // Same content type and bytes as read, so callers still get a readable body.
            return response.newBuilder()
                .body(ResponseBody.create(mediaType, bytes))
                .build()
        } else {
            // With no body there is nothing to rebuild, so the response is passed on as a copy.
            return response.newBuilder().build()
        }
    }
}
