/*
 * Callback pair for a delete request: success, or an error code with a message.
 */
package com.galveren.flippedjxb.sdk.Listener;

/**
 * 删除书或模块文件的结果
 */
public interface DeleteSingleFileListener {
    void onSuccess();

    void onError(int errcode, String errinfo);
}
