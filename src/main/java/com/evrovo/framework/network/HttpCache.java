/*
 * Lazily created, synchronized singleton whose clearCache hands the url straight to
 * NetWorkCacheUtils.delCacheDate.
 */
package com.evrovo.framework.network;

/**
 * 接口缓存：清除地址中含有指定路径的缓存
 */
public class HttpCache {

    private static HttpCache sInstance;

    private HttpCache() {
    }

    public static synchronized HttpCache getInstance() {
        if (sInstance == null) {
            sInstance = new HttpCache();
        }
        return sInstance;
    }

    public void clearCache(String url) {
        NetWorkCacheUtils.getInstance().delCacheDate(url);
    }
}
