/*
 * OkHttp interceptor that runs requests with the same key one at a time and replays a recent
 * successful body to later callers. Static global settings decide whether filtering runs, how a
 * request maps to a key and how long a stored body stays fresh. Each key gets a monitor object in
 * sLocks. The first caller goes to the network, reads the body into bytes and stores it in
 * sResponses. Callers that follow within the window get a response rebuilt from those bytes. Both
 * maps are guarded by synchronizing on sLocks.
 */
package com.evrovo.framework.network;

import com.evrovo.framework.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 相同请求过滤：同一个key(IConfig.generateCacheKey)的请求同时只发一个，后到的等前一个完成；
 * 成功的响应在responseCacheTimeInMills毫秒内直接给相同的请求使用。配置是全局的(config)
 */
public class SameRequestFilterInterceptor implements Interceptor {

    public interface IConfig {
        /**
         * 这个key的请求是否需要过滤
         */
        boolean shouldFilter(String cacheKey);

        String generateCacheKey(Request request);

        long responseCacheTimeInMills();
    }

    private static boolean sShowLog;
    private static boolean sEnable;
    private static IConfig sConfig;

    /**
     * Maps each key to its monitor object. An entry is created on first use and removed only when
     * removeExpired evicts that key's cached response. Both maps are plain HashMaps, so every
     * access to them sits inside synchronized (sLocks).
     */
    private static final Map<String, Object> sLocks = new HashMap<>();
    private static final Map<String, CachedResponse> sResponses = new HashMap<>();

    /**
     * Snapshot of a successful response. The original Response supplies status and headers for
     * replays, while the body bytes and content type are kept separately because a ResponseBody
     * can be read only once.
     */
    private static class CachedResponse {
        final Response response;
        final MediaType contentType;
        final byte[] body;
        final long time;

        CachedResponse(Response response, MediaType contentType, byte[] body, long time) {
            this.response = response;
            this.contentType = contentType;
            this.body = body;
            this.time = time;
        }
    }

    /**
     * These are static fields, so a later call replaces the settings for every interceptor
     * instance. intercept copies sConfig into a local so that one request works with a single
     * config.
     */
    public static void config(boolean showLog, boolean enable, IConfig config) {
        sShowLog = showLog;
        sEnable = enable;
        sConfig = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IConfig config = sConfig;
        // Disabled or unconfigured: the request passes through with no locking or caching.
        if (!sEnable || config == null) {
            return chain.proceed(request);
        }
        String key = config.generateCacheKey(request);
        // A null key, or a key the config declines, also goes straight to the network.
        if (key == null || !config.shouldFilter(key)) {
            return chain.proceed(request);
        }
        long cacheTime = config.responseCacheTimeInMills();
        Object lock;
        // Expired entries are purged on every filtered request, and this request's cacheTime is
        // applied to all entries. The per-key lock is looked up or created under sLocks, so two
        // threads with the same key end up on the same object.
        synchronized (sLocks) {
            removeExpired(cacheTime);
            lock = sLocks.get(key);
            if (lock == null) {
                lock = new Object();
                sLocks.put(key, lock);
            }
        }
        // While one caller holds this key's lock across the network call, a second caller with the
        // same key waits here. When it gets in, it finds the stored body. Requests with different
        // keys don't block each other.
        synchronized (lock) {
            CachedResponse cached;
            synchronized (sLocks) {
                cached = sResponses.get(key);
            }
            // An entry counts as fresh while its age is at most cacheTime. Example: with cacheTime
            // 3000 and an entry stored at t=10000, a call at t=13000 is served from the cache,
            // while a call at t=13001 goes to the network.
            if (cached != null && System.currentTimeMillis() - cached.time <= cacheTime) {
                if (sShowLog) {
                    LogUtils.d("same request filtered: " + key);
                }
                // The replay carries the current request and a new body built from the stored
                // bytes, so each caller gets its own readable body.
                return cached.response.newBuilder()
                        .request(request)
                        .body(ResponseBody.create(cached.contentType, cached.body))
                        .build();
            }
            Response response = chain.proceed(request);
            // Unsuccessful or bodiless responses are returned as they are and not stored, so the
            // next caller with this key goes to the network again.
            if (!response.isSuccessful() || response.body() == null) {
                return response;
            }
            MediaType contentType = response.body().contentType();
            // bytes() reads the whole body into memory and consumes it. That is why the response
            // returned below needs a new body built from the same array.
            byte[] body = response.body().bytes();
            synchronized (sLocks) {
                sResponses.put(key, new CachedResponse(response, contentType, body, System.currentTimeMillis()));
            }
            return response.newBuilder().body(ResponseBody.create(contentType, body)).build();
        }
    }

    /**
     * Drops responses older than cacheTime together with their lock entries. Its one caller
     * already holds sLocks.
     */
    private static void removeExpired(long cacheTime) {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, CachedResponse>> iterator = sResponses.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CachedResponse> entry = iterator.next();
            if (now - entry.getValue().time > cacheTime) {
                iterator.remove();
                sLocks.remove(entry.getKey());
            }
        }
    }
}
