/*
 * Hands out the process-shared DownloadManager through its getInstance factory for the given
 * Context.
 */
package com.galveren.flippedjxb.sdk.service;

import android.content.Context;

import com.galveren.flippedjxb.sdk.core.DownloadManager;

/**
 * 下载服务：取共用的 DownloadManager
 */
public class DownloadService {

    public static DownloadManager getDownloadManager(Context context) {
        return DownloadManager.getInstance(context);
    }
}
