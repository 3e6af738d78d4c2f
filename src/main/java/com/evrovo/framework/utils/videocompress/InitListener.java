package com.evrovo.framework.utils.videocompress;

/**
 * Compressor.loadBinary only ever calls onLoadSuccess.
 */
public interface InitListener {
    /**
     * load fail
     */
    void onLoadFail(String message);

    /**
     * load success
     */
    void onLoadSuccess();
}
