/*
 * Creates an OkHttpClient with short timeouts for the dns package, built the same way as
 * DataReportHttpClient2 but using DNSSslConfig. The client is built once in the constructor and
 * exposed through getClient.
 */
package com.iflytek.edu.ai.dns.network;

import com.iflytek.edu.ai.dns.constant.EDUAIDNSConstant;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.Nullable;

/**
 * HTTP客户端管理类
 * 提供OkHttpClient的创建和配置
 */
public final class DNSHttpClient {

    public OkHttpClient client;

    @Nullable
    public final OkHttpClient getClient() {
        return this.client;
    }

    public DNSHttpClient() {
        // Connect, write and read timeouts are each 1, and pool keep-alive is 5, all in the unit
        // EDUAIDNSConstant supplies. At most 5 idle connections are kept.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(1, EDUAIDNSConstant.Companion.getTIME_UNITY_TIMEOUT())
                .writeTimeout(1, EDUAIDNSConstant.Companion.getTIME_UNITY_TIMEOUT())
                .readTimeout(1, EDUAIDNSConstant.Companion.getTIME_UNITY_TIMEOUT())
                .connectionPool(new ConnectionPool(5, 5, EDUAIDNSConstant.Companion.getTIME_UNITY_TIMEOUT()));

        // 添加SSL配置
        SSLSocketFactory sslSocketFactory = DNSSslConfig.Companion.getSslSocketFactory();
        // Without a socket factory from DNSSslConfig, OkHttp's default TLS and hostname checks
        // stay in place.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, new DNSSslConfig())
                    .hostnameVerifier(new DNSSslConfig.HostVerifier());
        }

        this.client = builder.build();
    }

}
