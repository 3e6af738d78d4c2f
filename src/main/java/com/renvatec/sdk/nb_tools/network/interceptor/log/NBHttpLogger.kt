/*
 * Implements OkHttp's HttpLoggingInterceptor.Logger and holds request and response text buffers,
 * their URLs, and a blacklist of URL fragments that stops output to NBLog under the given tag. The
 * lateinit fields must be set before they are read.
 */
package com.renvatec.sdk.nb_tools.network.interceptor.log

import com.renvatec.sdk.nb_tools.log.NBLog
import okhttp3.logging.HttpLoggingInterceptor

class NBHttpLogger(private val tag: String) : HttpLoggingInterceptor.Logger {
    private lateinit var requestData: StringBuffer
    private lateinit var responseData: StringBuffer
    private lateinit var requestUrl: String
    private lateinit var responseUrl: String
    private lateinit var blackList: List<String>

    // URLs containing any blacklisted fragment are not logged
    private fun logMessage(url: String, stringBuffer: StringBuffer) {
        if (blackList.any { item -> url.contains(item) }) {
            return
        }
        NBLog.d(tag, stringBuffer)
    }

    private fun extractUrl(message: String): String {
        val regex = Regex("https?://[0-9a-zA-Z./?=&_-]+")
        return regex.find(message)?.value ?: ""
    }

    override fun log(message: String) {

    }
}
