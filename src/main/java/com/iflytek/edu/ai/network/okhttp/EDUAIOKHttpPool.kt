/*
 * Builds one configured OkHttpClient per instance and exposes it through client. Every client gets
 * fixed connect, write and read timeouts and a pool of up to 20 idle connections, each kept for 10
 * seconds. A custom DNS resolver and a network-level LoggingInterceptor are each added only when
 * their constructor flag is set.
 */
package com.iflytek.edu.ai.network.okhttp

import com.iflytek.edu.ai.base.constants.EDUAICommonConstant
import com.iflytek.edu.ai.base.log.EDUAILogcat
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import unnamed.OkHttpDnsClient

class EDUAIOKHttpPool (isNeedInterceptor:Boolean,isNeedIP:Boolean = true){
    companion object{
        const val MAX_CONNECT_NUM = 20
        const val MAX_KEEP_ALIVE = 10L
    }

    /**
     * Assigned exactly once at the end of init, so it is non-null by the time the constructor
     * returns.
     */
    var mHttpClient:OkHttpClient ?= null
    val client get() = mHttpClient
    init {
        val builder = OkHttpClient.Builder()
            .connectTimeout(5,EDUAICommonConstant.TIME_UNITY_TIMEOUT)
            .writeTimeout(120,EDUAICommonConstant.TIME_UNITY_TIMEOUT)
            .readTimeout(120,EDUAICommonConstant.TIME_UNITY_TIMEOUT)
            .connectionPool(ConnectionPool(MAX_CONNECT_NUM,MAX_KEEP_ALIVE,TimeUnit.SECONDS))

        // isNeedIP defaults to true, so the default resolver is used only when the caller passes
        // false.
        if (isNeedIP){
            builder.dns(OkHttpDnsClient())
        }
        EDUAILogcat.d("EDUAIOKHttpPool","isNeedIP ${isNeedIP}")
        if(isNeedInterceptor){
            builder.addNetworkInterceptor(LoggingInterceptor())
        }

        mHttpClient = builder.build()
    }
}
