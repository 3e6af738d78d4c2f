// Stands in for Tiny (Sunzxyong)'s compression engines, the objects Tiny.source(..) hands back
// (library not served here). The work runs on a worker thread; callbacks come on the main thread.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.callback.FileBatchCallback;
import com.zxy.tiny.callback.FileCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompressEngine {
    private static final int DEFAULT_MAX_SIDE = 1920;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final String[] mSources;

    public CompressEngine(String[] sources) {
        mSources = sources;
    }

    public FileCompressEngine asFile() {
        return new FileCompressEngine();
    }

    /**
     * This returns the same engine type as asFile, so both compress (first picture only) and
     * batchCompress can be called on it; in the library, batchAsFile gives a separate batch engine
     * type.
     */
    public FileCompressEngine batchAsFile() {
        return new FileCompressEngine();
    }

    public BitmapCompressEngine asBitmap() {
        return new BitmapCompressEngine();
    }

    public class BitmapCompressEngine {
        private Tiny.BitmapCompressOptions mOptions = new Tiny.BitmapCompressOptions();

        public BitmapCompressEngine withOptions(Tiny.BitmapCompressOptions options) {
            if (options != null) {
                mOptions = options;
            }
            return this;
        }

        /** Decodes the first picture, scaled down to the options' size. */
        public void compress(final BitmapCallback callback) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = decode(mSources[0], mOptions);
                    } catch (Throwable ignored) {
                    }
                    final Bitmap result = bitmap;
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(result != null, result);
                            }
                        }
                    });
                }
            });
        }
    }

    public class FileCompressEngine {
        private Tiny.FileCompressOptions mOptions = new Tiny.FileCompressOptions();

        public FileCompressEngine withOptions(Tiny.FileCompressOptions options) {
            if (options != null) {
                mOptions = options;
            }
            return this;
        }

        /** Compresses the first picture to a JPEG file. */
        public void compress(final FileCallback callback) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String outfile = null;
                    try {
                        outfile = compressToFile(mSources[0], mOptions, mOptions.outfile);
                    } catch (Throwable ignored) {
                    }
                    final String result = outfile;
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(result != null, result);
                            }
                        }
                    });
                }
            });
        }

        /** Compresses every picture to its own JPEG file; fails as a whole if one fails. */
        public void batchCompress(final FileBatchCallback callback) {
            sExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String[] outfiles = new String[mSources.length];
                    boolean success = true;
                    try {
                        for (int i = 0; i < mSources.length; i++) {
                            outfiles[i] = compressToFile(mSources[i], mOptions, null);
                        }
                    } catch (Throwable e) {
                        success = false;
                    }
                    final boolean isSuccess = success;
                    final String[] result = success ? outfiles : null;
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback(isSuccess, result);
                            }
                        }
                    });
                }
            });
        }
    }

    private static String compressToFile(String source, Tiny.FileCompressOptions options, String outfile) throws Exception {
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + source);
        }
        File out = outfile != null ? new File(outfile) : File.createTempFile("tiny_", ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream)) {
                throw new IllegalStateException("cannot write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /** Decodes the file so that it fits the options' width and height (or the default size). */
    private static Bitmap decode(String path, Tiny.BitmapCompressOptions options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        float scale;
        if (options.width > 0 || options.height > 0) {
            float sx = options.width > 0 ? (float) options.width / bounds.outWidth : Float.MAX_VALUE;
            float sy = options.height > 0 ? (float) options.height / bounds.outHeight : Float.MAX_VALUE;
            scale = Math.min(1f, Math.min(sx, sy));
        } else {
            scale = Math.min(1f, (float) DEFAULT_MAX_SIDE / Math.max(bounds.outWidth, bounds.outHeight));
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = options.config;
        decodeOptions.inSampleSize = 1;
        while (decodeOptions.inSampleSize * 2 * scale <= 1f) {
            decodeOptions.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeFile(path, decodeOptions);
        if (bitmap == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        if (bitmap.getWidth() > width || bitmap.getHeight() > height) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
