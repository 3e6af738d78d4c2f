/*
 * Abstract base for module HTTP helpers. It keeps the Retrofit setup inherited from
 * NetWorkNoVerifyUtil and adds one createReq overload, which can log the token that subclasses
 * supply before it builds the service.
 */
package com.evrovo.framework.network;

import com.evrovo.framework.utils.LogUtils;

/**
 * 网络请求工具类：Retrofit的配置(公共参数、签名、缓存、地址切换)与NetWorkNoVerifyUtil相同，
 * 各模块的HttpUtil继承它并提供地址、用户、令牌
 */
public abstract class NetWorkUtil extends NetWorkNoVerifyUtil {

    public NetWorkUtil() {
        super();
    }

    /**
     * @param isVerifySSL 是否校验证书；客户端使用OkHttp默认的证书校验
     */
    public NetWorkUtil(boolean isVerifySSL) {
        super(isVerifySSL);
    }

    /**
     * 与createReq(Class)相同；isShowToken为true时把这次用到的令牌打印到调试日志
     */
    public <T> T createReq(final Class<T> service, boolean isShowToken) {
        if (isShowToken) {
            // getToken comes from the subclass, and it is written to the debug log whenever
            // isShowToken is true.
            LogUtils.d("token: " + getToken());
        }
        return createReq(service);
    }
}
