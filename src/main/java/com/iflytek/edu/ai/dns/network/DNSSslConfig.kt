package com.iflytek.edu.ai.dns.network

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The trust manager and socket factory of this client: the platform's own certificate checks, with the
 * platform's host name check.
 */
class DNSSslConfig : X509TrustManager {

    private val platform: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkClientTrusted(chain, authType)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
        platform.checkServerTrusted(chain, authType)

    override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers

    class HostVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    companion object {
        /**
         * Null when no TLS context can be built; the caller then keeps OkHttp's defaults.
         */
        fun getSslSocketFactory(): SSLSocketFactory? = runCatching {
            SSLContext.getInstance("TLS").apply { init(null, arrayOf(DNSSslConfig()), null) }.socketFactory
        }.getOrNull()
    }
}
