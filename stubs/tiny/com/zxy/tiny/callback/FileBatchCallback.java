// Stands in for Tiny (Sunzxyong)'s com.zxy.tiny.callback.FileBatchCallback (library not served here).
package com.zxy.tiny.callback;

/**
 * Gets the result of a compression, on the main thread.
 */
public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfiles);
}
