package com.evrovo.framework.utils.videocompress;

/**
 * Callbacks run on the main thread; progress arrives as an int percentage.
 */
public interface CompressListener {
    /**
     * on execute success
     */
    void onExecSuccess(String message);

    /**
     * on execute fail
     */
    void onExecFail(String message);

    /**
     * progress for execute
     */
    void onExecProgress(int message);
}
