/*
 * Builds one OkHttpClient per instance for data reporting, taking timeouts and pool sizes from
 * DataReportConfig. The constructor configures the client and stores it in client, which getClient
 * returns.
 */
package com.iflytek.edu.ai.datareport.network;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.jetbrains.annotations.Nullable;

public final class DataReportHttpClient2 {
    
    public OkHttpClient client;
    
    @Nullable
    public final OkHttpClient getClient() {
        return client;
    }
    
    public DataReportHttpClient2() {
        // The read timeout takes the writeTimeout value of 10 seconds. The pool keeps at most 5
        // idle connections, each for 5 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(DataReportConfig.connectTimeout, DataReportConfig.getTimeUnit())
            .writeTimeout(DataReportConfig.writeTimeout, DataReportConfig.getTimeUnit())
            .readTimeout(DataReportConfig.writeTimeout, DataReportConfig.getTimeUnit())
            .connectionPool(new ConnectionPool(DataReportConfig.maxIdleConnections, DataReportConfig.keepAliveDuration, TimeUnit.SECONDS));
        
        // 添加SSL配置
        SSLSocketFactory sslSocketFactory = SslConfig.Companion.getSslSocketFactory();
        // When SslConfig yields no socket factory, the client keeps OkHttp's default TLS setup and
        // hostname verification.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, new SslConfig())
                   .hostnameVerifier(new SslConfig.HostVerifier());
        }
        
        this.client = builder.build();
    }
}
