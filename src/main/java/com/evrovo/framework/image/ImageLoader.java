/*
 * Short entry points that forward plain images, files, avatars, covers and resource drawables to
 * ImageLoaderUtil, passing the context and view straight through.
 */
package com.evrovo.framework.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Short names for the common ImageLoaderUtil loads.
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView view, String url) {
        ImageLoaderUtil.getBitmap(context, view, url);
    }

    /**
     * The context comes from the view, so the view must not be null.
     */
    public static void loadImage(ImageView view, String url) {
        ImageLoaderUtil.getBitmap(view.getContext(), view, url);
    }

    public static void loadImageFile(Context context, ImageView view, File file) {
        ImageLoaderUtil.getBitmap(context, view, file);
    }

    public static void loadAvatar(Context context, ImageView view, String url) {
        ImageLoaderUtil.getUserBitmap(context, view, url);
    }

    public static void loadCoverImage(ImageView view, String url) {
        ImageLoaderUtil.getBookBitmap(view.getContext(), view, url);
    }

    public static void loadDrawable(Context context, View view, int resId) {
        ImageLoaderUtil.getBitmap(context, view, resId);
    }

    /**
     * Goes through getBitmapNoPlaceHolder, where loadDrawable goes through getBitmap.
     */
    public static void loadBackground(Context context, View view, int resId) {
        ImageLoaderUtil.getBitmapNoPlaceHolder(context, view, resId);
    }
}
