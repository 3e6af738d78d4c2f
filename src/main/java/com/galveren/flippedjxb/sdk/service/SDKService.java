/*
 * Adds voice-evaluation method names on top of BookService. Each method forwards to an inherited
 * one, except getPayState, which asks the dn.BookService instance from SDKClient. As a result,
 * closing a book drops its ModuleListener, and syncing pay state reports the phone-auth error to
 * the listener.
 */
package com.galveren.flippedjxb.sdk.service;

import android.app.Activity;
import android.content.Context;

import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.data.PayState;

import java.io.Serializable;

/**
 * 语音评测界面用的 SDK 服务：书本的打开、关闭、授权、付款状态与下载，同 BookService（服务端的部分见 UniversalService）
 */
public class SDKService extends BookService {

    public void closeBook(Activity activity, String bookId, Serializable ser) {
        releaseBook(activity, bookId, ser);
    }

    /**
     * 同步付款状态：走手机授权，结果报给 listener
     */
    public void syncPayState(Activity activity, PhoneAuthListener listener) {
        checkPhoneAuth(activity, listener);
    }

    public PayState getPayState(Activity activity, String bookId) {
        // The result comes from method c of the dn.BookService service, not from this class's own
        // auth checks.
        return SDKClient.getService(com.galveren.flippedjxb.sdk.dn.BookService.class).c(activity, bookId);
    }

    /**
     * 8007 消息的内容交给手机授权处理
     */
    public void changeContent(Activity activity, String message, PhoneAuthListener listener) {
        handleAuthMessage(activity, message, listener);
    }

    public void stopDownloads(Context context) {
        stopAllDownloads(context);
    }
}
