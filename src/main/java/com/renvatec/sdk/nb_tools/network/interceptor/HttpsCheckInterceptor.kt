/*
 * When NBTools.sLogHttps is on, checks that the connection carrying a request uses an SSLSocket
 * and logs its TLS cipher suite and protocol before proceeding. Otherwise the request passes
 * straight on. A non-TLS socket is either thrown as an exception or passed to NBTools.onException,
 * depending on NBTools.sShouldLogHttps.
 */
package com.renvatec.sdk.nb_tools.network.interceptor

import com.renvatec.sdk.nb_tools.NBTools
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.network.MyHttpException
import javax.net.ssl.SSLSocket
import okhttp3.Interceptor
import okhttp3.Response

class HttpsCheckInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!NBTools.sLogHttps) {
            return chain.proceed(chain.request())
        }
        NBLog.v(this@HttpsCheckInterceptor, "https check start")
        // OkHttp gives application interceptors a null connection, so there the socket is null and
        // the request counts as not https.
        val connection = chain.connection()
        val socket = connection?.socket()
        if(socket !is SSLSocket) {
            NBLog.e(this@HttpsCheckInterceptor, "should be https")
            val info = "${chain.request().url} is not https protocol"
            if(NBTools.sShouldLogHttps) {
                throw java.lang.Exception(info)
            } else {
                val myHttpException = MyHttpException(info)
                // Reported without throwing, so the request still proceeds.
                NBTools.onException(myHttpException)
            }
        }
        (socket as? SSLSocket)?.session?.let { session ->
            val cipherSuite = session.cipherSuite
            if (cipherSuite.isNullOrEmpty()) {
                NBLog.e(this@HttpsCheckInterceptor, "cipherSuite is empty")
            } else {
                NBLog.v(this@HttpsCheckInterceptor, cipherSuite)
            }
            val protocol = session.protocol
            if (protocol.isNullOrEmpty()) {
                NBLog.e(this@HttpsCheckInterceptor, "protocol is empty")
            } else {
                NBLog.v(this@HttpsCheckInterceptor, protocol)
            }
        } ?: NBLog.e(this@HttpsCheckInterceptor, "session being used is null")


        return chain.proceed(chain.request())
    }
}
