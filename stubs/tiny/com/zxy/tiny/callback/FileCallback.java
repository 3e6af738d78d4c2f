// Stands in for Tiny (Sunzxyong)'s com.zxy.tiny.callback.FileCallback (library not served here).
package com.zxy.tiny.callback;

/**
 * Gets the result of a compression, on the main thread.
 */
public interface FileCallback {
    void callback(boolean isSuccess, String outfile);
}
