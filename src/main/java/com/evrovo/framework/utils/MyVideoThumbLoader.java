/*
 * Shows video thumbnails in ImageViews through two cache levels shared by all instances: a map of
 * at most 20 soft-referenced bitmaps, and JPEG files in the app cache directory named by
 * MD5Util.encrypt of the video path. A memory miss checks the disk cache, and a full miss starts
 * an AsyncTask that builds the thumbnail with Utils.getVideoThumbnail off the main thread. The
 * result then goes into memory and is shown only if the view still maps to that path. Entries
 * pushed out of memory are written to disk at that moment, and the static context set by the
 * newest constructor serves all disk access.
 */
package com.evrovo.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MyVideoThumbLoader {
    private String path;
    private ImageView imgView;
    private static Context mContext;

    @SuppressLint("NewApi")
    public MyVideoThumbLoader(Context mContext) {
        // Assigns the static field, so each new instance replaces the context every instance uses
        // for the cache directory.
        this.mContext = mContext;
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int mCacheSize = maxMemory / 4;
    }

    public void showThumbByAsynctack(String path, ImageView imgview) {
        synchronized (imgview) {
            // Records the newest path for this view before any loading, so a task finishing for an
            // older path sees a mismatch and leaves the view alone.
            viewPaths.put(imgview, path);
            // A memory miss may read and decode the disk file here, on the calling thread.
            Bitmap bmp = getFromCache(path);
            if (bmp != null)
                imgview.setImageBitmap(bmp);
            else {
                ThumbAsynctack task = new ThumbAsynctack(imgview, path);
                task.execute(path);
            }

        }
    }

    private static final int MAX_CAPACITY = 20;

    /**
     * Weak keys let recycled or discarded views be garbage collected; the synchronized wrapper
     * covers access from callers and task callbacks.
     */
    private static final Map<ImageView, String> viewPaths =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private Bitmap getFromCache(String path) {
        synchronized (firstCacheMap) {
            // A present key can still miss, because the SoftReference may have been cleared under
            // memory pressure.
            if (firstCacheMap.get(path) != null) {
                SoftReference<Bitmap> bitmapReference = firstCacheMap.get(path);
                // 获取缓存图片
                Bitmap bitmap = bitmapReference.get();
                if (bitmap != null) {
                    // 找到图片并调整该图片到最近使用状态
                    firstCacheMap.remove(path);
                    firstCacheMap.put(path, new SoftReference<>(bitmap));
                    return bitmap;
                }
            }

        }
        // 内存缓存中没有图片，则从缓存目录中查找
        Bitmap bitmap = getFromLocalSD(path);
        if (bitmap != null) {
            // 缓存目录中找到，则返回，并加到内存缓存中去
            firstCacheMap.put(path, new SoftReference<>(bitmap));
            return bitmap;
        }
        return null;

    }

    /**
     * 从缓存目录中读取，读取的缓存声明周期无限制
     */
    private Bitmap getFromLocalSD(String path) {
        // A null name means no cache file for this path, so the disk level is skipped.
        String filename = MD5Util.encrypt(path);
        if (filename == null) {
            return null;
        }
        String filepath = mContext.getCacheDir().getAbsolutePath()
                + File.separator + filename;
        if (!FileHelper.fileIsExists(filepath)) {
            return null;
        }
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(new File(filepath));
            Bitmap bitmap = null;
            // decodeStream returns null for data it cannot decode, which the caller treats as a
            // miss.
            bitmap = BitmapFactory.decodeStream(fi);

            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 将图片压缩后写入缓存目录
     */
    private static void diskCache(String path, final SoftReference<Bitmap> reference) {
        String filename = MD5Util.encrypt(path);
        String filepath = mContext.getCacheDir().getAbsolutePath()
                + File.separator + filename;


        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(filepath));
            if (reference.get() != null) {
                reference.get().compress(Bitmap.CompressFormat.JPEG, 60, fos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The map holds at most 20 entries, and the eldest is written to the disk cache and dropped once
     * a put makes it 21.
     */
    private static final LinkedHashMap<String, SoftReference<Bitmap>> firstCacheMap = new LinkedHashMap<String, SoftReference<Bitmap>>(
            MAX_CAPACITY) {
        @Override
        protected boolean removeEldestEntry(
                Map.Entry<String, SoftReference<Bitmap>> eldest) {
            if ((this.size() > MAX_CAPACITY)) {
                // The disk write happens inside put, on the thread doing the put: for thumbnails
                // from ThumbAsynctack that is the main thread in onPostExecute.
                diskCache(eldest.getKey(), eldest.getValue());
                return true;
            } else {
                return false;
            }

        }
    };

    public void addFirstCache(String path, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (firstCacheMap) {
                firstCacheMap.put(path, new SoftReference<>(bitmap));
            }
        }
    }

    class ThumbAsynctack extends AsyncTask<String, Void, Bitmap> {
        private ImageView imgView;
        private String path;

        public ThumbAsynctack(ImageView imgView, String path) {
            this.imgView = imgView;
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            // Runs on a background thread; arg0[0] is the path handed to execute.
            Bitmap bitmap = Utils.getVideoThumbnail(arg0[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (bitmap != null) {
                addFirstCache(path, bitmap);
                // A null thumbnail leaves the view as it was, and a view rebound to another path
                // meanwhile is skipped, though the bitmap is still cached.
                if (TextUtils.equals(path, viewPaths.get(imgView))) {
                    imgView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
