/*
 * Callbacks for a phone binding attempt: success or error, each with a message, or cancel.
 */
package com.galveren.flippedjxb.sdk.Listener;

/**
 * 绑定手机号的结果
 */
public interface PhoneBingListener {
    void onSuccess(String message);

    void onError(String message);

    void onCancle();
}
