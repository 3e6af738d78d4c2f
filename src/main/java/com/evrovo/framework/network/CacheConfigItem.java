/*
 * Holds a url fragment and a cache time in seconds, set only by the constructor and read through
 * the getters.
 */
package com.evrovo.framework.network;

/**
 * 接口缓存配置：地址中含有url的GET请求缓存cacheTime秒
 */
public class CacheConfigItem {

    private String url;
    private int cacheTime;

    public CacheConfigItem(String url, int cacheTime) {
        this.url = url;
        this.cacheTime = cacheTime;
    }

    public String getUrl() {
        return url;
    }

    public int getCacheTime() {
        return cacheTime;
    }
}
