/*
 * Abstract pocket-mode base with no behaviour of its own: both constructors forward to
 * PocketNetWorkNoVerifyUtil, so subclasses get its Retrofit setup unchanged.
 */
package com.evrovo.framework.network;

/**
 * 口袋模式的网络请求工具类：Retrofit的配置与PocketNetWorkNoVerifyUtil相同
 */
public abstract class PocketNetWorkUtil extends PocketNetWorkNoVerifyUtil {

    public PocketNetWorkUtil() {
        super();
    }

    /**
     * @param isVerifySSL 是否校验证书；客户端使用OkHttp默认的证书校验
     */
    public PocketNetWorkUtil(boolean isVerifySSL) {
        super(isVerifySSL);
    }
}
