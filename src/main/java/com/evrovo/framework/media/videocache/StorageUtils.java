package com.evrovo.framework.media.videocache;

import android.content.Context;

import java.io.File;

/**
 * Where cached videos live.
 */
public class StorageUtils {

    private static final String INDIVIDUAL_DIR_NAME = "video-cache";

    /**
     * The app's own video cache folder (video-cache under the cache directory).
     */
    public static File getIndividualCacheDirectory(Context context) {
        return new File(context.getCacheDir(), INDIVIDUAL_DIR_NAME);
    }
}
