// Stands in for Tiny (Sunzxyong)'s com.zxy.tiny.Tiny (library not served here): image compression
// with Android's Bitmap. Pictures are scaled down to fit the size limit and written as JPEG.
package com.zxy.tiny;

import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;

public final class Tiny {
    private static final Tiny sInstance = new Tiny();

    public static Tiny getInstance() {
        return sInstance;
    }

    private Tiny() {
    }

    /** One picture, by its file path. */
    public CompressEngine source(String filePath) {
        return new CompressEngine(new String[]{filePath});
    }

    /** Several pictures, by their file paths. */
    public CompressEngine source(String[] filePaths) {
        return new CompressEngine(filePaths);
    }

    public static class BitmapCompressOptions {
        /** The largest size (px) of the result; 0 for both means its longer side is at most 1920. */
        public int width;
        public int height;
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    }

    public static class FileCompressOptions extends BitmapCompressOptions {
        /** JPEG quality, 0 to 100. */
        public int quality = 76;
        /** Where to write a single result; by default a new file in the temporary folder. */
        public String outfile;
    }
}
