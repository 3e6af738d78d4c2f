/*
 * Book-level operations for module screens. Status, auth and user calls forward to the inherited
 * UniversalService methods. isModuleDownloaded builds a directory path from the inherited root
 * path and name encoder plus the dn.BookService module-name encoder. Stopping downloads goes
 * through the shared DownloadManager. Per-book ModuleListener registrations live in one map, and
 * releaseBook drops the entry for that book. The module list request reports failure synchronously
 * to its callback, and isDownloading always answers false.
 */
package com.galveren.flippedjxb.sdk.service;

import android.app.Activity;
import android.content.Context;

import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.iss.access.exception.DbException;
import com.iss.access.exception.HttpException;
import com.iss.access.http.callback.RequestCallBack;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 模块界面（看动画等）用的书本服务：书本状态、模块目录、模块列表请求、授权、下载。
 * 同 UniversalService，SDK 服务端不在本项目里：模块列表请求失败，书本答未购买。
 */
public class BookService extends UniversalService {

    /**
     * 宿主打开模块时登记的 ModuleListener，键为书本 ID
     */
    private final Map<String, ModuleListener> moduleListeners = new HashMap<String, ModuleListener>();

    public Map<String, ModuleListener> getModuleListeners() {
        return moduleListeners;
    }

    /**
     * 打开书本：书本状态以系统消息报给 listener（见 UniversalService.checkBook）
     */
    public void initBook(Activity activity, String bookId, SystemListener listener) {
        checkBook(activity, bookId, listener);
    }

    /**
     * 关闭书本：宿主的 ModuleListener 不再收这本书的界面消息
     */
    public void releaseBook(Activity activity, String bookId, Serializable ser) {
        moduleListeners.remove(bookId);
    }

    /**
     * 模块目录（根目录/c32("bookDown")/c32(去掉后两位的书本 ID)/c16(模块名)）是否在
     */
    public boolean isModuleDownloaded(Context context, String bookId, String moduleName) {
        // The book ID loses its last two characters before encoding, so a 10-character ID uses its
        // first 8. An ID shorter than two characters makes substring throw
        // StringIndexOutOfBoundsException. The module name goes through dn.BookService.c16, while
        // the other segments go through encodeName.
        return new File(getRootPath() + encodeName("bookDown") + File.separator
                + encodeName(bookId.substring(0, bookId.length() - 2)) + File.separator
                + SDKClient.getService(com.galveren.flippedjxb.sdk.dn.BookService.class).c16(moduleName)).isDirectory();
    }

    /**
     * 向服务端要书本某类（如 "mp4"）的模块列表 XML
     */
    public void requestModuleList(String type, String bookId, RequestCallBack<String> callBack) {
        // onFailure runs on the caller's thread before this method returns, so the callback fires
        // before any code that follows the call.
        callBack.onFailure(new HttpException("module list service unavailable"), "服务器繁忙");
    }

    public void checkBookAuth(Activity activity, String bookId, SystemListener listener) {
        checkBookAccess(activity, bookId, listener);
    }

    public void startPhoneAuth(Activity activity, PhoneAuthListener listener) {
        checkPhoneAuth(activity, listener);
    }

    public void showPhoneAuth(Activity activity, String message, PhoneAuthListener listener) {
        handleAuthMessage(activity, message, listener);
    }

    public FlippedjxbUser getUser(Activity activity) {
        return getUserInfo(activity);
    }

    /**
     * 下载替身不在后台跑任务，因此没有正在进行的下载
     */
    public boolean isDownloading() {
        return false;
    }

    public void stopAllDownloads(Context context) {
        try {
            // DbException from getting the manager is printed and swallowed, so callers get no
            // sign that stopping failed.
            DownloadService.getDownloadManager(context).stopAllDownloads();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
