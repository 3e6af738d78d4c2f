/*
 * Callback contract for reporting byte-level progress while a request body is written.
 */
package com.evrovo.framework.network;

/**
 * 上传进度：已写出的字节数、总字节数、是否写完
 */
public interface ProgressListener {

    void onProgress(long bytesRead, long contentLength, boolean done);
}
