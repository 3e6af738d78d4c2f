/*
 * Callback for the download and unzip of one file. Only onError has to be implemented, and every
 * other event is a no-op unless overridden.
 */
package com.galveren.flippedjxb.sdk.Listener;

public abstract class DownloadSingleFileListener {
    /**
     * An opaque value from the caller, handed back unchanged by getUserTag. It stays null when the
     * no-argument constructor is used.
     */
    protected Object userTag;

    public DownloadSingleFileListener() {
        super();
    }


    public DownloadSingleFileListener(Object userTag) {
        this.userTag = userTag;
    }

    public abstract void onError(int errcode, String errinfo);

    public void onDownloadStart() {

    }

    public void onDownloadProgress(long total, long rate, String speed) {

    }


    public void onDownloadSuccess() {

    }

    public void onUnzipStart() {

    }


    public void onUnzipProgress() {

    }

    public void onUnzipSuccess() {

    }

    public void onPause() {

    }

    public void onDownloadWaite() {

    }

    public void onMessage(String message) {
    }

    public Object getUserTag() {
        return userTag;
    }
}
