/*
 * Delivers a typed result on success, or a message string on failure.
 */
package com.android.ztzb.dlna.dmc.control;

/**
 * 设备控制动作的结果回调
 */
public interface ServiceActionCallback<T> {
    void onSuccess(T result);

    void onFailure(String msg);
}
