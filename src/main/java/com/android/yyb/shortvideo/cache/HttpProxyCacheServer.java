package com.android.yyb.shortvideo.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Video cache of the short video lists: videos are stored whole under the app's cache dir (named by the md5
 * of their url); a url already stored plays from its file, any other url plays from the network and is
 * stored in the background for the next time. The cache keeps at most maxCacheFilesCount files and
 * maxCacheSize bytes, the least recently used going first.
 */
public class HttpProxyCacheServer {
    private final File mCacheRoot;
    private final long mMaxCacheSize;
    private final int mMaxCacheFilesCount;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Set<String> mLoading = new HashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        mCacheRoot = builder.cacheRoot;
        mMaxCacheSize = builder.maxCacheSize;
        mMaxCacheFilesCount = builder.maxCacheFilesCount;
        mCacheRoot.mkdirs();
    }

    /** The url to play: the cached file when the video is stored, else the url itself (and it gets stored). */
    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        preLoad(url, 100);
        return url;
    }

    /** Stores the video of url ahead of its play; the percent is only a hint: a video is stored whole or not at all. */
    public void preLoad(final String url, int percent) {
        if (url == null || percent <= 0 || getCacheFile(url).exists()) {
            return;
        }
        synchronized (mLoading) {
            if (!mLoading.add(url)) {
                return;
            }
        }
        mExecutor.execute(() -> {
            try {
                download(url);
            } catch (Exception e) {
                // left for the next time
            } finally {
                synchronized (mLoading) {
                    mLoading.remove(url);
                }
            }
        });
    }

    public File getCacheFile(String url) {
        return new File(mCacheRoot, md5(url) + extension(url));
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    private void download(String url) throws Exception {
        File target = getCacheFile(url);
        File temp = new File(target.getPath() + ".download");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            connection.disconnect();
        }
        if (temp.renameTo(target)) {
            trim();
        } else {
            temp.delete();
        }
    }

    private void trim() {
        File[] files = mCacheRoot.listFiles(f -> !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        int count = files.length;
        for (File f : files) {
            if (count <= mMaxCacheFilesCount && total <= mMaxCacheSize) {
                break;
            }
            total -= f.length();
            if (f.delete()) {
                count--;
            }
        }
    }

    private static String extension(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot > 0 && path.length() - dot <= 5 ? path.substring(dot) : "";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static class Builder {
        private final File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;
        private int maxCacheFilesCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRoot = new File(base, "video-cache");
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
            return new HttpProxyCacheServer(this);
        }
    }
}
