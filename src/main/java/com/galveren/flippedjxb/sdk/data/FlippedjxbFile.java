/*
 * Deprecated handle for one book's files. It fills a DownloadParameter at construction and hands
 * it to the DownloadManager instance for start, stop and remove, and to the FileDeleter instance
 * for deletes. Before a download starts, the book ID, storage permission, auth token and network
 * are checked in that order. Each failed check reports an error code to the listener, if one was
 * given, and returns without downloading.
 */
package com.galveren.flippedjxb.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.galveren.flippedjxb.sdk.Listener.DeleteSingleFileListener;
import com.galveren.flippedjxb.sdk.Listener.DownloadSingleFileListener;
import com.galveren.flippedjxb.sdk.core.FileDeleter;
import com.galveren.flippedjxb.sdk.core.DownloadManager;
import com.galveren.flippedjxb.sdk.core.SdkConfig;
import com.galveren.flippedjxb.sdk.bean.DownloadParameter;
import com.galveren.flippedjxb.utils.NetUtils;
import com.galveren.flippedjxb.utils.SDKUtils;

@Deprecated
public class FlippedjxbFile {

    /**
     * Flag values for deleteFile(Context, int). Only SPEECH is tested; every other value, BOOK
     * included, deletes the book.
     */
    public static final int SPEECH = 1;
    public static final int BOOK = 2;

    private DownloadParameter downloadParameter = new DownloadParameter();

    public FlippedjxbFile() {
    }


    public FlippedjxbFile(String id, String moduleName, FileType type, String version) {
        downloadParameter.setBookID(id);
        downloadParameter.setFileType(type);
        downloadParameter.setModuleName(moduleName);
        downloadParameter.setCurrVersion(version);
    }

    /**
     * Uses the module name from SdkConfig, type BOOK and an empty version.
     */
    public FlippedjxbFile(String id) {
        this(id, SdkConfig.getInstance().getModuleName(), FileType.BOOK, "");
    }


    public FlippedjxbFile(String id, String moduleName, FileType type) {
        this(id, moduleName, type, "");
    }

    private static void checkPerMission() {
        if (TextUtils.isEmpty(SdkConfig.getInstance().getAppId())) {
            new IllegalArgumentException("appID为空，请在Application中完成初始化");
        }

    }

    public void stopDownload(Context context) {

        stopDownload(context, null);
    }

    /**
     * 停止下载下载
     *
     * @param context
     * @param listener
     */
    public void stopDownload(Context context, DownloadSingleFileListener listener) {
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        downloadManager.stopDownload(downloadParameter, listener);
    }

    /**
     * 清除下载
     *
     * @param context
     */
    public void removeDownload(Context context) {
        DownloadManager downloadManager = DownloadManager.getInstance(context);
        downloadManager.removeDownload(downloadParameter);
    }

    /**
     * 下载单个文件
     *
     * @param compel  强制更新
     * @param context
     */
    public void downloadFile(Context context, boolean compel) {

        downloadFile(context, compel, null);
    }


    /**
     * 下载单个文件
     *
     * @param compel   强制更新
     * @param context
     * @param listener
     */
    public void downloadFile(Context context, boolean compel, DownloadSingleFileListener listener) {

        checkPerMission();

        // Error codes in order: 101 for an empty book ID, 9012 for a permission message, 9014 for
        // a missing auth token, and 8008 for no network. With a null listener, each of these
        // returns without any signal.
        if (TextUtils.isEmpty(downloadParameter.getBookID())) {
            if (listener != null) {
                listener.onError(101, "书本ID为空");
            }
            return;
        }

        String erMessage = SDKUtils.checkPermission(context);

        if (!TextUtils.isEmpty(erMessage)) {
            if (listener != null) {
                listener.onError(9012, erMessage);
            }
            return;
        }

        if (TextUtils.isEmpty(SdkConfig.getInstance().getAuthToken())) {
            if (listener != null) {
                listener.onError(9014, erMessage);
            }
            return;
        }

        DownloadManager downloadManager = DownloadManager.getInstance(context);

        // The compel flag is written into the shared parameter before the network check, so it
        // stays set even when this call stops at that check.
        downloadParameter.setCompel(compel);

        // network type 0 means no connection
        boolean isMounted = NetUtils.getNetWorkType(context) != 0 ? true : false;

        if (!isMounted) {
            if (listener != null) {
                listener.onError(8008, "该设备没有联网，请联网");
            }
            return;
        }

        downloadManager.startDownload(downloadParameter, listener);

    }


    /**
     * 删除包含音频pdf的pc端文件
     *
     * @param context
     * @param flag
     */
    public void deleteFile(Context context, int flag) {
        deleteFile(context, flag, null);
    }

    /**
     * 删除包含音频pdf的pc端文件
     *
     * @param context
     * @param flag
     * @param deleteLintener
     */
    public void deleteFile(Context context, int flag, DeleteSingleFileListener deleteLintener) {
        // The listener is attached to the deleter before the permission check, and on failure the
        // error goes directly to deleteLintener.
        FileDeleter deleter = FileDeleter.getInstance(context);
        deleter.setListener(deleteLintener);
        String erMessage = SDKUtils.checkPermission(context);
        if (!TextUtils.isEmpty(erMessage)) {
            if (deleteLintener != null) {
                deleteLintener.onError(9012, erMessage);
            }
        } else {
            // Any flag other than SPEECH deletes the whole book for the stored ID.
            if (flag == SPEECH)
                deleter.deleteSpeech(downloadParameter.getBookID());
            else
                deleter.deleteBook(downloadParameter.getBookID());
        }
    }

    /**
     * 删除包含pdf,不包含audio
     *
     * @param context
     * @param dictID
     * @param deleteLintener
     */
    public void deleteFile(Context context, String dictID, String moduleID, DeleteSingleFileListener deleteLintener) {
        // This overload ignores the stored parameter and skips the permission check that the other
        // deleteFile does. It passes dictID and moduleID through as given.
        FileDeleter deleter = FileDeleter.getInstance(context);
        deleter.setListener(deleteLintener);
        deleter.deleteModule(dictID, moduleID);
    }
}
