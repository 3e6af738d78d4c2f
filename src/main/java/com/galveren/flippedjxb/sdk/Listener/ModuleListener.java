/*
 * Callbacks for opening a module: success, an error code with a message, and a weak reference to
 * the opened Activity along with a closeOthers flag.
 */
package com.galveren.flippedjxb.sdk.Listener;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 打开模块的结果；onActivity 报告模块打开的界面
 */
public interface ModuleListener {
    void onSuccess();

    void onError(int code, String message);

    void onActivity(WeakReference<Activity> activity, boolean closeOthers);
}
