/*
 * Sets a resource image on any view through ImageLoaderUtil.getBitmapNoPlaceHolder, the same call
 * that ImageLoader.loadBackground makes.
 */
package com.evrovo.framework.image;

import android.content.Context;
import android.view.View;

/**
 * Image helpers for views.
 */
public class ViewUtils {

    public static void setImage(Context context, View view, int resId) {
        ImageLoaderUtil.getBitmapNoPlaceHolder(context, view, resId);
    }
}
