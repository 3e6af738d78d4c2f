/*
 * Holds one HttpProxyCacheServer for the whole process. getInstance creates the holder lazily
 * under the class lock, and getProxy builds the server from BaseApp.getInstance() on first use and
 * returns that same server afterwards.
 */
package com.evrovo.framework.base;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.media.videocache.HttpProxyCacheServer;

/**
 * HttpProxyCacheServer 的单例持有者，避免重复创建
 */
public class HttpProxyCacheUtils {

    private static HttpProxyCacheUtils instance = null;

    private HttpProxyCacheServer proxy;

    private HttpProxyCacheUtils() {
    }

    public synchronized static HttpProxyCacheUtils getInstance() {
        if (instance == null) {
            instance = new HttpProxyCacheUtils();
        }
        return instance;
    }

    /**
     * @return 缓存代理服务
     */
    public HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(BaseApp.getInstance());
        }
        return proxy;
    }
}
