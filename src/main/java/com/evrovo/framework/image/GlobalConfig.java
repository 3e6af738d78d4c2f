package com.evrovo.framework.image;

import android.content.Context;

import com.bumptech.glide.MemoryCategory;

/**
 * Global state of the image loading: the application context and the loader, set up once by
 * ImageLoaderUtil.init.
 */
public class GlobalConfig {

    public static Context context;
    private static ILoader loader;

    public static void init(Context context, int cacheSize, MemoryCategory memoryCategory, boolean log) {
        GlobalConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getLoader().init(GlobalConfig.context, cacheSize, memoryCategory, log);
    }

    public static ILoader getLoader() {
        if (loader == null) {
            loader = new GlideLoader();
        }
        return loader;
    }

    public static int getWinWidth() {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWinHeight() {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The device vendor's public key for the serial code check. It is not part of the sources, so
     * there is none and that check cannot pass.
     */
    public static String getJXWRSAPublicKey() {
        return null;
    }
}
