/*
 * Base of the service classes. It answers book status, binding and phone auth through listener
 * callbacks that run synchronously before each method returns. It resolves root paths and encoded
 * names through the dn.BookService instance that SDKClient provides. The user from getUserInfo is
 * one static object shared by every instance and subclass, so changes made to it are seen
 * everywhere.
 */
package com.galveren.flippedjxb.sdk.service;

import android.app.Activity;

import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.galveren.flippedjxb.sdk.dn.BookService;

/**
 * SDK 的通用服务（书本状态、授权、用户、书包路径）。
 * SDK 的服务端（购买、手机授权、绑定）不在本项目里：书本一律答未购买（8006 false）、无更新（8004 false），
 * 手机授权与绑定答失败。
 */
public class UniversalService {

    /**
     * Static and created when the class loads, so every service returns this same FlippedjxbUser
     * whatever Activity is passed.
     */
    private static final FlippedjxbUser user = new FlippedjxbUser();

    /**
     * 书本状态以系统消息报给 listener：8004 是否有更新，8006 是否已购买
     */
    public void checkBook(Activity activity, String bookId, SystemListener listener) {
        // Update status 8004 is sent before purchase status 8006, so a listener reacting to 8006
        // has already seen the update flag.
        listener.onMessage(8004, false);
        listener.onMessage(8006, false);
    }

    /**
     * 查询书本是否已购买，结果以 8006 报给 listener
     */
    public void checkBookAccess(Activity activity, String bookId, SystemListener listener) {
        listener.onMessage(8006, false);
    }

    public String getRootPath() {
        return SDKClient.getService(BookService.class).getRootPath();
    }

    /**
     * 书包里文件和目录的名称（MD5，见 BookService.c32）
     */
    public String encodeName(String name) {
        return SDKClient.getService(BookService.class).c32(name);
    }

    /**
     * SDK 对书包内容的解密没有写（项目规定）：原样交回
     */
    public String decodeContent(String content) {
        return content;
    }

    public void bindPhone(Activity activity, PhoneBingListener listener) {
        listener.onError("暂不支持绑定手机");
    }

    public void checkPhoneAuth(Activity activity, PhoneAuthListener listener) {
        listener.onPhoneAuthError("手机授权失败");
    }

    public void handleAuthMessage(Activity activity, String message, PhoneAuthListener listener) {
        listener.onPhoneAuthError(message);
    }

    /**
     * 当前 SDK 用户；未登录时 thirdID 为空
     */
    public FlippedjxbUser getUserInfo(Activity activity) {
        return user;
    }
}
