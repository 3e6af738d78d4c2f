// Stands in for Tiny (Sunzxyong)'s com.zxy.tiny.callback.BitmapCallback (library not served here).
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

/**
 * Gets the result of a compression, on the main thread.
 */
public interface BitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap);
}
