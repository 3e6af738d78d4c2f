/*
 * Holds constants for the data-report HTTP client: timeouts and connection-pool keep-alive in
 * seconds, the pool's idle-connection cap, the feedback upload path and a log tag.
 */
package com.iflytek.edu.ai.datareport.network;

import java.util.concurrent.TimeUnit;

/**
 * 数据上报配置类
 * 管理数据上报相关的配置参数
 */
public final class DataReportConfig {
    
    /**
     * 连接超时时间（秒）
     */
    public static final long connectTimeout = 5;
    
    /**
     * 写入超时时间（秒）
     */
    public static final long writeTimeout = 10;
    
    /**
     * 最大空闲连接数
     */
    public static final int maxIdleConnections = 5;
    
    /**
     * 连接保活时间（秒）
     */
    public static final long keepAliveDuration = 5;
    
    /**
     * 反馈上报接口路径
     */
    public static final String FEEDBACK_UPLOAD_PATH = "/ai-thor-data-collector/feedback/batchUpload";
    public static final String LOG_TAG = "EDUAIDataReportHttpClient";
    public static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Accessor for TIME_UNIT, which DataReportHttpClient2 uses to apply the timeout values above.
     */
    public static final TimeUnit getTimeUnit(){ return  TIME_UNIT; }
    
}
