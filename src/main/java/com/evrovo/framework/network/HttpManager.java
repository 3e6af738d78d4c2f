/*
 * Lazily created, synchronized singleton. Its removeCache passes the url straight to
 * NetWorkCacheUtils.delCacheDate, the same call HttpCache.clearCache makes.
 */
package com.evrovo.framework.network;

/**
 * 网络请求管理：清除地址中含有指定路径的接口缓存
 */
public class HttpManager {

    private static HttpManager sInstance;

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpManager();
        }
        return sInstance;
    }

    public void removeCache(String url) {
        NetWorkCacheUtils.getInstance().delCacheDate(url);
    }
}
