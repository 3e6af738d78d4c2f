package com.galveren.flippedjxb.sdk.core;

import android.content.Context;

import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.iss.access.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 书包下载：每个 DownloadParameter（书本 ID、模块、类型）一个任务。
 * SDK 的书包下载服务器不在本项目里：已下载（目录存在）且不强制更新时直接报解压完成，
 * 否则报下载失败（8009），不登记任务；暂停时回调 onPause。
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final Map<String, DownloadSingleFileListener> tasks = new LinkedHashMap<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void startDownload(DownloadParameter parameter, DownloadSingleFileListener listener) {
        File bookDir = new File(SDKClient.getService(BookService.class).getBookPath(parameter.getBookID()));
        if (!parameter.isCompel() && bookDir.isDirectory()) {
            if (listener != null) {
                listener.onUnzipSuccess();
            }
            return;
        }
        if (listener != null) {
            listener.onDownloadStart();
            listener.onError(8009, "书本下载失败，请稍后重试");
        }
    }

    public void stopDownload(DownloadParameter parameter, DownloadSingleFileListener listener) {
        DownloadSingleFileListener task = tasks.remove(parameter.getKey());
        if (task != null) {
            task.onPause();
        }
        if (listener != null && listener != task) {
            listener.onPause();
        }
    }

    public void removeDownload(DownloadParameter parameter) {
        tasks.remove(parameter.getKey());
    }

    public void stopAllDownloads() throws DbException {
        List<DownloadSingleFileListener> running = new ArrayList<>(tasks.values());
        tasks.clear();
        for (DownloadSingleFileListener task : running) {
            if (task != null) {
                task.onPause();
            }
        }
    }
}
