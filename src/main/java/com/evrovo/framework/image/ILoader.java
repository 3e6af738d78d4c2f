package com.evrovo.framework.image;

import android.content.Context;

import com.bumptech.glide.MemoryCategory;

/**
 * The image loader behind ImageLoaderUtil and SingleConfig.
 */
public interface ILoader {

    void init(Context context, int cacheSize, MemoryCategory memoryCategory, boolean log);

    /**
     * Loads the image the config describes into its target view.
     */
    void request(SingleConfig config);

    /**
     * Loads the config's image as a bitmap and hands it to the config's listener.
     */
    void getBitMap(SingleConfig config);

    void pause();

    void resume();

    void trimMemory(int level);

    void clearAllMemoryCaches();

    void clearMomory();
}
