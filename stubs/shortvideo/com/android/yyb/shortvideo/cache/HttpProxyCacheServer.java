// Stands in for the app's short-video cache module (com.android.yyb.shortvideo.cache, a renamed
// AndroidVideoCache copy that is not in the tree): each url has a cache file under the app's cache
// dir; a url whose file is complete plays from that file, any other plays from the network as is.
package com.android.yyb.shortvideo.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final long maxCacheSize;
    private final int maxCacheFilesCount;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    /** The file that holds (or will hold) url's data: the url's MD5 with its extension. */
    public File getCacheFile(String url) {
        String name = md5(url == null ? "" : url);
        int dot = url == null ? -1 : url.lastIndexOf('.');
        if (dot > url.lastIndexOf('/') && url.length() - dot <= 5) name += url.substring(dot);
        return new File(cacheRoot, name);
    }

    /** Preloads the first percent of url into its cache file; this stand-in does not fetch ahead. */
    public void preLoad(String url, int percent) {
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            cacheRoot.mkdirs();
            return new HttpProxyCacheServer(this);
        }
    }
}
