// Stands in for the com.iss.access library's BitmapUtils: display(view, uri) decodes a local file
// path or downloads an http(s) address on a background thread and shows the bitmap, keeping the last
// bitmaps in memory.
package com.iss.access;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored and bitmaps are kept only in this in-memory cache, unlike xUtils 2's
     * BitmapUtils, which also keeps a disk cache.
     */
    public BitmapUtils(Context context) {
    }

    public void display(final ImageView view, final String uri) {
        if (view == null || uri == null || uri.isEmpty()) {
            return;
        }
        Bitmap cached = CACHE.get(uri);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setTag(uri);
        EXECUTOR.execute(() -> {
            Bitmap bitmap = load(uri);
            if (bitmap == null) {
                return;
            }
            CACHE.put(uri, bitmap);
            mHandler.post(() -> {
                if (uri.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap load(String uri) {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            return BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
